/*
 * Gives each view name a fixed int, so callers can name a view element by symbol instead of by raw
 * number. Every field is a public static final int set from a literal, which makes it a
 * compile-time constant that Java copies into each class that reads it. Any change here therefore
 * needs the users recompiled. Names such as blacklists, minutes, enable and vibrate also appear in
 * StringIds, LayoutIds or both with other values, so callers must qualify each use with its class
 * name.
 */
package com.alretix.ring.scheduler;

/**
 * The 114 fields match the span from 2131230720 (none) to 2131230833 (GetAirplaneModeBack), which
 * is 833 - 720 + 1 = 114 numbers. The source order is not numeric, so check a new value against
 * the whole list.
 */
public final class ViewIds {

    /**
     * From 2131230777 to 2131230797, every value except 778 (scroll) belongs to a name starting
     * with EditSchedule. These include the enable checkbox, time picker, ringer, volume, vibrate,
     * wifi, bluetooth and white list controls, notes, and the Cancel and OK buttons at 796 and
     * 797.
     */
    public static final int EditSchedule_KeepWifi_Checkbox = 2131230790;
    public static final int EditSchedule_TimePicker = 2131230779;
    public static final int EditSchedule_OK_Button = 2131230797;
    /**
     * The four NextEvent_ names take 2131230798 to 801, directly after EditSchedule_OK_Button at
     * 797. The two Prompt_ names follow at 802 and 803.
     */
    public static final int NextEvent_Time_TextView = 2131230798;
    public static final int EditSchedule_RingerMode_Spinner = 2131230781;
    public static final int EditSchedule_VibrateMode_Spinner = 2131230788;
    public static final int EditSchedule_KeepBluetooth_Checkbox = 2131230791;
    public static final int ScheduleOpt_RemoveAll = 2131230829;
    public static final int Prompt_ProgressBar = 2131230802;
    public static final int EditSchedule_RingerVolume_SeekBar = 2131230785;
    public static final int ScheduleItem_SilentMode_TextView = 2131230811;
    public static final int delete_all = 2131230822;
    public static final int EditSchedule_WhiteList_Layout = 2131230792;
    public static final int EditSchedule_RingerMode_TextView = 2131230782;
    public static final int EditSchedule_VibrateMode_Layout = 2131230786;
    public static final int Schedule_Header_Layout = 2131230804;
    /**
     * This name starts with EditScheduler_, not EditSchedule_, so a text search for the
     * EditSchedule_ prefix will not find it, even though its value, 2131230787, lies inside that
     * block.
     */
    public static final int EditScheduler_VibrateOn = 2131230787;
    public static final int EditSchedule_RepeatMode_Button = 2131230780;
    /**
     * The ten ScheduleItem_ names fill 2131230809 to 818 without gaps, from Time at 809 to Notes
     * at 818. The five Schedule_ names sit just below them at 804 to 808.
     */
    public static final int ScheduleItem_Time_TextView = 2131230809;
    public static final int ScheduleItem_Repeat_TextView = 2131230817;
    /**
     * GetAirplaneModeBack, 2131230833, is the largest value in the class. The ScheduleOpt_ names
     * take 828 to 832 just below it.
     */
    public static final int GetAirplaneModeBack = 2131230833;
    public static final int block_log_unread_count_prompt = 2131230749;
    public static final int ScheduleOpt_Settings = 2131230831;
    public static final int EditSchedule_WifiBluetooth_Layout = 2131230789;
    public static final int name = 2131230743;
    public static final int EditSchedule_Enabled_CheckBox = 2131230777;
    public static final int ScheduleOpt_Add = 2131230828;
    public static final int EditSchedule_WhiteListApplyToSMS_CheckBox = 2131230794;
    public static final int add_contact = 2131230820;
    public static final int phone_number = 2131230744;
    public static final int blacklists = 2131230827;
    public static final int EditSchedule_Notes_EditText = 2131230795;
    public static final int Prompt_CountingDown_TextView = 2131230803;
    public static final int ScheduleItem_Blacklist_TextView = 2131230813;
    public static final int EditSchedule_Cancel_Button = 2131230796;
    public static final int block_log = 2131230823;
    public static final int ScheduleOpt_Blacklists = 2131230830;
    public static final int Schedule_Add_Layout = 2131230808;
    public static final int content = 2131230753;
    public static final int EditSchedule_UseWhiteList_CheckBox = 2131230793;
    public static final int EditSchedule_RingerVolume_Checkbox = 2131230784;
    public static final int EditSchedule_RingerVolume_Layout = 2131230783;
    public static final int ScheduleItem_VibrateMode_TextView = 2131230812;
    public static final int Schedule_Enable_Checkbox = 2131230805;
    public static final int ScheduleItem_NormalMode_TextView = 2131230810;
    public static final int Schedule_Next_Action_Layout = 2131230806;
    public static final int ScheduleOpt_About = 2131230832;
    public static final int ScheduleItem_Notes_TextView = 2131230818;
    public static final int ScheduleItem_AutoRing_ImageView = 2131230815;
    public static final int add = 2131230825;
    public static final int Schedule_Next_Action_TextView = 2131230807;
    public static final int add_phone_number = 2131230819;
    public static final int number = 2131230758;
    public static final int add_layout = 2131230757;
    public static final int NextEvent_VibrateOn_ImageView = 2131230801;
    public static final int blacklist_on = 2131230772;
    public static final int add_withheld = 2131230821;
    public static final int icon = 2131230752;
    public static final int add_contact_layout = 2131230751;
    public static final int add_phone_number_layout = 2131230750;
    public static final int ScheduleItem_ApplyToSms_ImageView = 2131230816;
    public static final int ScheduleItem_AirplaneMode_TextView = 2131230814;
    public static final int NextEvent_RingerMode_TextView = 2131230800;
    public static final int NextEvent_RingerMode_ImageView = 2131230799;
    public static final int EditScheduleOpt_Remove = 2131230826;
    public static final int About_TranslatorLayout = 2131230741;
    public static final int About_TranslatorTextView = 2131230742;
    public static final int About_VersionTextView = 2131230740;
    public static final int app_icon_name = 2131230762;
    public static final int block_count = 2131230748;
    public static final int book_now = 2131230736;
    public static final int buyButton = 2131230730;
    public static final int buy_now = 2131230735;
    public static final int buy_with_google = 2131230734;
    public static final int cancel = 2131230773;
    public static final int classic = 2131230737;
    public static final int create_shortcut = 2131230824;
    public static final int current_list = 2131230755;
    public static final int description = 2131230754;
    public static final int disable_current = 2131230756;
    public static final int enable = 2131230747;
    public static final int grayscale = 2131230738;
    public static final int hardware_id = 2131230760;
    public static final int header = 2131230746;
    public static final int holo_dark = 2131230725;
    public static final int holo_light = 2131230726;
    public static final int hours = 2131230765;
    public static final int hybrid = 2131230724;
    public static final int match_parent = 2131230732;
    public static final int minutes = 2131230766;
    public static final int monochrome = 2131230739;
    /**
     * none, 2131230720, is the smallest value. It opens a run of 20 lowercase names up to
     * monochrome at 739. The About_ names follow at 740 to 742.
     */
    public static final int none = 2131230720;
    public static final int normal = 2131230721;
    public static final int ok = 2131230774;
    public static final int pick_phone_number = 2131230745;
    public static final int production = 2131230727;
    public static final int reg_code = 2131230761;
    public static final int sandbox = 2131230728;
    public static final int satellite = 2131230722;
    public static final int scroll = 2131230778;
    public static final int selectionDetails = 2131230731;
    public static final int set_as_default = 2131230775;
    public static final int set_volume = 2131230768;
    public static final int settings = 2131230763;
    public static final int strict_sandbox = 2131230729;
    public static final int terrain = 2131230723;
    public static final int ticket = 2131230776;
    public static final int time = 2131230759;
    /**
     * turn_ringer_on_in_1 (2131230764) and turn_ringer_on_in_2 (767) are not adjacent, because
     * hours (765) and minutes (766) sit between them. The StringIds fields with similar names have
     * unrelated values.
     */
    public static final int turn_ringer_on_in_1 = 2131230764;
    public static final int turn_ringer_on_in_2 = 2131230767;
    public static final int vibrate = 2131230770;
    public static final int vibrate_mode = 2131230771;
    /**
     * volume (2131230769) sits inside a run from set_volume at 768 to ticket at 776, which also
     * holds vibrate, vibrate_mode, blacklist_on, cancel, ok and set_as_default.
     */
    public static final int volume = 2131230769;
    public static final int wrap_content = 2131230733;
}
