// Stand-in for MagicIndicator's ViewPagerHelper (not served by any registry).
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/** Lets a tab bar follow a pager's selected page. */
public class ViewPagerHelper {
    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }
}
