/*
 * Empty class, used as the observer type of ItemObservable.
 */
package com.ixterio.moneysdk.widget.indexablerecyclerview.observer;

public class ItemData {
}
