/*
 * Delete-button handler that builds and shows a confirmation dialog from the delete_dialog layout,
 * wiring its no view to DismissClickListener and its yes card to ConfirmDeleteListener with the
 * same row position and dialog.
 */
package app.member.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.bravalio.agecalculator.R;

public class DeleteDialogListener implements View.OnClickListener {
  public final MemberAdapter adapter;
  public final int position;

  public DeleteDialogListener(MemberAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {

    AlertDialog.Builder alertbuilder = new AlertDialog.Builder(adapter.context, R.style.full_screen_dialog1);
    View inflate = LayoutInflater.from(adapter.context)
        .inflate(R.layout.delete_dialog, null);

    CardView yes = inflate.findViewById(R.id.cv_yes);
    LinearLayout no = inflate.findViewById(R.id.cv_no);

    alertbuilder.setView(inflate);
    // Both listeners receive this same dialog so either one can dismiss it.
    final AlertDialog dialog = alertbuilder.create();
    // Taps outside the dialog are ignored rather than dismissing it.
    dialog.setCanceledOnTouchOutside(false);
    no.setOnClickListener(new DismissClickListener(adapter, dialog));
    yes.setOnClickListener(new ConfirmDeleteListener(adapter, position, dialog));
    dialog.show();
  }
}
