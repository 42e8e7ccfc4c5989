/*
 * Wraps a single image view as a RecyclerView row holder and exposes it through a public field.
 */
package com.meizu.flyme.wallet.card.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meizu.flyme.wallet.card.widget.ResizableImageView;

public class BannerImageHolder extends RecyclerView.ViewHolder {

    public ResizableImageView imageView;

    public BannerImageHolder(View itemView) {
        super(itemView);
        // The cast throws ClassCastException unless the row view passed in is itself a
        // ResizableImageView.
        imageView = (ResizableImageView) itemView;
    }

}
