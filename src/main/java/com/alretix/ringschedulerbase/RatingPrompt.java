/*
 * Counts uses in SharedPreferences and shows a rate dialog when the count equals a stored
 * threshold, which is then tripled. The dialog links to the URI from AppContext.getStoreUri and is
 * skipped when that URI is null. The rate button, the cancel button and back-cancelling all run
 * the same onDone callback. When no dialog is shown, onDone is not run here and the caller must
 * rely on the boolean result.
 */
package com.alretix.ringschedulerbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Holds only static methods and keeps no state of its own besides the preferences passed in.
 */
public class RatingPrompt {

	/**
	 * Button taps dismiss rather than cancel the dialog, so CancelListener fires only on a back
	 * press or outside tap, and onDone runs once per close.
	 */
	private static AlertDialog buildRateDialog(Activity context, Intent intent, Runnable onDone) {
		return new AlertDialog.Builder(context)
				.setTitle(StringRes.app_name)
				.setMessage(StringRes.doYouWantToRateMe)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton(StringRes.rateMe, new RateClickListener(context, intent, onDone))
				.setNegativeButton(android.R.string.cancel, new NegativeClickListener(onDone))
				.setOnCancelListener(new CancelListener(onDone))
				.create();
	}

	/**
	 * Ignores the counters and shows the dialog whenever a store URI exists, with no callback.
	 */
	public static void showRatingPrompt(Activity context) {
		showRatingFromStore(context, null);
	}

	public static boolean maybeShowRatingPrompt(Activity context, SharedPreferences prefs, Runnable onDone) {
		return checkAndShowRating(context, prefs, onDone, false);
	}

	/**
	 * With defaults, the count starts at 1 and the threshold at 10, so the dialog appears when the
	 * stored count is 10, 30 and 90 and the threshold becomes 30, 90 and then 270. After the count
	 * passes 90 the method returns false at once.
	 */
	public static boolean checkAndShowRating(Activity context, SharedPreferences prefs, Runnable onDone, boolean alwaysCheck) {
		int useCount = prefs.getInt("rating_me.use_count", 1);
		// Returns before the editor is created, so once the count reaches 91 no preference is
		// written again.
		if (useCount > 90) {
			return false;
		}

		int threshold = prefs.getInt("rating_me.threshold", 10);

		boolean res;
		SharedPreferences.Editor editor = prefs.edit();
		try {
			// Equality rather than >=, so a threshold already below the count never fires again.
			if (useCount == threshold) {
				res = showRatingFromStore(context, onDone);
				// Tripled even when showRatingFromStore returned false for a missing URI, so that
				// prompt point is spent anyway.
				editor.putInt("rating_me.threshold", threshold * 3);
			} else {
				res = false;
			}
		} finally {
			// One commit writes both the new count and any threshold put above. If showing throws,
			// only the count is committed and the exception propagates.
			editor.putInt("rating_me.use_count", useCount + 1).commit();
		}
		return res;
	}

	/**
	 * Requires the Application to be an AppContext; otherwise the cast throws ClassCastException.
	 * Returns true only when a dialog was shown, leaving onDone to the dialog's listeners.
	 */
	private static boolean showRatingFromStore(Activity context, Runnable onDone) {
		boolean res;
		final AppContext app = (AppContext) context.getApplication();
		Uri uri = app.getStoreUri();
		if (uri == null) {
			res = false;
		} else {
			res = true;
			// The view intent carries the store URI and is launched only when the rate button is
			// tapped.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			buildRateDialog(context, intent, onDone).show();
		}
		return res;
	}

	/**
	 * Shared by all three dialog listeners, so a null onDone is allowed everywhere.
	 */
	static void runCallback(Runnable onDone) {
		if (onDone != null) {
			onDone.run();
		}
	}
}
