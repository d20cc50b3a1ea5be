/*
 * Shows the second promoted app as a pager page, bound from entry 1 of AdConfig.adList. It
 * inflates the shared promo layout, loads the entry's icon with Glide, and sets the title,
 * description and a fixed rating. The install button opens the entry's link after a connectivity
 * check. Binding happens once, when the view is created, so the page reflects the list only as it
 * was at that moment.
 */
package app.promo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.splash.AdConfig;

import com.bravalio.agecalculator.R;
import com.bumptech.glide.Glide;

public class SecondPromoFragment extends Fragment {

    /**
     * The framework needs this public no-argument constructor to re-create the fragment, so it
     * must not be removed or given parameters.
     */
    public SecondPromoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.viewpager_top_view, container, false);

        ImageView imgLogo = view.findViewById(R.id.img_logo);
        TextView txtTitle = view.findViewById(R.id.txt_title);
        TextView txtStar = view.findViewById(R.id.txt_star);
        Button btnInstall = view.findViewById(R.id.txt_install);
        TextView txtDescription = view.findViewById(R.id.txt_description);




        if (AdConfig.adList != null) {
            // Nothing is bound unless the list holds more than one entries. Otherwise the button
            // has no listener.
            if (AdConfig.adList.size() > 1) {





                // Glide ties the load to the hosting activity obtained through getActivity().
                Glide.with(getActivity())
                        .load(AdConfig.adList.get(1).iconUrl)
                        .into(imgLogo);

                txtTitle.setText(AdConfig.adList.get(1).title);

                txtDescription.setText(AdConfig.adList.get(1).description);

                // The rating is fixed text, not taken from the entry.
                txtStar.setText("4.6");

                btnInstall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Connectivity is checked on each tap; with no network only a toast is
                        // shown.
                        boolean isNetworkAvailable = AdConfig.isNetworkAvailable(getActivity());

                        if (isNetworkAvailable) {




                            // Any exception while parsing the link or launching the activity is
                            // caught, and the tap then has no effect.
                            try {

                                // Entry 1 is read again when the button is clicked, so the link
                                // reflects the list at click time.
                                Uri uri = Uri.parse(AdConfig.adList.get(1).appLink);
                                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                // Launches the link in a new task, apart from this app's back
                                // stack.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }  catch (Exception e) {

                            }

                        } else {
                            Toast.makeText(getActivity(), "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        }

        return view;
    }

}
