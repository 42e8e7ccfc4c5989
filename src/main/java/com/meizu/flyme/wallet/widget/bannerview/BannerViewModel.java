/*
 * Holds one banner's fallback drawable resource id and image URL, with value equality over both
 * fields, so two models with the same id and URL compare and hash alike.
 */
package com.meizu.flyme.wallet.widget.bannerview;

public class BannerViewModel {
    public int drawableId;
    public String bannerUrl;

    public BannerViewModel(int drawableId, String bannerUrl) {
        this.drawableId = drawableId;
        this.bannerUrl = bannerUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof BannerViewModel)) {
            return false;
        }
        BannerViewModel that = (BannerViewModel) o;
        if (drawableId != that.drawableId) {
            return false;
        }
        // A null URL equals only another null URL; otherwise String equality decides.
        return bannerUrl != null ? bannerUrl.equals(that.bannerUrl) : that.bannerUrl == null;
    }

    @Override
    public int hashCode() {
        int result = drawableId;
        result = 31 * result + (bannerUrl != null ? bannerUrl.hashCode() : 0);
        return result;
    }
}
