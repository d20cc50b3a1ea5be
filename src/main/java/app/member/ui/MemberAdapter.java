/*
 * RecyclerView adapter that shows one card per DataModel in items, filling in name, birth date,
 * next date, total age and occasion text. Each card's delete icon opens a confirmation dialog and
 * its compare icon shares the record as text, and both listeners reach back into this adapter for
 * its context, list and dateSet.
 */
package app.member.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalio.agecalculator.R;
import com.bravalio.agecalculator.models.DataModel;
import com.bravalio.agecalculator.models.dateset;

import java.util.ArrayList;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {

  public Context context;
  /**
   * The list reference is shared: the delete listener removes entries from it directly, and
   * getItemCount reads its size.
   */
  public ArrayList<DataModel> items;
  /**
   * Notified through onDelete after each confirmed deletion.
   */
  public dateset dateSet;

  public MemberAdapter(Context context, dateset dataset, ArrayList<DataModel> items) {

    this.context = context;
    this.dateSet = dataset;
    this.items = items;
  }

  @Override
  public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View root = LayoutInflater.from(context).inflate(R.layout.member_adapter,
        parent, false);
    return new MemberViewHolder(root);
  }

  @Override
  public void onBindViewHolder(MemberViewHolder holder, final int position) {
    DataModel model = items.get(position);

    holder.nameView.setText(model.getName());
    holder.birthdayView.setText(model.getDate());
    holder.nextView.setText(model.getNextbirthday());
    holder.ageView.setText(model.getTotalage());
    holder.occasionView.setText(model.getOcassion());

    // A new listener is created on every bind, capturing the position at bind time for the delete
    // dialog.
    holder.deleteButton.setOnClickListener(new DeleteDialogListener(this, position));
    holder.compareButton.setOnClickListener(new ShareClickListener(this, model));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Caches the views of one member_adapter layout, looked up once when the holder is created.
   */
  public class MemberViewHolder extends RecyclerView.ViewHolder {

    public TextView ageView, nameView, birthdayView, nextView,
        occasionView;
    public ImageView deleteButton, compareButton;

    public MemberViewHolder(View inflate) {
      super(inflate);

      nameView = inflate.findViewById(R.id.tv_name);
      birthdayView = inflate.findViewById(R.id.tv_birthday);
      nextView = inflate.findViewById(R.id.tv_next);
      ageView = inflate.findViewById(R.id.tv_age);
      occasionView = inflate.findViewById(R.id.tv_occassion1);

      deleteButton = inflate.findViewById(R.id.iv_delete);
      compareButton = inflate.findViewById(R.id.iv_compare);
    }
  }
}
