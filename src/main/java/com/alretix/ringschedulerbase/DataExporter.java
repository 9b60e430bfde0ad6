/*
 * Answers the EXPORT_DATA action by writing ScheduleBackup into a string and returning it,
 * together with this package name, as the activity result. RESULT_CANCELED is set first, so any
 * early finish, whether for a different action or after a failed export, returns cancelled.
 */
package com.alretix.ringschedulerbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alretix.ringschedulerbase.backup.ScheduleBackup;

import java.io.StringWriter;

public class DataExporter extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setResult(RESULT_CANCELED);
		
		Intent i = getIntent();
		
		if (!"com.alretix.ringschedulerbase.action.EXPORT_DATA".equals(i.getAction()))
			finish();
		else {
			StringWriter sw = new StringWriter();
			
			try {
				// Any exception is logged and the activity finishes with the cancelled result.
				ScheduleBackup.exportBackup(this, sw);
			} catch (Exception e) {
				Log.e("DataExporter", "Failed to export!", e);
				finish();
				return;
			}
			
			Intent o = new Intent();
			// The caller reads the package name and the exported text from these two extras.
			o.putExtra("com.alretix.ringschedulerbase.extra.EXPORTER_PACKAGE_NAME", getPackageName());
			o.putExtra("com.alretix.ringschedulerbase.extra.EXPORTED_APP_DATA", sw.toString());
			
			setResult(RESULT_OK, o);
			
			finish();
		}
	}
}
