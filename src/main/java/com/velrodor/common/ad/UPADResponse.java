package com.velrodor.common.ad;

import java.util.ArrayList;
import java.util.List;

/** An ad slot's reply: the ad, its validity window and its materials. */
public final class UPADResponse {
    public String position = "";
    public long requestTime = 0;
    public String adId = "";
    public String tag = "";
    public String feature = "";
    public String pri = "";
    public long startTime = 0;
    public long endTime = 0;
    public String message = "";
    public String body = "";
    public final List<UPADMaterial> materials = new ArrayList<>();
}
