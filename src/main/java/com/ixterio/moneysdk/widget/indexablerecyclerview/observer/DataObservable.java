package com.ixterio.moneysdk.widget.indexablerecyclerview.observer;

import android.database.Observable;

/**
 * 数据观察者
 */
public class DataObservable extends Observable<Item> {
}
