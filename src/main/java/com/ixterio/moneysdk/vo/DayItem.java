/*
 * Represents one period row in a statistics list, built from either a date string or a timestamp
 * with a label, and carrying an amount, a balance and a selection flag. The format code decides
 * how getDisplayText builds its cached text. equals and hashCode combine that text with the amount
 * and balance, while compareTo orders by amount alone.
 */
package com.ixterio.moneysdk.vo;

import android.text.TextUtils;

/**
 * 按日期显示的统计项
 */
public class DayItem implements Comparable{

	private String label;
	private String date;
	private long timestamp;
	private int format;

	
	private double amount;
	private double balance;
	private boolean selected;
	private String displayText;
	
	public DayItem(long timestamp, String label) {
		this.timestamp = timestamp;
		this.label = label;
	}

	public DayItem(String date) {
		this.date = date;
	}
	
	/**
	 * Returns 1, -1 or 0; amounts 5.0 against 3.0 give 1. A NaN on either side fails both tests
	 * and gives 0.
	 */
	public int compareByAmount(DayItem other){
		if(this.getAmount() > other.getAmount()){
			return 1;
		}else if(this.getAmount() < other.getAmount()){
			return -1;
		}else{
			return 0;
		}
	}

	@Override
	public boolean equals(Object object){
		if (object == null) {
			return false;
        }
        if (this.getClass() != object.getClass()) {
            return false;
        }
        if (this == object) {
            return true;
        }
        DayItem other = (DayItem)object;
        // Double.compare counts NaN equal to NaN and 0.0 unequal to -0.0. The getDisplayText calls
        // also fill each item's cached text as a side effect.
        return (TextUtils.equals(this.getDisplayText(), other.getDisplayText()) 
        		&& Double.compare(this.getAmount(), other.getAmount()) == 0 
        		&& Double.compare(this.getBalance(), other.getBalance()) == 0);
	}
	
	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public double getAmount() {
		return amount;
	}
	
	public double getBalance() {
		return balance;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public String getDate() {
		return date;
	}
	
	public String getDisplayText() {
		// The text is built once, so calling setFormat after non-empty text exists has no effect.
		// Formats 0 and 1 split date on dashes and need two or three parts, so a-b-c becomes a.b.c
		// under format 1. Formats 3 and 4 use the label, and any other code leaves the text null.
		if(TextUtils.isEmpty(displayText)){
			switch (format) {
			case 0:
				String[] strs = date.split("-"); 
				displayText = strs[0] + "年" + strs[1] +"月";
				break;
			case 1:
				String[] strs1 = date.split("-"); 
				displayText = strs1[0] + "." + strs1[1] + "." + strs1[2];
				break;
			case 2:
				displayText = date + "年";
				break;
			case 3:
				displayText = label;
				break;
			case 4:
				displayText = label;
				break;
			default:
				break;
				
			}
		}
		return displayText;
	}

	public long getTimestamp() {
		return timestamp;
	}
	
	public void setFormat(int format){
		this.format = format;
	}
	
	public int getFormat(){
		return this.format;
	}
	
	@Override
	public int compareTo(Object another) {
		return this.compareByAmount((DayItem)another);
	}
	
	@Override
	public int hashCode(){
		int amountHash = Double.valueOf(getAmount()).hashCode();
		int balanceHash = Double.valueOf(getBalance()).hashCode();
		int hashCode = amountHash + 31;
		hashCode = hashCode * 31 + balanceHash;
		String text = getDisplayText();
		return hashCode * 31 + (text == null ? 0 : text.hashCode());
	}
}
