package app.promo;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.h0_2;

/**
 * Passes the fragment manager unchanged to h0_2.
 */
public class PromoPagerAdapter extends h0_2 {

    public PromoPagerAdapter(FragmentManager fm){
        super(fm);
    }


}
