/*
 * Shows a two-level checklist in which each group holds a parent choice and an optional list of
 * child choices, each with a select-state bit value of 1 (selected), 2 (partly selected) or 4
 * (unselected). The list widget asks for rows through getGroupView and getChildView, which read
 * these states to choose the checked or unchecked icon. The arrow click handler expands or
 * collapses a group, and onGroupExpanded then collapses the group expanded before it. Callers
 * write states with setSelectedIds or setGroupChecked, call refreshGroupState after changing a
 * group's children to recompute its parent, and read totals with isAllChecked and isAllUnchecked.
 * The adapter keeps the caller's list by reference, so every state write lands in the caller's
 * objects.
 */
package com.ixterio.moneysdk.ui.common.selection;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixterio.common.util.collection.CollectionUtils;
import com.ixterio.moneysdk.R;

import java.util.List;

/**
 * 支持展开的多项选择列表的适配器类
 * 选择状态：1为选中，2为部分选中，4为未选中
 *
 * @see CommonMultipleChoiceVo
 */
public class MultipleChoiceExpandableAdapter extends
		BaseExpandableListAdapter {

	private LayoutInflater inflater;

	private Context context;

	/**
	 * Each entry pairs a parent VO with a children list that may be null; every method here treats
	 * a null list as having no children, except getChildVo.
	 */
	private List<ParentWithChildrenMultipleChoiceVo> groups;

	private ExpandableListView listView;

	/**
	 * Index of the group recorded by onGroupExpanded; it starts at the int default of 0.
	 */
	private int lastExpandedGroup;

	/**
	 * Up-pointing arrow built once in the constructor and reused by every expanded group row.
	 */
	private BitmapDrawable arrowDrawable;

	public MultipleChoiceExpandableAdapter(Context context,
			List<ParentWithChildrenMultipleChoiceVo> groups,
			ExpandableListView listView) {

		this.context = context;
		this.groups = groups;
		this.listView = listView;
		inflater = LayoutInflater.from(context);

		// Rotating by -180 degrees turns the bitmap upside down, and createBitmap with filtering
		// returns a new bitmap of the same width and height, so the down-arrow resource also
		// serves as the up arrow.
		Matrix matrix = new Matrix();
		matrix.postRotate(-180F);
		Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.icon_arrow_down);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		arrowDrawable = new BitmapDrawable(bitmap);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return getChildVo(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Row ids come from the model's choice id rather than from the position, which matches
		// hasStableIds returning true.
		return getChildVo(groupPosition, childPosition).getChoiceId();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {

		ChildViewHolder holder;
		// A null view means there is no recycled row to reuse, so the child widgets are looked up
		// once and kept in the view's tag; recycled rows read them back from the tag.
		if (view == null) {
			holder = new ChildViewHolder();
			view = inflater
					.inflate(R.layout.list_multi_choice_expand_child_layout,
							parent, false);
			holder.statusIcon = (ImageView) view
					.findViewById(R.id.list_item_select_status_iv);
			holder.titleView = (TextView) view
					.findViewById(R.id.list_item_title_tv);
			holder.divider = view
					.findViewById(R.id.divider);

			view.setTag(holder);

		} else {
			holder = (ChildViewHolder) view.getTag();
		}

		// Only bit 1 is tested, so state 1 shows the checked icon and states 2 and 4 both show the
		// unchecked icon.
		final boolean isChecked = ((getChildVo(groupPosition, childPosition)
				.getSelectState() & 1) == 1);
		holder.statusIcon.setImageDrawable(context.getResources().getDrawable(
				isChecked ? R.drawable.icon_item_checked
						: R.drawable.icon_item_unchecked));
		holder.titleView.setText(getChildVo(groupPosition,
				childPosition).getLabel());
		
		View divider = holder.divider;
		// The last child row of a group gets no divider; every other child row shows one.
		if (isLastChild) {
		    divider.setVisibility(View.GONE);
		} else {
		    divider.setVisibility(View.VISIBLE);
		}

		return view;
	}

	@Override
	public int getChildrenCount(int index) {

		// A null children list counts as zero children, so such a group gets no arrow and the list
		// asks it for no child rows.
		return groups.get(index).getChildren() == null ? 0 : groups
				.get(index).getChildren().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupVo(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return getGroupVo(groupPosition).getChoiceId();
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View view, ViewGroup parent) {

		GroupViewHolder holder;
		if (view == null) {
			holder = new GroupViewHolder();
			view = inflater
					.inflate(R.layout.list_multi_choice_expand_group_layout,
							parent, false);

			holder.statusIcon = (ImageView) view
					.findViewById(R.id.list_item_select_status_iv);
			holder.titleView = (TextView) view
					.findViewById(R.id.list_item_title_tv);
			holder.arrowContainer = (FrameLayout) view
					.findViewById(R.id.arrow_container);
			holder.arrowIcon = (ImageView) view
					.findViewById(R.id.list_item_arrow_iv);
			holder.divider = view.findViewById(R.id.divider);

			view.setTag(holder);
		} else {
			holder = (GroupViewHolder) view.getTag();
		}

		CommonMultipleChoiceVo vo = getGroupVo(groupPosition);

		// 设置状态图标
		final boolean isFullSelected = ((vo.getSelectState() & 1) == 1);
		// Only bit 1 gives the checked icon, so a group in the partial state 2 is drawn the same
		// way as an unselected one in state 4.
		if (isFullSelected) {
			holder.statusIcon.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.icon_item_checked));
		} else {

			final int partSelectedFlag = vo.getSelectState() & 2;
			holder.statusIcon.setImageDrawable(context
					.getResources()
					.getDrawable(
							R.drawable.icon_item_unchecked));
		}

		holder.titleView.setText(vo.getLabel());

		// The arrow and its click handler are set only for groups that have children; a childless
		// group gets its arrow background cleared.
		if (getChildrenCount(groupPosition) > 0) {//含有子身份
			ImageView arrowIcon = holder.arrowIcon;
			// An expanded group shows the rotated up arrow and hides its divider so it runs
			// straight into its first child; a collapsed group shows the down arrow and its
			// divider.
			if (isExpanded) {//已展开
				arrowIcon.setBackgroundDrawable(arrowDrawable);
				// 隐藏分割线
				holder.divider.setVisibility(View.GONE);
			} else {//未展开
				arrowIcon.setBackgroundResource(R.drawable.icon_arrow_down);
				// 显示分割线
				holder.divider.setVisibility(View.VISIBLE);
			}
			// The listener captures this binding's groupPosition and isExpanded, so a click acts
			// on the state the row was last drawn with: it expands with animation when the row was
			// drawn collapsed and collapses otherwise.
			holder.arrowContainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isExpanded) {
						listView.expandGroup(groupPosition, true);
					} else {
						listView.collapseGroup(groupPosition);
					}

				}
			});
		} else {
			holder.arrowIcon.setBackgroundDrawable(null);
		}

		return view;
	}

	/**
	 * 设置全选或者全不选
	 * 
	 * @param checked
	 *            true为全选，false为全不选
	 */
	private void setAllChecked(boolean checked) {
		// A null children list is skipped, as in setGroupChecked.
		final int selectedFlag = checked ? 1 : 4;

		// Every parent and child gets the same 1 or 4, so no group is left in the partial state 2
		// afterwards.
		final int groupCount = groups.size();
		ParentWithChildrenMultipleChoiceVo group;
		for (int i = 0; i < groupCount; i++) {
			group = groups.get(i);
			group.getParent().setSelectState(selectedFlag);

			List<CommonMultipleChoiceVo> children = group.getChildren();
			final int childCount = children == null ? 0 : children.size();
			for (int j = 0; j < childCount; j++) {
				children.get(j).setSelectState(selectedFlag);
			}
		}
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Every child row is selectable, so the list delivers child clicks.
		return true;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {

		// Runs when a group expands. Collapsing the recorded group makes a newly expanded group
		// replace the previous one: with group 2 open, expanding group 5 collapses 2 and records
		// 5. Re-expanding the recorded group skips the collapse.
		if (groupPosition != lastExpandedGroup) {
			listView.collapseGroup(lastExpandedGroup);
		}

		lastExpandedGroup = groupPosition;
	}

	/**
	 * 根据给定的id列表设置已选择项
	 *
	 * @param selectType 选择类型：2为部分选择，1为全不选，其他为全选
	 * @param parentIds  选中的父id
	 * @param childIds   选中的子id
	 */
	public void setSelectedIds(int selectType, List<Long> parentIds,
							   List<Long> childIds) {
		// Only type 2 reads the id lists. Type 1 clears everything, and any other value selects
		// everything whatever the lists contain.
		if (selectType == 2) {

			int groupCount = groups.size();
			CommonMultipleChoiceVo parentVo;

			for (int i = 0; i < groupCount; i++) {
				parentVo = groups.get(i).getParent();

				// A null or empty parentIds means no parent is selected. Ids are matched by
				// List.contains against each VO's choice id.
				final boolean isParentSelected = (CollectionUtils
						.isNotEmpty(parentIds) && parentIds
						.contains(parentVo.getChoiceId()));
				// 当父身份选中时，设置全部子身份为选中
				final int defaultChildState = isParentSelected ? 1 : 4;

				final List<CommonMultipleChoiceVo> children = groups.get(i)
						.getChildren();
				final int length = children == null ? 0 : children.size();

				CommonMultipleChoiceVo childVo;
				// 选中的子身份数量
				int selectCount = 0;
				// 未选中的子身份数量
				int unSelectCount = 0;
				for (int j = 0; j < length; j++) {
					childVo = children.get(j);

					// A selected parent forces all its children to 1, whatever childIds holds. The
					// counters are left at 0 because the parent is then set to 1 directly.
					if (isParentSelected) {
						// 如果父身份为选中，则设置全部子身份为选中
						childVo.setSelectState(defaultChildState);
					} else {

						// A null or empty childIds leaves every child of an unselected parent at
						// 4.
						final int childFlag = (CollectionUtils
								.isNotEmpty(childIds) && childIds
								.contains(childVo.getChoiceId())) ? 1 : 4;
						childVo.setSelectState(childFlag);

						if (childFlag == 1) {
							selectCount++;
						} else {
							unSelectCount++;
						}
					}
				}

				// 如果未全选择时设置父身份状态
				if (!isParentSelected) {
					// 如果选中的子身份和未选中的子身份都大于0，说明选择类型是部分选择
					final int parentState = selectCount <= 0 ? 4 : (unSelectCount <= 0 ? 1 : 2);
					// The parent state comes from the counts: no selected child gives 4, otherwise
					// no unselected child gives 1, otherwise 2. For example, 2 selected and 1
					// unselected give 2, and 0 selected give 4. A group without children has both
					// counts at 0 and so gets 4.
					parentVo.setSelectState(parentState);
				} else {
					parentVo.setSelectState(1);
				}
			}

		} else if (selectType == 1) {
			setAllChecked(false);
		} else {
			setAllChecked(true);
		}

	}

	/**
	 * 判断是否全部不选
	 * 
	 * @return true表示没有选中或部分选中的父身份
	 */
	public boolean isAllUnchecked() {

		// Mask 3 covers bits 1 and 2, so the first selected or partly selected parent ends the
		// scan with false. Only parents are read, never children, and an empty group list returns
		// true.
		boolean isAllUnchecked = true;

		final int length = groups.size();
		ParentWithChildrenMultipleChoiceVo vo;

		for (int i = 0; i < length; i++) {
			vo = groups.get(i);

			final int selectState = vo.getParent().getSelectState();
			// 选中或部分选中
			if ((selectState & 3) != 0) {
				isAllUnchecked = false;
				break;
			}
		}

		return isAllUnchecked;
	}

	/**
	 * 是否全部选中
	 * 
	 * @return true表示所有父身份都选中
	 */
	public boolean isAllChecked() {

		return areAllGroupsChecked();
	}

	/**
	 * 检查所有父元素是否选中
	 * 
	 * @return true表示所有父元素都选中
	 */
	private boolean areAllGroupsChecked() {

		// The scan stops at the first parent without bit 1, so a partial parent in state 2 counts
		// as not checked. An empty group list returns true.
		boolean isAllChecked = true;

		final int length = groups.size();
		ParentWithChildrenMultipleChoiceVo parent;
		CommonMultipleChoiceVo vo;

		for (int i = 0; i < length; i++) {
			parent = groups.get(i);
			vo = parent.getParent();

			if ((vo.getSelectState() & 1) != 1) {
				isAllChecked = false;
				break;
			}
		}

		return isAllChecked;
	}

	/**
	 * 设置父身份选中状态
	 * 
	 * @param index
	 *            父列表集合下标
	 * @param checked
	 *            是否选中
	 */
	public void setGroupChecked(int index, boolean checked) {
		// The parent and all its children receive the same value, 1 or 4, so the group ends up
		// wholly in or wholly out.
		ParentWithChildrenMultipleChoiceVo parentVo = groups.get(index);
		final int parentSelectState = checked ? 1 : 4;
		parentVo.getParent().setSelectState(parentSelectState);
		List<CommonMultipleChoiceVo> childVos = groups.get(index).getChildren();

		if (childVos != null) {

			final int childCount = childVos.size();
			for (int i = 0; i < childCount; i++) {
				childVos.get(i).setSelectState(parentSelectState);
			}
		}
	}

	/**
	 * Widgets of one group row, stored in the row's tag by getGroupView so recycled rows skip the
	 * lookups.
	 */
	private static final class GroupViewHolder {

		ImageView statusIcon;

		TextView titleView;

		FrameLayout arrowContainer;

		ImageView arrowIcon;

		View divider;
	}

	/**
	 * Widgets of one child row, stored in the row's tag by getChildView.
	 */
	private static final class ChildViewHolder {

		ImageView statusIcon;

		TextView titleView;

		View divider;
	}

	/**
	 * 刷新父节点的状态
	 * 
	 * @param groupPosition
	 *            父节点在列表中的下标
	 */
	public void refreshGroupState(int groupPosition) {

		CommonMultipleChoiceVo vo;
		int state;
		// Recomputes a parent from its children: none with bit 4 gives 1, a mix of bit-1 and other
		// children gives 2, and anything else gives 4. For example, children 1,4,1 give 2 and
		// children 4,4 give 4. A null or empty child list has no unchecked child, so its parent is
		// set to 1.
		if (hasNoUncheckedChild(groupPosition)) {
			// 设置为全部选中
			vo = groups.get(groupPosition).getParent();
			state = 1;
		} else {
			if (hasMixedChildren(groupPosition)) {
				// 设置为部分选中
				vo = groups.get(groupPosition).getParent();
				state = 2;
			} else {
				// 设置为全部不选
				vo = groups.get(groupPosition).getParent();
				state = 4;
			}
		}

		vo.setSelectState(state);
	}

	/**
	 * 判断子节点中是否既有选中项又有未选中项
	 * 
	 * @param groupPosition
	 *            父节点下标
	 * @return true表示有
	 */
	private boolean hasMixedChildren(int groupPosition) {
		// Counts bit-1 children against all the others, so a child in state 2 counts as unselected
		// here. A null or empty list returns false.
		List<CommonMultipleChoiceVo> children = groups.get(groupPosition)
				.getChildren();

		if (CollectionUtils.isNotEmpty(children)) {

			final int childCount = children.size();
			int selectCount = 0;
			int unSelectCount = 0;
			CommonMultipleChoiceVo vo;

			for (int i = 0; i < childCount; i++) {
				vo = children.get(i);
				final int childState = vo.getSelectState();
				if ((childState & 1) == 1) {
					selectCount++;
				} else {
					unSelectCount++;
				}
			}

			if (selectCount > 0 && unSelectCount > 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 判断子节点有无未选中的子身份
	 * 
	 * @param groupPosition
	 *            父节点下标
	 * @return true表示全部选中
	 */
	private boolean hasNoUncheckedChild(int groupPosition) {
		// Looks only for bit 4, so a null or empty list, or children that are all in state 1 or 2,
		// still return true.
		boolean isAllSelected = true;

		List<CommonMultipleChoiceVo> children = groups.get(groupPosition)
				.getChildren();
		if (CollectionUtils.isNotEmpty(children)) {
			final int childCount = children.size();
			for (int i = 0; i < childCount; i++) {
				CommonMultipleChoiceVo vo = children.get(i);
				final int childState = vo.getSelectState();
				if ((childState & 4) == 4) {
					isAllSelected = false;
					break;
				}
			}
		}

		return isAllSelected;
	}

	/**
	 * 获取给定下标的父身份VO
	 * 
	 * @param groupPosition
	 *            父列表集合下标
	 * @return 父身份VO
	 */
	public CommonMultipleChoiceVo getGroupVo(int groupPosition) {
		return groups.get(groupPosition).getParent();
	}

	/**
	 * 获取给定下标的子身份VO
	 * @param groupPosition 父列表集合下标
	 * @param childPosition 子列表集合下标
	 * @return 子身份VO
	 */
	public CommonMultipleChoiceVo getChildVo(
			int groupPosition, int childPosition) {
		// A null children list, or a childPosition at or beyond its size, throws here, so callers
		// must stay below getChildrenCount.
		return groups
				.get(groupPosition).getChildren()
				.get(childPosition);
	}
}
