// Stand-in for the CmGame game/ad SDK's IImageLoader (closed SDK, not rebuilt).
package com.cmcm.cmgame;

public interface IImageLoader {
    void loadImage(android.content.Context context, String url, android.widget.ImageView imageView, int defaultRes);
}
