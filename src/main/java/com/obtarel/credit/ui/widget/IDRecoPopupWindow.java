/*
 * Narrows the pick sheet to camera and album. It wraps the given listener in one that passes those
 * two clicks through and does nothing on cancel.
 */
package com.obtarel.credit.ui.widget;

import android.content.Context;

/** The ID-card screen's sheet: take the card with the camera or pick it from the album. */
public class IDRecoPopupWindow extends PickFilePopupWindow {
    public interface OnOitemClickListener {
        void onCameraClick() throws Exception;

        void onGalleryClick();
    }

    public IDRecoPopupWindow(Context context) {
        super(context);
    }

    /**
     * The listener is called without a null check, so it must not be null.
     */
    public void setOnOitemClickListener(final OnOitemClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onCameraClick() throws Exception {
                listener.onCameraClick();
            }

            @Override
            public void onGalleryClick() {
                listener.onGalleryClick();
            }

            @Override
            public void onCancleClick() {
            }
        });
    }
}
