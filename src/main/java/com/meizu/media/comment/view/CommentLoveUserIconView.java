/*
 * A frame layout that shows up to three circular user avatars. The constructor inflates a layout
 * that holds three image views and keeps them in slot order. setImages loads one avatar per id
 * into the slots and hides the slots it does not fill.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.meizu.media.comment.R;
import com.meizu.media.comment.util.ImageLoader;
import com.meizu.media.comment.util.UserIcoUtils;

public class CommentLoveUserIconView extends CommentFrameLayout {

    public CommentLoveUserIconView(Context context) {
        super(context);
        init(context);
    }

    public CommentLoveUserIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentLoveUserIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private ImageView[] mImgs;

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_comment_item_love_user_icon_view, this);
        // Slot order follows these ids, and setImages fills index 0 first.
        mImgs = new ImageView[3];
        mImgs[0] = (ImageView) findViewById(R.id.iv_comment_view_item_love_user_icon_on_one);
        mImgs[1] = (ImageView) findViewById(R.id.iv_comment_view_item_love_user_icon_on_two);
        mImgs[2] = (ImageView) findViewById(R.id.iv_comment_view_item_love_user_icon_on_three);
    }

    public void setImages(Context context, String[] ids) {
        int i = 0;
        if (ids != null && ids.length > 0) {
            // Ids beyond the third are ignored; each loads the path built from its id, with the
            // default icon resource and a circle transform.
            for (; i < ids.length && i < 3; i++) {
                ImageLoader.loadImage(context
                        , mImgs[i]
                        , UserIcoUtils.getFullOriginalPathByID(String.valueOf(ids[i]), null)
                        , R.drawable.mz_comment_user_icon_default
                        , new GlideCircleTransform(context, true));
                mImgs[i].setVisibility(VISIBLE);
            }
        }

        // Continues from where loading stopped: two ids leave slot 2 gone, and null or empty ids
        // hide all three slots.
        for (; i < 3; i++) {
            mImgs[i].setVisibility(GONE);
        }
    }

}
