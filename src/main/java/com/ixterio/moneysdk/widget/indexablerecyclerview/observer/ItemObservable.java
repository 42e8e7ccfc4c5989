package com.ixterio.moneysdk.widget.indexablerecyclerview.observer;

import android.database.Observable;

/**
 * 项的观察者
 */
public class ItemObservable extends Observable<ItemData> {
}
