package com.velrodor.sdk.user;

import com.velrodor.sdk.user.entity.UPOptional;

import java.util.List;

/**
 * 自选变化的监听器
 */
public interface OptionalDataListener {

    /**
     * 添加删除自选回调的接口
     *
     * @param optionals 当前自选列表
     */
    void onOptionalDataChange(List<UPOptional> optionals);
}
