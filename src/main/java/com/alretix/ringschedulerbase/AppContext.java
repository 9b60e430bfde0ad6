/*
 * Abstract application class. On startup it installs an uncaught-exception handler, opens the
 * shared alarm database, registers a listener for main-preference changes and, if the
 * background-service preference is already on, starts that service. It then looks up the hidden
 * telephony interface once through reflection and keeps it in static state for
 * getTelephonyService. Subclasses supply the intent handler, lifecycle callbacks, menu populator,
 * store link, dialogs and service flag. The base class adds empty screen hooks, a set of debug
 * commands and a countdown notification builder that picks its construction path by platform
 * level.
 */
package com.alretix.ringschedulerbase;

import com.alretix.ring.scheduler.ViewIds;
import com.alretix.ring.scheduler.LayoutIds;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

public abstract class AppContext extends Application {
	/**
	 * Cached once per process; stays null when the reflective lookup failed, in which case
	 * telephonyAvailable is cleared so the lookup is not tried again.
	 */
	private static ITelephony telephony;
	private static boolean telephonyAvailable = true;
	private static final byte[] releaseSignatureHash = {93,107,-111,-116,-101,-86,-97,122,83,116,64,9,-108,-20,-108,-94};
	private static final byte[] debugSignatureHash = {97,22,44,-27,74,102,-69,-42,99,-14,-79,-17,60,-49,-25,30};
	
	/**
	 * Calls the non-public getITelephony method on the system TelephonyManager through reflection
	 * after making it accessible; any exception, such as a missing method, denied access or a
	 * failed cast, is swallowed and null is returned.
	 */
	private static ITelephony getTelephony(Context context) {
		ITelephony result = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			Method getITelephonyMethod;

			getITelephonyMethod = TelephonyManager.class.getDeclaredMethod("getITelephony");
			getITelephonyMethod.setAccessible(true);
			result = (ITelephony) getITelephonyMethod.invoke(telephonyManager);
		} catch (Exception e) {
		}
		
