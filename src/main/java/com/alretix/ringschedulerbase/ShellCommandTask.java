/*
 * Runs a shell command through RootShell on AsyncTask's background thread and reports the result
 * on the main thread. runCommand maps exit code 0 to success and any other code or an IOException
 * to failure. onRootResult shows a toast on failure and stores root_status in the main preferences
 * either way. Per AsyncTask rules, each instance can be executed only once.
 */
package com.alretix.ringschedulerbase;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

/**
 * No input parameters and no progress values; the result is a Boolean.
 */
class ShellCommandTask extends AsyncTask<Void, Void, Boolean> {

	private final String command;
	private final Context context;

	ShellCommandTask(String command, Context context) {
		this.command = command;
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Runs off the UI thread, so the possibly blocking shell call does not stall the screen.
		return runCommand(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Called on the main thread, which is why onRootResult may show a Toast.
		onRootResult(result);
	}

	protected Boolean runCommand(Void... params) {
		Boolean success;
		try {
			ShellResult result = RootShell.execute(command);
			// Only an exact exit code of 0 counts; for example, exit code 1 yields FALSE.
			success = result.exitCode == 0 ? Boolean.TRUE : Boolean.FALSE;
		} catch (IOException e) {
			// An IOException becomes a failure result instead of propagating; other exceptions are
			// not caught here.
			success = Boolean.FALSE;
		}
		return success;
	}

	protected void onRootResult(Boolean result) {
		// runCommand always returns one of the two Boolean constants, so the unboxing here never
		// sees null.
		if (!result.booleanValue()) {
			// Shown only on failure, while the preference below is written in both cases.
			Toast.makeText(context, StringRes.rootError, Toast.LENGTH_LONG).show();
		}
		// 1 when the command succeeded, -2 when it failed
		PreferencesHelper.getMainPreferences(context).edit().putInt("root_status", result.booleanValue() ? 1 : -2).commit();
	}
}
