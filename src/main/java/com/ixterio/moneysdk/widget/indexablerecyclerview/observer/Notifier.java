/*
 * Notification hooks whose bodies are empty, so calls do nothing.
 */
package com.ixterio.moneysdk.widget.indexablerecyclerview.observer;

/**
 * 默认实现
 */
public class Notifier {
    public void notifyItemChanged(int position) {

    }

    public void notifyChanged() {

    }
}
