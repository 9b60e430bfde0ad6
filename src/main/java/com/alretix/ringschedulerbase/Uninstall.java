/*
 * Activity that acts only on the UNINSTALL action: it passes its package name to
 * ScheduleScreen.startUninstallIntent and then finishes right away, while any other action just
 * finishes it. onCreateDialog builds a spinner progress dialog that cannot be cancelled for
 * progressDialogId and returns null for every other id.
 */
package com.alretix.ringschedulerbase;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

public class Uninstall extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    String action = getIntent().getAction();
    if (!"com.alretix.ringschedulerbase.action.UNINSTALL".equals(action)) {
      finish();
      return;
    }

    ScheduleScreen.startUninstallIntent(this, getPackageName());
    finish();
  }

  /**
   * A final field with a constant initialiser counts as a constant, so it can serve as a case
   * label.
   */
  private final int progressDialogId = 1;

  @Override
  public Dialog onCreateDialog(int id) {
    Dialog dialog = null;
    switch (id) {
      case progressDialogId:
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(StringRes.waiting));
        progressDialog.setCancelable(false);
        dialog = progressDialog;
        break;
      default:
        break;
    }

    return dialog;
  }

}
