/*
 * Cancel handler for the delete dialog: it only dismisses the dialog, leaving the list and
 * database untouched.
 */
package app.member.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DismissClickListener implements View.OnClickListener {

  public final AlertDialog dialog;

  public DismissClickListener(MemberAdapter adapter, AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