		return result;
	}
	/**
	 * Tries only while no interface is cached and no earlier attempt has failed; a null result
	 * sets telephonyAvailable to false, so later calls return at once.
	 */
	private static void initTelephony(Context context) {
		if(telephonyAvailable && telephony == null){
			telephony = getTelephony(context);
			if (telephony == null) {
				telephonyAvailable = false;
			}
		}
	}
	
	public abstract boolean isServiceEnabled();
	
	/**
	 * Returns null until onCreate has run initTelephony, and also whenever the lookup failed.
	 */
	public ITelephony getTelephonyService(){
		return telephony;
	}
	
	private SharedPreferences prefs;
	
	public abstract IntentHandler getIntentHandler();
	
	public abstract ScreenLifecycle getCallbacks();

	public abstract MenuPopulator getMenuHandler();
	
	public abstract Uri getStoreUri();
	
	/**
	 * Builds the airplane-mode countdown notification for the seconds still remaining. Below API
	 * 11 it builds a Notification with a custom RemoteViews layout; from 11 it reaches
	 * Notification.Builder by reflection. For example, countdown 30 and seconds 10 on API 14 or
	 * later set the text to "10" and the progress to 20 of 30. Both paths below 14 scale the bar
	 * by RingerMode.maxPrompt and ignore countdown.
	 */
	public Notification buildCountdownNotification(int countdown, int seconds) {
		Notification result;
		if(SdkVersion.sdkInt<11){
			result = new Notification(DrawableResources.ic_stat_notify_airplane_mode,
					getString(StringRes.airplaneTicker), System.currentTimeMillis());
			result.when = 0;
			RemoteViews contentView = new RemoteViews(getPackageName(), LayoutIds.prompt_notification_view);
			// The bar fills as the seconds fall: with 4 seconds left it shows maxPrompt minus 4
			// out of maxPrompt.
			contentView.setProgressBar(ViewIds.Prompt_ProgressBar, RingerMode.maxPrompt, RingerMode.maxPrompt - seconds, false);
			contentView.setTextViewText(ViewIds.Prompt_CountingDown_TextView, String.valueOf(seconds));
			result.contentView = contentView;
		}else{//3.0 and above
			try {
				// The builder is created and given its title, icon and hidden timestamp only on
				// the first call, then reused, so later calls only update the text and progress.
				if(notificationBuilder==null){
				Class<?> notificationClass = Class.forName("android.app.Notification$Builder");
				Constructor<?> constructor = notificationClass.getConstructor(Context.class);
				notificationBuilder = constructor.newInstance(this);
					Method setContentTitleMethod = notificationClass.getMethod("setContentTitle", CharSequence.class);
					setContentTitleMethod.invoke(notificationBuilder, getString(StringRes.airplaneTitle));

					Method setSmallIconMethod = notificationClass.getMethod("setSmallIcon", int.class);
					setSmallIconMethod.invoke(notificationBuilder, DrawableResources.ic_stat_notify_airplane_mode);
					// setShowWhen exists only from API 17; older builders get a zero timestamp
					// through setWhen instead.
					if(SdkVersion.sdkInt >= 17){
						Method setShowWhenMethod = notificationClass.getMethod("setShowWhen", boolean.class);
						setShowWhenMethod.invoke(notificationBuilder, false);
					}else {
						Method setWhenMethod = notificationClass.getMethod("setWhen", long.class);
						setWhenMethod.invoke(notificationBuilder, 0);
					}
				}
				Class<? extends Object> notificationBuilderClass = notificationBuilder.getClass();
				// setProgress needs API 14; earlier builders get the same custom layout as the
				// pre-11 path through setContent.
				if (SdkVersion.sdkInt >= 14) {
					Method setContentTextMethod = notificationBuilderClass.getMethod(
							"setContentText", CharSequence.class);
					setContentTextMethod.invoke(notificationBuilder, String.valueOf(seconds));

					Method setProgressMethod = notificationBuilderClass.getMethod(
							"setProgress", int.class, int.class, boolean.class);
					setProgressMethod.invoke(notificationBuilder,
							countdown, countdown - seconds, false);
				} else {
					RemoteViews contentView = new RemoteViews(getPackageName(), LayoutIds.prompt_notification_view);
					contentView.setProgressBar(ViewIds.Prompt_ProgressBar, RingerMode.maxPrompt, RingerMode.maxPrompt - seconds, false);
					contentView.setTextViewText(ViewIds.Prompt_CountingDown_TextView, String.valueOf(seconds));

					Method setContentMethod = notificationBuilderClass.getMethod("setContent",
							RemoteViews.class);
					setContentMethod.invoke(notificationBuilder, contentView);
				}
					
				// build() is used from API 16 and getNotification() below that, so the method name
				// depends on the level.
				Method getNotificationMethod = notificationBuilderClass.getMethod(
						SdkVersion.sdkInt >= 16 ? "build" : "getNotification");
				result = (Notification) getNotificationMethod.invoke(notificationBuilder);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return result;
	}
	
	/**
	 * Typed as Object because the builder class is reached only through reflection; it lives
	 * across calls to buildCountdownNotification.
	 */
	private Object notificationBuilder;
	/**
	 * Keeps 9447 unless onCreate finds a debuggable build or a signing certificate whose digest
	 * matches a stored one.
	 */
	public int randomDelay = 9447;
	@Override
	public void onCreate() {
		super.onCreate();
		// If the package lookup fails or MD5 is unavailable, the exception is swallowed and
		// randomDelay keeps its default.
		try {
			PackageInfo pi=getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			boolean debugBuild=(pi.applicationInfo.flags&ApplicationInfo.FLAG_DEBUGGABLE)!=0;
			if(debugBuild){
				// Debuggable build: the current millis mod 257, raised to at least 1, times 8; a
				// remainder of 100 gives 800 and a remainder of 0 gives 8.
				randomDelay=Math.max(1, (int)(System.currentTimeMillis()%0x101))*8;
			}else {
				// The MD5 digest of the first signing certificate is compared with the two stored
				// digests; on a match the value becomes max(15, millis mod 169) times 8, so a
				// remainder of 10 gives 120.
				byte[] md5=MessageDigest.getInstance("MD5").digest(pi.signatures[0].toByteArray());
				if(Arrays.equals(md5, releaseSignatureHash)||Arrays.equals(md5, debugSignatureHash)){
					randomDelay=Math.max(15, (int)(System.currentTimeMillis()%0xa9))*8;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}
		"Buddy, you rule! Please let me go. Life aren't easy these days.".toString();
		// Set only on the thread running onCreate, which is the main thread.
		Thread.currentThread().setUncaughtExceptionHandler(new Uncaught(this));
		
		prefs = PreferencesHelper.getMainPreferences(this);
		alarmDb = new AlarmDb(this);
		alarmDb.open();
		prefs.registerOnSharedPreferenceChangeListener(preferenceListener);
		// Covers only the state at startup; later toggles go through PreferenceChangeListener.
		if (prefs.getBoolean("run_background_service", false)) {
			FastProcessService.start(this);
		}
		// Runs last, so getTelephonyService returns null for anything that runs before onCreate
		// finishes.
		initTelephony(this);
	}
	
	protected void onSettingsChanged(Activity activity, SharedPreferences mainPrefs) {
	}
	
	/**
	 * Kept in a field because SharedPreferences holds listeners weakly; a listener with no other
	 * reference could be garbage-collected and stop firing.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceChangeListener(this);

	AlarmDb alarmDb;

	public void onCommand(Activity activity, String command) {
	}
	
	/**
	 * Returns true when the command matched a debug code and was handled, false otherwise. The
	 * exception code throws a test RuntimeException out to the caller.
	 */
	protected boolean handleDebugCommand(Activity activity, String command) {
		if ("*#exception#".equals(command)) {
			throw new RuntimeException("Test runtime exception");
		}else if("*#rateme#".equals(command)){
			RatingPrompt.showRatingPrompt(activity);
		}else if("*#airplane#".equals(command)){
			RingerMode.setAirplaneMode(activity, true, false, false);
		}else if(command!=null&&command.startsWith("*#root#")){
				// Everything after the 7-character prefix runs as a root shell command;
				// "*#root#id" runs "id".
				String cmd=command.substring(7, command.length());
				ShellResult resp;
				try {
					resp = RootShell.execute(cmd);
				} catch (IOException e) {
					Toast.makeText(activity, "{{Su Exception}}:"+e.toString(), Toast.LENGTH_LONG).show();
					return true;
				}
				// Shows the exit code with the joined stdout and stderr, using empty text when a
				// stream is absent.
				Toast.makeText(activity, String.format(Locale.US, "Exit value: %d\nOut:%s\nErr:%s", resp.exitCode, resp.output!=null ? RootShell.joinLines(resp.output) : "", resp.errorOutput!=null?RootShell.joinLines(resp.errorOutput):""), Toast.LENGTH_LONG).show();
		}else{
			return false;
		}
		return true;
	}
	
	protected void onScreenPause(Activity screen){
	}
	public abstract Dialog createDialog(Activity activity, String command);

	protected void onScreenResume(Activity screen){
	}
	/**
	 * Returns null by default; subclasses can override it to supply a backup import filter.
	 */
	public com.alretix.ringschedulerbase.backup.EntryFilter getImportFilter(){
		return null;
	}
	/**
	 * From API 17, root counts as available only when the stored root_status is 1 or -2, and a
	 * missing value reads as 0, meaning not available; below 17 it is always reported as
	 * available.
	 */
	public boolean isRootAvailable(){
		if(SdkVersion.sdkInt>=17){
			int rootStatus=PreferencesHelper.getMainPreferences(this).getInt("root_status", 0);
			return rootStatus==1||rootStatus==-2;
		}
		return true;
	}
}
