package com.ixterio.moneysdk.ui.addtrans.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用ItemAdapter
 */
public abstract class ItemAdapter<T> extends BaseAdapter {

	private Context context;

	private List<T> items;

	private LayoutInflater inflater;

	/**
	 * Both normal rows and drop-down rows use the same layout passed to the constructor.
	 */
	private int dropDownResourceId;

	private int resourceId;

	private boolean notifyEnabled = true;

	protected boolean loaded = false;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The current context.
	 * @param resourceId
	 *            the layout id for displaying the list item
	 */
	public ItemAdapter(Context context, int resourceId) {
		init(context, resourceId, new ArrayList<T>());
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            context
	 * @param resourceId
	 *            the layout id for displaying the list item
	 * @param items
	 *            the list of items to display
	 */
	public ItemAdapter(Context context, int resourceId, List<T> items) {
		init(context, resourceId, items);
	}

	private void init(Context context, int resoruceId, List<T> items) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dropDownResourceId = resoruceId;
		this.resourceId = resoruceId;
		this.items = items;
	}

	/**
	 * 每个Adapter必须实现的方法，创建item
	 * 
	 * @param position
	 *            the position of view
	 * @param convertView
	 *            the convert view
	 * @param parent
	 *            the parent view
	 * @param resourceId
	 *            layout resource id。
	 * @return view
	 */
	protected abstract View createItemView(int position, View convertView, ViewGroup parent, int resourceId);

	/**
	 * The list is stored as given, not copied, and must not be null because getCount calls size()
	 * on it. The view refreshes only while notifyEnabled is true.
	 */
	public void setItems(List<T> items) {
		this.items = items;
		if (notifyEnabled) {
			notifyDataSetChanged();
		}
	}

	public List<T> getItems() {
		return items;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createItemView(position, convertView, parent, dropDownResourceId);
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return createItemView(position, view, parent, resourceId);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Every notify enables notifications again for later setItems calls.
		notifyEnabled = true;
	}
}
