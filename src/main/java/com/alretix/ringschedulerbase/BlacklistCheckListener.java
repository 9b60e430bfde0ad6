/*
 * When the blacklist box in the schedule editor is ticked, makes sure a default blacklist exists.
 * If that blacklist holds no contacts, it warns the user, opens the blacklist screen and unticks
 * the box again.
 */
package com.alretix.ringschedulerbase;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Toast;

class BlacklistCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EditScheduleScreen screen;

    BlacklistCheckListener(final EditScheduleScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            long blacklistId = BlacklistsScreen.getOrCreateDefaultBlacklist(screen.app, screen.alarmDb);
            int numBlacklistedContacts = screen.alarmDb.getBlacklistEntryCount(blacklistId);
            if (numBlacklistedContacts <= 0) {
                Toast.makeText(screen.getApplicationContext(),
                        StringRes.blacklistIsEmpty, Toast.LENGTH_LONG).show();
                screen.startActivity(new Intent(screen.getApplicationContext(), BlacklistsScreen.class));
                // Unticking here calls this listener again with isChecked false, which does
                // nothing, so the callback does not loop.
                screen.blacklistCheckBox.setChecked(false);
            }
        }
    }
}
