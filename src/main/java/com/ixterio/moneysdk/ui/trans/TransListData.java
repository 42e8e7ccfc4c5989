/*
 * Holds transactions grouped under SequencedItem headers and turns each group's transactions into
 * display rows on demand. Groups come from addGroup, and transactions come as a map keyed by a
 * budget name. getItem builds a group's rows the first time one is requested and caches them in
 * the group, with buildRows setting day labels, month notes and the last-row highlight.
 * getChildCount reads the map directly and, for a budget with no transactions, stores one empty
 * placeholder row. mode and filterTime only feed getMode and hasFilter.
 */
package com.ixterio.moneysdk.ui.trans;

import android.text.TextUtils;

import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.util.DateFormatUtil;
import com.ixterio.moneysdk.vo.EmptyTransactionItem;
import com.ixterio.moneysdk.vo.SequencedItem;
import com.ixterio.moneysdk.vo.TransactionItem;
import com.ixterio.moneysdk.widget.ReportHeaderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TransListData {

	private int mode;
	private long filterTime;
	private List<Group2> groups = new ArrayList<>();
	private Map<String, List<Transaction>> transByAccount = new HashMap<>();

	/**
	 * Expects transactions in display order, since each row is compared only with the one before
	 * it. Rows on day 05, 05 and 06 of one month get hidden true, false, true; only the first gets
	 * the month note and only the third is highlighted.
	 */
	private List<TransactionItem> buildRows(List<Transaction> transList){
		List<TransactionItem> resultList = new ArrayList<>();
		String currentDay = null;
		String currentPeriod = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
		int length = transList.size();
		for(int i=0; i<length; i++){
			Transaction trans = transList.get(i);
			TransactionItem item = new TransactionItem(trans);
			long tradeTime = trans.getTradeTime();
			// The default time zone decides which day and month a trade time falls in.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(tradeTime);
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			String dayText = day < 10 ? ("0" + day) : ("" + day);
			String dayLabelText = DateFormatUtil.formatWeek(tradeTime);
			// Calendar months are zero-based here, so period works only as a key for spotting a
			// month change, not as a readable date.
			String period = "" + year + month;
			item.setTitle(dayText);
			item.setSubtitle(dayLabelText);

			// the day label is only shown on the first row of each day
			if(!TextUtils.equals(dayText, currentDay)
					|| !TextUtils.equals(period, currentPeriod)){
				item.setHidden(true);
				currentDay = dayText;
			}else{
				item.setHidden(false);
			}
			// A new month also brings back the day label above, even when the day number repeats,
			// such as day 05 in two consecutive months.
			if(!TextUtils.equals(period, currentPeriod)){
				String label = format.format(new Date(tradeTime));
				item.setNote(label);
				currentPeriod = period;
			}
			if(i == length - 1){
				item.setHighlighted(true);
			}

			resultList.add(item);
		}
		return resultList;
	}

	public void setMode(int mode){
		this.mode = mode;
	}

	public void setFilterTime(long filterTime){
		this.filterTime = filterTime;
	}

	public void addGroup(SequencedItem item){
		groups.add(new Group2(item));
	}

	/**
	 * Out-of-range positions return a fresh EmptyTransactionItem instead of throwing. Rows start
	 * as an empty list, so the first call for a group builds them from transByAccount, or stores
	 * one placeholder when there are none; later calls reuse that cache.
	 */
	public TransactionItem getItem(int groupPosition, int childPosition) {
		if(groupPosition < 0 || groupPosition >= groups.size()){
			return new EmptyTransactionItem();
		}
		Group2 group = groups.get(groupPosition);
		if(group.rows == null || group.rows.isEmpty()){
			// Looks up the transactions by the name of the group header's budget, so the header
			// must have one.
			List<Transaction> transList = transByAccount.get(groups.get(groupPosition).source.getBudget().getName());
			List<TransactionItem> rows;
			if(transList == null || transList.isEmpty()){
				rows = new ArrayList<>();
				rows.add(new EmptyTransactionItem());
			}else{
				rows = buildRows(transList);
			}
			group.rows = rows;
		}
		List<TransactionItem> rows = groups.get(groupPosition).rows;
		if(childPosition < 0 || childPosition >= rows.size()){
			return new EmptyTransactionItem();
		}else{
			return rows.get(childPosition);
		}
	}

	public void setTransByAccount(Map<String, List<Transaction>> transByAccount){
		this.transByAccount = transByAccount;
	}

	/**
	 * Empty when there are no groups, or when the only group holds a HeaderPlaceholder.
	 */
	public boolean isEmptyState() {
		if(groups.isEmpty()){
			return true;
		}
		return groups.size() == 1 && (groups.get(0).source instanceof HeaderPlaceholder);
	}

	public int getMode() {
		return mode;
	}

	/**
	 * For a header with a budget, the count comes from transByAccount, not from the cached rows;
	 * zero transactions yields 1 after an empty placeholder row is stored. Without a budget, it
	 * returns the cached row count, which stays 0 until getItem fills the rows.
	 */
	public int getChildCount(int groupPosition) {
		Group2 group2 = groups.get(groupPosition);

		int defCount = group2.rows.size();
		SequencedItem item = getGroupHeader(groupPosition);
		if(item == null || item.getBudget() == null){
			return defCount;
		}
        List<Transaction> transList = transByAccount.get(item.getBudget().getName());
		defCount = transList == null ? 0 : transList.size();

        if(defCount == 0){
            List<TransactionItem> transactions = new ArrayList<>();
            transactions.add(new EmptyTransactionItem());
            groups.get(groupPosition).rows = transactions;
            defCount = groups.get(groupPosition).rows.size();
        }

        return defCount;
	}

	public SequencedItem getGroupHeader(int groupPosition) {
		return groups.get(groupPosition).source;
	}

	public boolean hasFilter() {
		// True when a filter time is set or the mode is 4.
		return filterTime != 0 || mode == 4;
	}

	public int getGroupCount() {
		return groups.size();
	}

	public List<TransactionItem> getChildren(int groupPosition) {
		return groups.get(groupPosition).rows;
	}

	/**
	 * Group header that carries report header data instead of a budget-backed item; it passes null
	 * to its base class.
	 */
	public static final class HeaderPlaceholder extends SequencedItem{
		private ReportHeaderView.HeaderData header;

		public HeaderPlaceholder(ReportHeaderView.HeaderData header){
			super(null);
			this.header = header;
		}

		public ReportHeaderView.HeaderData getHeader(){
			return header;
		}
	}


	/**
	 * Pairs a header with its lazily built rows.
	 */
	public static final class Group2{
		private SequencedItem source;
		private List<TransactionItem> rows;

		public Group2(SequencedItem source){
			this.source = source;
			this.rows = new LinkedList<>();
		}
	}
}
