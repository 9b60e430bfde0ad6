/*
 * Finishes the error report activity when its dialog is cancelled, for example by the back key, so
 * cancelling ends the activity just as declining the report does.
 */
package com.alretix.ringschedulerbase;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {
    final Uncaught.ErrorReportActivity activity;

    CancelFinishListener(
            final Uncaught.ErrorReportActivity errorReportActivity) {
        this.activity = errorReportActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
// vim: set ts=4 sw=4 et:
