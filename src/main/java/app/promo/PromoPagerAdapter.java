/*
 * Supplies the promo ViewPager with a fresh fragment for each page; each page fragment reads its
 * own index of AdConfig.adList.
 */
package app.promo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Feeds the pager the four promo pages, in order.
 */
public class PromoPagerAdapter extends FragmentPagerAdapter {

    public PromoPagerAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: return new FirstPromoFragment();
            case 1: return new SecondPromoFragment();
            case 2: return new ThirdPromoFragment();
            // Every position from 3 up reaches default and gets the fourth page.
            default: return new FourthPromoFragment();
        }
    }

    @Override
    public int getCount() {
        // Must stay in step with getItem, which has distinct pages only for positions 0 to 3.
        return 4;
    }
}
