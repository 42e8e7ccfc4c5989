/*
 * Stand-in for the WeChat open SDK (share, sign-in and pay through the WeChat app), which no
 * registry serves. WeChat is not installed here: the API says so, nothing is sent, no answer comes.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public WXWebpageObject() {
    }

    public WXWebpageObject(String url) {
        webpageUrl = url;
    }

    @Override
    public int type() {
        return 5;
    }
}
