/*
 * Renders a single fixed URL: newInstance stores it, lazy loading is off, and startLoadUrl hands
 * the stored URL to onUrlLoad.
 */
package com.meizu.flyme.wallet.weex;

public class SimpleUrlWeexFragment extends BaseWeexFragment {

    private String mUrl;


    public static SimpleUrlWeexFragment newInstance(String url) {
        SimpleUrlWeexFragment fragment = new SimpleUrlWeexFragment();
        fragment.mUrl = url;

        return fragment;
    }


    @Override
    protected void startLoadUrl() {
        onUrlLoad(mUrl);
    }

    @Override
    protected boolean enableLazyLoad() {
        return false;
    }


}
