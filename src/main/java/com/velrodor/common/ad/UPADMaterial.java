package com.velrodor.common.ad;

/** One material of an ad: a picture or a text, and the link it opens. */
public final class UPADMaterial {
    public String position = "";
    public String adId = "";
    public String id = "";
    public String tag = "";
    public String name = "";
    public String image = "";
    public String title = "";
    public String content = "";
    public boolean bold = false;
    public String color = "";
    public int width = 0;
    public int height = 0;
    public String url = "";
}
