/*
 * Gives each layout name a fixed int, so other code can name a layout by symbol instead of by raw
 * number. Every field is a public static final int set from a literal, which makes it a
 * compile-time constant that the Java compiler copies into each class that reads it. After any
 * value here changes, every class that uses it must be recompiled as well.
 */
package com.alretix.ring.scheduler;

/**
 * The 29 values cover each number from 2130903040 (about) to 2130903068 (schedule_item) exactly
 * once, but the source lists them out of order. Before adding an entry such as 2130903069, check
 * it against the whole list, since the order gives no hint of which numbers are taken.
 */
public final class LayoutIds {

    public static final int schedule_item = 2130903068;
    public static final int blacklist_entry = 2130903044;
    public static final int blacklist_item = 2130903045;
    public static final int add_phone_number_dialog = 2130903042;
    public static final int next_event_notification_view = 2130903065;
    public static final int header_footer_divider = 2130903063;
    public static final int prompt_notification_view = 2130903066;
    public static final int edit_schedule_ok_button = 2130903062;
    public static final int blacklists = 2130903047;
    public static final int schedule = 2130903067;
    public static final int edit_schedule_buttons = 2130903060;
    public static final int block_log_item = 2130903049;
    public static final int coming_back_soon = 2130903051;
    public static final int edit_schedule = 2130903059;
    public static final int about = 2130903040;
    public static final int code_dialog = 2130903050;
    public static final int coming_back_soon_buttons = 2130903052;
    public static final int menu_hint = 2130903064;
    public static final int add_black_list_dialog = 2130903041;
    public static final int blacklist_notification_view = 2130903046;
    public static final int coming_back_soon_lock = 2130903054;
    public static final int coming_back_soon_ticket = 2130903058;
    public static final int edit_schedule_cancel_button = 2130903061;
    public static final int coming_back_soon_cancel_button = 2130903053;
    public static final int coming_back_soon_set_as_default_button = 2130903056;
    public static final int coming_back_soon_ok_button = 2130903055;
    public static final int block_log = 2130903048;
    public static final int coming_back_soon_spinner = 2130903057;
    public static final int blacklist = 2130903043;
}
