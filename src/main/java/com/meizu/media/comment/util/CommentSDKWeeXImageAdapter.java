/*
 * Image loader for Weex pages that clears the view when the url is missing and otherwise loads the
 * url through Glide.
 */
package com.meizu.media.comment.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/** Loads the user-centre page's images with Glide. */
public class CommentSDKWeeXImageAdapter implements IWXImgLoaderAdapter {
    @Override
    public void setImage(String url, ImageView view, Object quality, Object strategy) {
        if (view == null) return;
        if (url == null || url.length() == 0) {
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view.getContext()).load(url.startsWith("//") ? "https:" + url : url).into(view);
    }
}
