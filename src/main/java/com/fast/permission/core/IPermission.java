/*
 * Three callbacks, each given a permission string; denied also receives a never-ask flag.
 */
package com.fast.permission.core;

public interface IPermission {
    void ganted(String permission);
    void cancled(String permission);
    void denied(String permission,boolean isNeverAsk);
}
