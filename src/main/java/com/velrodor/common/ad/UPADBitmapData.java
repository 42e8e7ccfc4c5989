package com.velrodor.common.ad;

import android.graphics.Bitmap;

/** An ad picture ready to show, with the link it opens. */
public final class UPADBitmapData {
    public String position = "";
    public String adId = "";
    public String id = "";
    public String image = "";
    public String url = "";
    public Bitmap bitmap = null;
}
