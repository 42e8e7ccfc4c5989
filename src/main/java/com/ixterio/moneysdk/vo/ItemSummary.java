/*
 * Summary row that either wraps a DayItem or carries a label and value pair, plus a flag that
 * callers toggle.
 */
package com.ixterio.moneysdk.vo;

/**
 * Class ItemSummary.
 */
public class ItemSummary {
	private DayItem item;
	private String label;
	private double value;
	private boolean flag;
	
	public ItemSummary(String label, double value) {
		this.label = label;
		this.value = value;
	}
	
	public ItemSummary(DayItem item) {
		this.item = item;
	}

	public String getLabel() {
		return label;
	}
	
	public DayItem getItem() {
		return item;
	}
	
	/**
	 * True for the label-and-value constructor, where item stays null.
	 */
	public boolean isItemMissing() {
		return item == null;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
	public boolean isFlag() {
		return flag;
	}
	
	public double getValue() {
		return value;
	}
}
