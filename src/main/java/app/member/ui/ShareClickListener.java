/*
 * Compare-icon handler that builds a plain-text summary of one member, appends a promotional line
 * with a store link, and sends it with an ACTION_SEND intent from the adapter's context.
 */
package app.member.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bravalio.agecalculator.models.DataModel;

public class ShareClickListener implements View.OnClickListener {
  public final MemberAdapter adapter;
  public final DataModel model;

  public ShareClickListener(MemberAdapter adapter, DataModel model) {
    this.adapter = adapter;
    this.model = model;
  }

  @Override
  public void onClick(View v) {

    // One labelled field per line; the occasion value becomes part of the label on the next-date
    // line.
    String shareDesc = "Name : " + model.getName() + "\nBirthDate : " + model.getDate()
        + "\nNext " + model.getOcassion() + " : " + model.getNextbirthday()
        + "\nAge : " + model.getTotalage() + "\n";

    Context context = adapter.context;

    // The link's id parameter is this app's own package name, so the link points at this app's
    // listing.
    String appPackageName = context.getPackageName();
    String shareBody = shareDesc
        + "\n\nCheck out our new app Age Calculator by Date of Birth it will help "
        + "you to calculate your age, checkout our app at below given link :\n"
        + " https://play.google.com/store/apps/details?id=" + appPackageName;

    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
    sendIntent.setType("text/plain");
    context.startActivity(sendIntent);
  }
}
