/*
 * Collects transaction search filters: a time range; account, book, tag and member id arrays; and
 * keyword, category and note text. The constructor starts every field at zero, null text or an
 * empty array, which is exactly the state isEmpty reports as empty. setRangeType derives the start
 * and end times from a range code, and setStartTime and setEndTime set them directly. copyFrom
 * takes over every field from another criteria object.
 */
package com.ixterio.moneysdk.vo;

import android.text.TextUtils;

import com.ixterio.moneysdk.util.DateFormatUtil;

/**
 * 查询条件
 */
public class QueryCriteria {

	private int rangeType;
	private long startTime;
	private long endTime;
	private int[] accountIds;
	
	private String keyword;
	private String category;
	private String note;
	
	private long[] bookIds;
	private long[] tagIds;
	private long[] memberIds;
	
	public QueryCriteria(){
		super();
		this.rangeType = 0;
		this.startTime = 0;
		this.endTime = 0;
		this.accountIds = new int[0];
		this.keyword = null;
		this.category = null;
		this.note = null;
		this.bookIds = new long[]{};
		this.tagIds = new long[]{};
		this.memberIds = new long[]{};
	}
	
	/**
	 * Any non-zero time, non-empty text or non-empty array makes the criteria non-empty, and so
	 * does a null array because of the null checks. rangeType itself is not tested; only the times
	 * it sets matter.
	 */
	public boolean isEmpty(){
		if(startTime == 0 && endTime == 0 
				&& accountIds != null && accountIds.length == 0 
				&& TextUtils.isEmpty(keyword) 
				&& TextUtils.isEmpty(category) 
				&& TextUtils.isEmpty(note)
				&& bookIds != null && bookIds.length == 0
				&& tagIds != null && tagIds.length == 0
				&& memberIds != null && memberIds.length == 0)
		{
			return true;
		}
		return false;
	}
	
	public void setMemberIds(long[] memberIds){
		this.memberIds = memberIds;
	}
	
	public void setTagIds(long[] tagIds){
		this.tagIds = tagIds;
	}
	
	public void setKeyword(String keyword){
		this.keyword = keyword;
	}
	
	public String getKeyword(){
		return this.keyword;
	}
	
	public void setCategory(String category){
		this.category = category;
	}
	
	public String getCategory(){
		return category;
	}
	
	public void setNote(String note){
		this.note = note;
	}
	
	public String getNote(){
		return note;
	}
	
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public void setAccountIds(int[] accountIds) {
		this.accountIds = accountIds;
	}
	
	public long getStartTime() {
		return startTime;
	}
	
	public long getEndTime() {
		return endTime;
	}
	
	// 按时间段类型设置起止时间，未知类型清空时间
	public void setRangeType(int rangeType){
		this.rangeType = rangeType;
		switch (rangeType) {
		case 1:
			this.startTime = DateFormatUtil.startOfRangeType1();
			this.endTime = DateFormatUtil.endOfRangeType1();
			break;
		case 2:
			this.startTime = DateFormatUtil.startOfRangeType2();
			this.endTime = DateFormatUtil.endOfRangeType2();
			break;
		case 3:
			this.startTime = DateFormatUtil.startOfRangeType3();
			this.endTime = DateFormatUtil.endOfRangeType3();
			break;
		case 4:
			this.startTime = DateFormatUtil.startOfRangeType4();
			this.endTime = DateFormatUtil.endOfRangeType4();
			break;
		case 5:
			this.startTime = DateFormatUtil.startOfRangeType5();
			this.endTime = DateFormatUtil.endOfRangeType5();
			break;

		default:
			// Code 0, the constructor's value, lands here, so the time filter counts as unset in
			// isEmpty.
			this.startTime = 0;
			this.endTime = 0;
			break;
		}
	}
	
	public int getRangeType(){
		return rangeType;
	}
	
	public int[] getAccountIds() {
		return accountIds;
	}
	
	public void setBookIds(long[] bookIds){
		this.bookIds = bookIds;
	}
	
	public long[] getMemberIds(){
		return memberIds;
	}
	
	public long[] getTagIds() {
		return tagIds;
	}
	
	public long[] getBookIds(){
		return bookIds;
	}
	
	/**
	 * The arrays are shared by reference with src, not copied, so changing an element through
	 * either object affects both.
	 */
	public void copyFrom(QueryCriteria src){
		this.rangeType = src.getRangeType();
		this.startTime = src.getStartTime();
		this.endTime = src.getEndTime();
		this.accountIds = src.getAccountIds();
		this.keyword = src.getKeyword();
		this.category = src.getCategory();
		this.note = src.getNote();
		this.bookIds = src.getBookIds();
		this.tagIds = src.getTagIds();
		this.memberIds = src.getMemberIds();
	}
}
