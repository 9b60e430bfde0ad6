/*
 * Checks for root access off the UI thread by echoing a marker through the su shell. Back on the
 * UI thread it shows an error dialog if that fails and stores the outcome as root_status, 1 for
 * root and -1 for none. doInBackground and onPostExecute only forward to checkRoot and
 * onRootChecked.
 */
package com.alretix.ringschedulerbase;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.IOException;

class RootCheckTask
    extends AsyncTask<Void, Void, Boolean>
{
    private final Activity activity;

    RootCheckTask(Activity activity)
    {
        super();

        this.activity = activity;
    }

    protected Boolean checkRoot(Void... notused)
    {
        Boolean root;

        try
        {
            final ShellResult result = RootShell.execute("echo ---OK---");

            // Root counts only if the output is exactly one line equal to the marker; a denied su,
            // extra lines or null output all count as no root.
            if (result.output != null
                    && result.output.size() == 1
                    && "---OK---".equals(result.output.get(0)))
                root = true;
            else
                root = false;
        }
        catch (IOException e)
        {
            // An IOException, such as su failing to start, also counts as no root.
            root = false;
        }

        return root;
    }

    protected void onRootChecked(Boolean result)
    {
        if (!result.booleanValue())
            ScheduleScreen.showErrorDialog(activity,
                    activity.getString(StringRes.rootError));

        PreferencesHelper.getMainPreferences(activity).edit()
                .putInt("root_status", result.booleanValue() ? 1 : -1)
                .commit();
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        return checkRoot(params);
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        onRootChecked(result);
    }
}
// vim: set ts=4 sw=4 et:
