/*
 * Confirm handler for the delete dialog: deletes the row's record, updates the adapter and closes
 * the dialog.
 */
package app.member.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bravalio.agecalculator.activities.AddActivity;

public class ConfirmDeleteListener implements View.OnClickListener {

  public final int position;
  public final MemberAdapter adapter;
  public final AlertDialog dialog;

  public ConfirmDeleteListener(MemberAdapter adapter, int position, AlertDialog dialog) {
    this.adapter = adapter;
    this.position = position;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // The database row is deleted by id before the list entry is removed, since the id is read
    // from that entry.
    AddActivity.userDatabase.userDao().deleteById(adapter.items.get(position).getId());
    adapter.items.remove(position);
    adapter.notifyDataSetChanged();
    adapter.dateSet.onDelete();
    dialog.dismiss();
  }
}
