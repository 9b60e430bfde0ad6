/*
 * Fills one row view of the schedule list from the cursor's current row. It highlights the
 * selected schedule, colours and formats the time, shows the repeat days and the labels for the
 * row's ringer mode, and adds the blacklist, auto-ring and SMS markers and the notes. Columns are
 * read by fixed index, so the query behind the cursor must keep its column order. Every optional
 * view's visibility is set on each bind because the list reuses row views for other schedules.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.ViewIds;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

class ScheduleCursorAdapter extends ResourceCursorAdapter
{
    final ScheduleScreen screen;

    public ScheduleCursorAdapter(ScheduleScreen screen, Context context,
            int layout, Cursor cursor)
    {
        // The true flag makes the adapter requery the cursor when its content changes.
        super(context, layout, cursor, true);

        this.screen = screen;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        // Column 0 is the row id. Only the row matching the screen's selected id gets the fade-in,
        // and refreshTask is posted to run once that animation's duration has passed; other rows
        // clear any animation left from an earlier binding of the reused view.
        if (cursor.getLong(0) == screen.selectedId)
        {
            view.startAnimation(screen.fadeInAnimation);

            screen.handler.postDelayed(screen.refreshTask,
                    screen.fadeInAnimation.getDuration());
        }
        else
            view.clearAnimation();

        final TextView timeTextView = (TextView)view.findViewById(
                ViewIds.ScheduleItem_Time_TextView);
        final TextView repeatTextView = (TextView)view.findViewById(
                ViewIds.ScheduleItem_Repeat_TextView);
        final TextView notesTextView = (TextView)view.findViewById(
                ViewIds.ScheduleItem_Notes_TextView);

        final TextView normalModeTextView = (TextView)view.findViewById(
                ViewIds.ScheduleItem_NormalMode_TextView);
        final TextView silentModeTextView = (TextView)view.findViewById(
                ViewIds.ScheduleItem_SilentMode_TextView);
        final TextView vibrateModeTextView = (TextView)view.findViewById(
                ViewIds.ScheduleItem_VibrateMode_TextView);
        final TextView blacklistTextView = (TextView)view.findViewById(
                ViewIds.ScheduleItem_Blacklist_TextView);
        final TextView airplaneModeTextView = (TextView)view.findViewById(
                ViewIds.ScheduleItem_AirplaneMode_TextView);

        final ImageView autoRingImageView = (ImageView)view.findViewById(
                ViewIds.ScheduleItem_AutoRing_ImageView);
        final ImageView applyToSmsImageView = (ImageView)view.findViewById(
                ViewIds.ScheduleItem_ApplyToSms_ImageView);

        // Column 10 is the enabled flag and column 11 is auto resume. An enabled auto-resume
        // schedule gets the auto-resume colour, an enabled one gets the enabled colour, and a
        // disabled one gets the disabled colour whatever its auto-resume flag.
        final boolean enabled = cursor.getInt(10) == 1;
        final boolean autoResume = cursor.getInt(11) == 1;

        int timeColor;
        if (enabled)
        {
            if (autoResume)
                timeColor = UiResources.scheduleItemAutoResume;
            else
                timeColor = UiResources.scheduleItemEnabled;
        }
        else
            timeColor = UiResources.scheduleItemDisabled;

        timeTextView.setTextColor(
                screen.getResources().getColor(timeColor));

        // TIME_12_24 holds the user's clock setting; an unset value reads as 12, so only an
        // explicit 24 switches to 24-hour time.
        final boolean is24 = android.provider.Settings.System.getInt(
                screen.getContentResolver(),
                android.provider.Settings.System.TIME_12_24, 12) == 24;

        // Column 1 is the time value that AlarmDb.formatTime turns into text.
        timeTextView.setText(AlarmDb.formatTime(cursor.getLong(1), is24));

        // The repeat text is looked up by the row id, and a null result hides the repeat line.
        final String repeatDaysStr = screen.alarmDb.getRepeatDaysString(cursor.getInt(0), true);

        if (repeatDaysStr != null)
        {
            repeatTextView.setVisibility(View.VISIBLE);
            repeatTextView.setText(repeatDaysStr);
        }
        else
            repeatTextView.setVisibility(View.GONE);

        // All five mode labels start hidden, so a recycled view never keeps a label from another
        // schedule; the switch on column 2 then shows only those for this row.
        normalModeTextView.setVisibility(View.GONE);
        silentModeTextView.setVisibility(View.GONE);
        vibrateModeTextView.setVisibility(View.GONE);
        blacklistTextView.setVisibility(View.GONE);
        airplaneModeTextView.setVisibility(View.GONE);

        final int ringerMode = cursor.getInt(2);

        // A ringer mode other than -1, 0, 1 or 2 leaves every mode label hidden.
        switch (ringerMode)
        {
            case -1:
                airplaneModeTextView.setVisibility(View.VISIBLE);

                // Columns 6 and 7 hold the wifi and bluetooth flags that are described in the
                // airplane-mode label.
                final boolean wifi = cursor.getInt(6) == 1;
                final boolean bluetooth = cursor.getInt(7) == 1;

                airplaneModeTextView.setText(
                        EditScheduleScreen.describeWirelessFlags(
                                wifi, bluetooth));
                break;

            case 0:
                silentModeTextView.setVisibility(View.VISIBLE);

                // Column 8 is the vibrate flag, and silent mode adds the vibrate label only when
                // it is 1.
                if (cursor.getInt(8) == 1)
                    vibrateModeTextView.setVisibility(View.VISIBLE);

                break;

            case 1:
                vibrateModeTextView.setVisibility(View.VISIBLE);
                break;

            case 2:
                normalModeTextView.setVisibility(View.VISIBLE);

                // Column 5 holds the volume percentage, which formatPercent turns into the
                // normal-mode label text.
                final int volumePercent = cursor.getInt(5);
                normalModeTextView.setText(
                        EditScheduleScreen.formatPercent(volumePercent));

                if (cursor.getInt(8) == 1)
                    vibrateModeTextView.setVisibility(View.VISIBLE);

                break;
        }

        if (ringerMode != -1)
        {
            // airplane mode doesn't use black lists

            final boolean doNotDisplayBlacklist = screen.prefs.getBoolean(
                    "do_not_schedule_blacklist", false);

            if (!doNotDisplayBlacklist)
            {
                // Column 12 is the blacklist id, where -1 means none; the label appears only when
                // do_not_schedule_blacklist is off and a list is set.
                final int blackListId = cursor.getInt(12);

                if (blackListId != -1)
                    blacklistTextView.setVisibility(View.VISIBLE);
            }
        }

        autoRingImageView.setVisibility(View.GONE);
        applyToSmsImageView.setVisibility(View.GONE);

        // Column 3 is auto-ring and column 4 is apply-to-SMS. The SMS icon is shown only alongside
        // the auto-ring icon, so a row with column 4 set but column 3 zero shows neither.
        if (cursor.getInt(3) != 0)
        {
            autoRingImageView.setVisibility(View.VISIBLE);

            if (cursor.getInt(4) != 0)
                applyToSmsImageView.setVisibility(View.VISIBLE);
        }

        // Column 13 holds the notes, and a null value hides the notes line.
        final String notes = cursor.getString(13);
        if (notes != null)
        {
            notesTextView.setVisibility(View.VISIBLE);
            notesTextView.setText(notes);
        }
        else
            notesTextView.setVisibility(View.GONE);
    }
}
// vim: set ts=4 sw=4 et:
