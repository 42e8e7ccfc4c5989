/*
 * Empty generic class, used as the observer type of DataObservable.
 */
package com.ixterio.moneysdk.widget.indexablerecyclerview.observer;

public class Item<T> {
}
