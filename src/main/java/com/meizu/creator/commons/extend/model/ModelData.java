package com.meizu.creator.commons.extend.model;

/**
 * The outcome of a model request: result 0 for success with its data.
 */
public class ModelData {
    public int result;
    public Object data;

    public ModelData(int result, Object data) {
        this.result = result;
        this.data = data;
    }
}
