package com.velrodor.sdk.user;

import com.velrodor.sdk.user.entity.UPOptional;

import java.util.List;

/**
 * 查询自选数据的异步回调接口
 */
public interface OptionalCallback {

    /**
     * 调用入口
     */
    void onOptionalsLoaded(List<UPOptional> optionals);
}
