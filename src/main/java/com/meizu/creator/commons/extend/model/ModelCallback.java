package com.meizu.creator.commons.extend.model;

/**
 * Answers a model request on the main thread.
 */
public interface ModelCallback {
    void onFinish(ModelData data);

    void onError(int errorCode, String errorMsg);
}
