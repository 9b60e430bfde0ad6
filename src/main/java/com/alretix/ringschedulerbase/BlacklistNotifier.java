/*
 * Shows or removes the ongoing blacklist notification, which opens the blacklists screen when
 * tapped. All three public refresh methods go through updateNotificationState. It shows the
 * notification only when the preference enables it, a current blacklist is selected and that list
 * has entries, and cancels it otherwise. The blocked count is shown unless a preference hides it
 * or the caller asks to leave it out.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.ViewIds;
import com.alretix.ring.scheduler.LayoutIds;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

public class BlacklistNotifier {
	public static void cancelNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Show and cancel share id 12, so each update replaces the one notification.
		notificationManager.cancel(12);
	}
	private static void showBlockNotification(Context context, int count) {
		Intent intent = new Intent(context, BlacklistsScreen.class);
		
		Notification notification = new Notification(DrawableResources.ic_stat_notify_blacklist, null, System.currentTimeMillis());
		// Ongoing flag keeps the user from clearing it.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView = new RemoteViews(context.getPackageName(), LayoutIds.blacklist_notification_view);
		
		// A count of 0 or -1 hides the count view and leaves number unset.
		if (count > 0) {
			notification.number = count;
			notification.contentView.setViewVisibility(ViewIds.block_count, View.VISIBLE);
			notification.contentView.setTextViewText(ViewIds.block_count, context.getString(StringRes.xxBlocked, count));
		} else {
			notification.contentView.setViewVisibility(ViewIds.block_count, View.GONE);
		}

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Before API 9 the old notification is cancelled first, then posted again with the same
		// id.
		if (SdkVersion.sdkInt < 9) {
			notificationManager.cancel(12);
		}
		notificationManager.notify(12, notification);
	}
	public static void refreshBlacklistNotification(Context context, SharedPreferences prefs) {
		// Opens and closes its own database, for callers that hold none.
		AlarmDb db = new AlarmDb(context);
		db.open();
		updateNotificationState(context, db, prefs, false);
		db.close();
	}
	public static void refreshNotificationFromDb(Context context, AlarmDb db) {
		// Reads the main preferences itself and always leaves the count out.
		updateNotificationState(context, db, PreferencesHelper.getMainPreferences(context), true);
	}
	public static void updateNotification(Context context, AlarmDb db, SharedPreferences prefs) {
		updateNotificationState(context, db, prefs, false);
	}
	private static void updateNotificationState(Context context, AlarmDb db, SharedPreferences prefs, boolean ignoreShowBlockCount) {
		boolean showNotification = prefs.getBoolean("blacklist_notification", true);
		long blacklistId = prefs.getLong("current_blacklist", -1);
		// The default id of -1 means no list is selected.
		if (showNotification && blacklistId != -1 && db.countBlacklistEntries(blacklistId)>0) {
			showBlockNotification(context, !ignoreShowBlockCount && prefs.getBoolean("show_block_count", true) ? db.getBlockedCount() : -1);
		}
		else {
			cancelNotification(context);
		}
	}
}
