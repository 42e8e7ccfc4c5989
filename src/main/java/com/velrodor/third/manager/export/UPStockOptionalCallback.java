/*
 * Receives watch-list entries, or null after a failed login.
 */
package com.velrodor.third.manager.export;

import com.velrodor.sdk.user.entity.UPOptional;

import java.util.List;

/**
 * 自选数据接口回调
 */
public interface UPStockOptionalCallback {
    void onGetOptionalResponse(List<UPOptional> optionals);

}
