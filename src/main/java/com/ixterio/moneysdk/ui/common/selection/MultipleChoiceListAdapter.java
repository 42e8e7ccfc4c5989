/*
 * Shows a flat list of choices as rows with a label and an icon that is checked when bit 1 of the
 * item's select state is set. It builds on ItemAdapter: createItemView uses that class's inflater,
 * its item accessors and the layout resource passed in. setSelectedIds and setAllChecked write 1
 * or 4 into the items in place, and isAllUnchecked and isMixed scan the items to give callers a
 * summary.
 */
package com.ixterio.moneysdk.ui.common.selection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.ui.addtrans.widget.ItemAdapter;

import java.util.List;

/**
 * 多项选择ListView的适配器类
 * 选择状态：1为选中，4为未选中
 *
 * @see CommonMultipleChoiceVo
 */
public class MultipleChoiceListAdapter extends
		ItemAdapter<CommonMultipleChoiceVo> {

	/**
	 * Kept from the constructor to load the status icon drawables in createItemView.
	 */
	private Context context2;

	public MultipleChoiceListAdapter(Context context, int layoutRes,
			List<CommonMultipleChoiceVo> data) {
		super(context, layoutRes, data);

		context2 = context;
	}

	@Override
	protected View createItemView(final int position, View itemView,
			ViewGroup parent, int layoutRes) {

		ViewHolder2 holder;
		// Without a recycled view, the row is inflated and its widgets are cached in the tag;
		// recycled rows read them back from the tag.
		if (itemView == null) {
			itemView = getInflater().inflate(layoutRes, parent, false);
			holder = new ViewHolder2();

			holder.statusIcon = (ImageView) itemView
					.findViewById(R.id.list_item_select_status_iv);
			holder.titleView = (TextView) itemView
					.findViewById(R.id.list_item_title_tv);

			itemView.setTag(holder);

		} else {
			holder = (ViewHolder2) itemView.getTag();
		}

		final CommonMultipleChoiceVo vo = getItem(position);
		holder.titleView.setText(vo.getLabel());

		// 设置选择状态图标
		final boolean isChecked = ((vo.getSelectState() & 1) == 1);
		// Only bit 1 chooses the checked icon; any other state, including 4, shows the unchecked
		// one.
		holder.statusIcon.setImageDrawable(context2.getResources().getDrawable(
				isChecked ? R.drawable.icon_item_checked
						: R.drawable.icon_item_unchecked));

		return itemView;
	}

	/**
	 * 根据给定的id列表设置已选择项
	 * 
	 * @param selectType
	 *            选择类型：2为部分选择，1为全不选，其他为全选
	 * @param ids
	 *            选中的id列表
	 */
	public void setSelectedIds(int selectType, List<Long> ids) {
		// Type 2 with a non-empty list marks each item 1 if its id is in ids and 4 otherwise. Type
		// 2 with a null or empty list falls through to the last branch and selects everything, as
		// does any type other than 1.
		if (selectType == 2 && ids != null
				&& !ids.isEmpty()) {

			final List<CommonMultipleChoiceVo> items = getItems();
			CommonMultipleChoiceVo vo = null;
			boolean isChecked = false;
			final int length = items.size();
			for (int i = 0; i < length; i++) {
				vo = items.get(i);
				isChecked = ids.contains(vo.getChoiceId());
				vo.setSelectState(isChecked ? 1 : 4);
			}

		} else if (selectType == 1) {
			setAllChecked(false);
		} else {
			// 全选
			setAllChecked(true);
		}
	}

	/**
	 * 是否全部选中（没有未选中的项）
	 * 
	 * @return true表示没有未选中的项
	 */
	public boolean isAllUnchecked() {
		// Returns false at the first item with bit 4, so true means every item lacks bit 4. An
		// empty list returns true.
		boolean isAllChecked = true;
		final int count = getItems().size();
		for (int i = 0; i < count; i++) {
			final CommonMultipleChoiceVo vo = getItem(i);
			if ((vo.getSelectState() & 4) == 4) {
				isAllChecked = false;
				break;
			}
		}

		return isAllChecked;
	}

	/**
	 * 是否同时存在选中和未选中的项
	 * 
	 * @return true表示既有选中项又有未选中项
	 */
	public boolean isMixed() {

		final List<CommonMultipleChoiceVo> items = getItems();
		final int length = items.size();

		// Records whichever kind of item appears first and returns true at the first item of the
		// other kind; items with neither bit 1 nor bit 4 are skipped. For example, states 1,1,4
		// give true at the third item, states 4,4 give false, and an empty list gives false.
		boolean hasSelected = false;
		boolean hasUnSelected = false;
		boolean isMixed = false;
		for (int i = 0; i < length; i++) {
			if ((items.get(i).getSelectState() & 1) == 1) {
				if (!hasUnSelected) {
					if (!hasSelected) {
						hasSelected = true;
					}
					continue;
				}
				isMixed = true;
				break;
			} else {
				if ((items.get(i).getSelectState() & 4) == 4) {
					if (!hasSelected) {
						hasUnSelected = true;
						continue;
					}

					isMixed = true;
					break;
				}
			}
		}

		return isMixed;

	}

	/**
	 * 设置全选或者全不选
	 * 
	 * @param checked
	 *            true为全选，false为全不选
	 */
	private void setAllChecked(boolean checked) {

		final List<CommonMultipleChoiceVo> items = getItems();
		CommonMultipleChoiceVo vo = null;
		final int length = items.size();
		// Every item receives the same 1 or 4. The method calls no redraw, so rows show the change
		// only the next time they are bound.
		final int checkedFlag = checked ? 1 : 4;
		for (int i = 0; i < length; i++) {
			vo = items.get(i);
			vo.setSelectState(checkedFlag);
		}
	}

	private static final class ViewHolder2 {

		ImageView statusIcon;

		TextView titleView;

	}

	@Override
	public long getItemId(int position) {

		// Row ids come from each item's choice id rather than from its position.
		return getItem(position).getChoiceId();
	}
}
