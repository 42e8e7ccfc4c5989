/*
 * A list header that lays itself out in code as a vertical LinearLayout. It has full width, a
 * fixed height taken from a dimension resource, and a ripple background. It inflates a layout
 * holding the title image. setData loads a remote image into that view with Glide and a
 * placeholder, or shows a bundled drawable when no URL is given.
 */
package com.meizu.flyme.wallet.plugin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meizu.flyme.wallet.plugin.R;

public class FinanceListFragmentHeader extends LinearLayout {
    private ImageView mIv;
    public FinanceListFragmentHeader(Context context) {
        // Every constructor chains down to the three-argument form, so init runs exactly once per
        // instance.
        this(context,null);
    }

    public FinanceListFragmentHeader(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FinanceListFragmentHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // The height comes from the dimension resource rather than from XML attributes, so every
        // instance gets the same fixed height.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.finance_list_header_height)));
        setBackgroundResource(R.drawable.bg_block_ripple);
        // Inflating with this as the root attaches the children directly to the header, which lets
        // findViewById below find iv_title.
        inflate(context, R.layout.item_finance_list_main_header, this);
        mIv = (ImageView) findViewById(R.id.iv_title);
    }

    public void setData(String imgUrl){
        // A null or empty URL skips Glide and shows the local header image instead.
        if(!TextUtils.isEmpty(imgUrl)){
            Glide.with(getContext()).load(imgUrl).apply(RequestOptions.placeholderOf(R.drawable.default_plugin_icon)).into(mIv);
        }else{
            mIv.setImageResource(R.drawable.ic_header_xiaoying);
        }
    }
}
