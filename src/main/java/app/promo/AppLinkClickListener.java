/*
 * Opens the link of one promoted app when its row is tapped. The adapter and row position captured
 * at bind time pick the entry, and the link is handed to whichever installed activity handles a
 * view intent.
 */
package app.promo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class AppLinkClickListener implements View.OnClickListener
{
    public final PromoAppAdapter adapter;
    public final int position;

    public AppLinkClickListener(PromoAppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // If no installed activity can open the link, ActivityNotFoundException is swallowed and
        // the tap does nothing.
        try
        {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.apps.get(position).appLink));
            adapter.activity.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
        }
    }
}
