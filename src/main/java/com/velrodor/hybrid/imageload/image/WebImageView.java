package com.velrodor.hybrid.imageload.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velrodor.base.ui.image.ImageLoader;

/** An icon of the web page's title bar or menu, loaded from the URL the page gives. */
public class WebImageView extends ImageView {

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(Context context, String url) {
        ImageLoader.load(context, url).into(this);
    }
}
