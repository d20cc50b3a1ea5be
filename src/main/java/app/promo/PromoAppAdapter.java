/*
 * Binds a list of promoted apps to RecyclerView rows. Each row shows the entry's icon, loaded with
 * Glide, and its title. A tap opens the entry's link through AppLinkClickListener, which reads
 * back this adapter's apps and activity. The adapter keeps the caller's list itself, so
 * getItemCount and each bind see that list as it is at that moment.
 */
package app.promo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalio.agecalculator.R;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Objects;

public class PromoAppAdapter extends RecyclerView.Adapter<PromoAppAdapter.PromoViewHolder> {

    public Activity activity;
    public List<PromoApp> apps;


    /**
     * Holds only the most recently inflated row, because each onCreateViewHolder call overwrites
     * it.
     */
    public View rowView;
    public LayoutInflater inflater;
    public PromoAppAdapter(Activity activity, List<PromoApp> apps) {


        this.activity = activity;
        this.apps = apps;

        // The inflater is taken once from the activity, so a null activity fails here at
        // construction.
        inflater = (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        rowView = inflater.inflate(R.layout.item_download, parent, false);

        return new PromoViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(PromoViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        // Image loading needs an attached activity
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");

        // The request manager is obtained for the activity, so the image load follows that
        // activity's lifecycle.
        Glide.get(activity).getRequestManagerRetriever().get(activity).load(apps.get(position).iconUrl).into(holder.thumbnail);
        holder.appName.setText(apps.get(position).title);

        // A new listener is set on every bind and replaces the one from the row's earlier
        // position, so a recycled row opens the link for its current position.
        holder.itemView.setOnClickListener(new AppLinkClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Caches the row's thumbnail and name views so that binding does not look them up again.
     */
    public class PromoViewHolder extends RecyclerView.ViewHolder {

        public TextView appName;
        public ImageView thumbnail;



        public PromoViewHolder(View itemView) {

            super(itemView);

            thumbnail = itemView.findViewById(R.id.img_thumb);
            appName = itemView.findViewById(R.id.txt_app_name);


        }
    }
}
