/*
 * Shows a full-screen, swipeable pager of zoomable images taken from a serialized MaxImage passed
 * in the launching intent under "maximg". onCreate builds the view tree in code and reads the URL
 * array and a string start index. It turns the index into the starting page, and on recreation a
 * saved pager position overrides it. The inner adapter builds one page per URL on demand, loads
 * the image into it through ImageLoader2, and removes the page again when the pager discards it.
 */
package com.velrodor.investmentadviser;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velrodor.base.ui.UPBaseActivity;
import com.velrodor.investmentadviser.download.ImageLoader2;
import com.velrodor.investmentadviser.helpers.widget.ZoomImageView;
import com.velrodor.investmentadviser.module.MaxImage;

public class ImagePagerActivity extends UPBaseActivity {

    ViewPager viewPager;
    /**
     * Starts as an empty array so the adapter reports zero pages when no MaxImage extra is
     * present.
     */
    String[] imageUrls = new String[0];
    String index = "";
    int position = 0;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout fl = new FrameLayout(this);
        fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fl.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams flPram = new FrameLayout.LayoutParams(-1, -1);
        viewPager = new ViewPager(this);
        fl.addView(viewPager, flPram);
        setContentView(fl);

        MaxImage maxImage = (MaxImage) getIntent().getSerializableExtra("maximg");
        if (maxImage != null) {
            imageUrls = maxImage.getUrl();
            index = maxImage.getIdx();
        }

        if(!TextUtils.isEmpty(index)){
            try {
                // A non-numeric index is only logged and position stays 0, so the pager opens on
                // the first image.
                position = Integer.parseInt(index);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Runs after the intent index is parsed so that, on recreation, the page saved by
        // onSaveInstanceState wins over the original index.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("STATE_POSITION");
        }

        viewPager.setAdapter(new ImagePagerAdapter(imageUrls));
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    class ImagePagerAdapter extends PagerAdapter {
        final ImagePagerActivity activity = ImagePagerActivity.this;


        private String[] images;

        ImagePagerAdapter(String[] images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This holds because instantiateItem returns the page's FrameLayout itself as the key
            // object.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout fl = new FrameLayout(ImagePagerActivity.this);
            fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fl.setBackgroundColor(Color.WHITE);
            FrameLayout.LayoutParams flPram = new FrameLayout.LayoutParams(-1, -1);
            final ZoomImageView imageView = new ZoomImageView(ImagePagerActivity.this);
            fl.addView(imageView, flPram);
            // position indexes images directly, so this relies on the pager only asking for
            // positions below getCount.
            ImageLoader2.display(imageView, images[position]);

            imageView.setOnClickListener(new FinishClickListener(this));

            // The page is added at index 0 of the container, and the same view object is later
            // handed to destroyItem, which removes it.
            container.addView(fl, 0);
            return fl;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter keeps no state of its own across recreation; only
            // the current item survives, through STATE_POSITION.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }
    }
}
