package com.vallaria.ad.main;

import com.vallaria.ad.bean.AdConfigListBean;

import java.util.List;

/** Answer of AdManage.getAdType: one config per ad source, or a failure. */
public interface IAdSource {
    void success(List<AdConfigListBean> list);

    void fail(int code, long requestId, String msg);
}
