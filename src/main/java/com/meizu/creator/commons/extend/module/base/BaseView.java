package com.meizu.creator.commons.extend.module.base;

/**
 * A screen its presenter drives.
 */
public interface BaseView {
}
