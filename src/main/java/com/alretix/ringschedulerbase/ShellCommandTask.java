package com.alretix.ringschedulerbase;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

/**
 * Runs one root shell command off the UI thread and stores whether it succeeded.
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
		return runRootCheck(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onRootResult(result);
	}

	protected Boolean runRootCheck(Void... params) {
		Boolean rootResut;
		try {
			ShellResult result = RootShell.execute(command);
			// Only exit code 0 counts as success.
			rootResut = result.exitCode == 0 ? Boolean.TRUE : Boolean.FALSE;
		} catch (IOException e) {
			rootResut = Boolean.FALSE;
		}
		return rootResut;
	}

	protected void onRootResult(Boolean result) {
		if (!result.booleanValue()) {
			// The 1 is Toast.LENGTH_LONG.
			Toast.makeText(context, StringRes.rootError, 1).show();
		}
		// 1 when the command succeeded, -2 when it failed
		PreferencesHelper.getMainPreferences(context).edit().putInt("root_status", result.booleanValue() ? 1 : -2).commit();
	}
}
