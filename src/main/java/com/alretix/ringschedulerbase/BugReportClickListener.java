/*
 * Handles the buttons of the error report dialog: the positive button builds an email send intent
 * that carries the report text, and every button then finishes the error report activity. The
 * recipient address, the subject format and the app name come from string resources, so only the
 * report body is held in this object.
 */
package com.alretix.ringschedulerbase;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

class BugReportClickListener implements DialogInterface.OnClickListener {
    final Uncaught.ErrorReportActivity activity;

    private String reportText;

    public BugReportClickListener(
            final Uncaught.ErrorReportActivity errorReportActivity,
            final String reportText) {
        this.activity = errorReportActivity;
        this.reportText = reportText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // ACTION_SEND with type message/rfc822 offers apps that handle email messages, and
                // EXTRA_EMAIL must be a String array even for one address.
                final Intent sendIntent = new Intent(Intent.ACTION_SEND);

                sendIntent
                        .putExtra(
                                Intent.EXTRA_EMAIL,
                                new String[]{activity
                                        .getString(StringRes.aboutEmail)})
                        .putExtra(
                                Intent.EXTRA_SUBJECT,
                                activity.getString(StringRes.formatBugReport,
                                        activity.getString(StringRes.app_name)))
                        .putExtra(Intent.EXTRA_TEXT, reportText)
                        .setType("message/rfc822");

                // NEW_TASK lets the mail app start in its own task, apart from the report activity
                // that finishes right after this.
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    // With no app that can take the intent, the exception text is shown as a toast
                    // instead of crashing.
                    Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG)
                            .show();
                }

                break;

            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }

        // Runs after every button press, matched in the switch or not, so each choice closes the
        // report activity.
        activity.finish();
    }
}

// vim: set ts=4 sw=4 et:
