/*
 * Last-resort crash handler. It builds a text report with the device model, the OS release, the
 * build fingerprint, the app version and an MD5 of each signing certificate, followed by the stack
 * trace. It logs the report, starts ErrorReportActivity in a new task with the report as an extra,
 * and then ends the process. ErrorReportActivity shows a dialog whose two buttons both go to
 * BugReportClickListener, and cancelling the dialog goes to CancelFinishListener.
 */
package com.alretix.ringschedulerbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Uncaught implements Thread.UncaughtExceptionHandler {
  /**
   * Used for package info and for starting the report screen; ContactsLoaderThread passes the
   * application context.
   */
  private Context context;

  public Uncaught(Context context) {
    this.context = context;
  }

  private StringBuilder appendHex(byte[] bytes, final StringBuilder buff) {
    for (byte b : bytes) {
      buff.append(Integer.toHexString(b < 0 ? b & 0xff | 0x80 : b));
    }
    return buff;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    String model = android.os.Build.MODEL;
    String version = Build.VERSION.RELEASE;
    String fingerprint = Build.FINGERPRINT;
    PackageManager pm = context.getPackageManager();
    String versionName = "";
    int versionCode = 0;
    // These defaults stay if the package lookup or MD5 fails: "N/A", an empty name and code 0.
    String signatures = "N/A";
    try {
      PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
      versionName = pi.versionName;
      versionCode = pi.versionCode;

      StringBuilder buff = new StringBuilder();
      for (Signature signature : pi.signatures) {
        // Each signature's MD5 digest is appended as hex, followed by ";".
        appendHex(MessageDigest.getInstance("MD5").digest(signature.toByteArray()), buff).append(";");
      }
      signatures = buff.toString();
    } catch (PackageManager.NameNotFoundException e) {
    } catch (NoSuchAlgorithmException e) {
    }

    ByteArrayOutputStream outputBuff = new ByteArrayOutputStream(1024);
    PrintStream stream = new PrintStream(outputBuff);
    // Line one is model|release|fingerprint and line two is versionName(versionCode) followed by
    // the signatures; the stack trace follows.
    stream.append(String.format("%s|%s|%s\n", model, version, fingerprint));
    stream.append(String.format("%s(%d) %s\n", versionName, versionCode, signatures));
    throwable.printStackTrace(stream);
    stream.close();

    String errorMessage = outputBuff.toString();

    Log.e("RingScheduler.UncaughtExceptionHandler", errorMessage);

    Intent intent = new Intent(context, ErrorReportActivity.class);
    intent.putExtra("com.alretix.ring.scheduler.Uncaught.ErrorReportActivity.Extra.ERROR_MESSAGE", errorMessage)
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);

    // The process ends here, so the report reaches the new screen only through the intent extra.
    System.exit(-1);
  }

  public static class ErrorReportActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      String errorMessage = getIntent()
          .getStringExtra("com.alretix.ring.scheduler.Uncaught.ErrorReportActivity.Extra.ERROR_MESSAGE");

      DialogInterface.OnCancelListener finishOnCancel = new CancelFinishListener(this);
      // Without a message no dialog is shown.
      if (errorMessage != null) {
        // One listener handles both buttons and holds the report text.
        DialogInterface.OnClickListener reportListener = new BugReportClickListener(this, errorMessage);
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(StringRes.titleOops)
            .setMessage(getString(StringRes.formatErrorOccured, getString(StringRes.app_name))).setOnCancelListener(finishOnCancel)
            .setNegativeButton(android.R.string.cancel, reportListener).setPositiveButton(StringRes.buttonReportBug, reportListener).show();
      }
    }
  }

}
