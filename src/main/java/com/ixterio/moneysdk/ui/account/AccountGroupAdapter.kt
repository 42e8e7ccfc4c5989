/*
 * Shows a list of account groups as rows, each with an icon, a title, an optional subtitle and a
 * hidden list of child groups. On each bind, child groups are loaded from AccountGroupCache and
 * rebuilt into the row's holder. Tapping an expandable row animates the child list open or shut.
 * Tapping a row that is not expandable, or any child row, reports the group to itemClickListener.
 * The holder's expanded flag lives only until the next rebuild, so a recycled row always starts
 * collapsed.
 */
package com.ixterio.moneysdk.ui.account

import android.animation.ValueAnimator
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixterio.moneysdk.R
import com.ixterio.moneysdk.cache.AccountGroupCache
import com.ixterio.moneysdk.ui.account.group.AccountGroupVo
import com.ixterio.moneysdk.ui.account.group.SelectAccountGroupVo

class AccountGroupAdapter(private val context: Context, private val accountGroups: List<SelectAccountGroupVo>) : RecyclerView.Adapter<AccountGroupAdapter.AccountGroupViewHolder>() {
    /**
     * Child rows capture this listener when they are bound, while the row click reads it at click
     * time. Setting it after binding therefore reaches row clicks but not child clicks until the
     * rows are bound again.
     */
    var itemClickListener: OnItemClickListener? = null

    private fun getChildGroups(position: Int): List<AccountGroupVo> {
        // Stays an empty list when the group has no children, so addChildItems hides the child
        // area.
        var childVos: MutableList<AccountGroupVo> = ArrayList()
        val vo = accountGroups[position]
        if (vo.hasChildren()) {
            // The removal below runs through this list's iterator, so it changes the very list the
            // cache returned.
            childVos = AccountGroupCache.getChildVos(vo.groupId)
            // Group 4 never lists its child group 7
            if (vo.groupId == 4L) {
                val excludeTempGroups = childVos.iterator()
                while (excludeTempGroups.hasNext()) {
                    if (excludeTempGroups.next().groupId == 7L) {
                        excludeTempGroups.remove()
                    }
                }
            }
        }

        return childVos
    }

    override fun getItemCount(): Int {
        return accountGroups.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountGroupViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.account_group_item_layout, parent, false)
        return AccountGroupViewHolder(view)
    }

    override fun onBindViewHolder(holder: AccountGroupViewHolder, position: Int) {
        val vo = accountGroups[position] ?: return
        holder.iconView.setImageDrawable(vo.loadIcon(context))
        holder.nameView.text = vo.title
        val desc: String? = vo.description
        // TextUtils.isEmpty counts both null and "" as empty. The else branch then hides the
        // subtitle, so a recycled holder never shows text from an earlier row.
        if (!TextUtils.isEmpty(desc)) {
            holder.subTitleView.text = vo.description
            holder.subTitleView.visibility = View.VISIBLE
        } else {
            holder.subTitleView.visibility = View.GONE
        }
        // Child views are rebuilt on every bind, which also resets isExpanded to false.
        holder.addChildItems(getChildGroups(position), context, itemClickListener)
        // The listener is set again on each bind so that it captures the vo for this position, not
        // one from an earlier use of the holder.
        holder.itemView.setOnClickListener {
            if (vo.isExpandable) {
                if (holder.isExpanded) {
                    holder.collapse()
                } else {
                    holder.expand()
                }
            } else if (itemClickListener != null) {
                itemClickListener!!.onItemClick(vo as AccountGroupVo?)
            }
        }
    }

    class AccountGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.account_group_iv) as ImageView
        val nameView: TextView = itemView.findViewById(R.id.account_group_name_tv) as TextView
        val subTitleView: TextView = itemView.findViewById(R.id.account_group_sub_title_tv) as TextView
        private val childItemsLayout: LinearLayout = itemView.findViewById(R.id.child_items_ll) as LinearLayout
        /**
         * Changed by expand() and collapse(), and reset when child items are rebuilt.
         */
        var isExpanded = false
            private set

        /**
         * Each animation frame writes its integer value into the child layout's height and
         * reassigns the params so the layout is redone. For example, ofInt(0, 240) grows the area
         * from 0 to 240 px.
         */
        private fun createHeightAnimator(from: Int, to: Int): ValueAnimator {
            val valueAnimator = ValueAnimator.ofInt(from, to)
            valueAnimator.addUpdateListener { valueAnimator1 ->
                val value = valueAnimator1.animatedValue as Int
                val layoutParams = childItemsLayout.layoutParams
                layoutParams.height = value
                childItemsLayout.layoutParams = layoutParams
            }
            return valueAnimator
        }

        fun addChildItems(children: List<AccountGroupVo>?, context: Context, listener: OnItemClickListener?): View {
            isExpanded = false
            // Holds when children is null (null != false) and when it is empty; in both cases the
            // area is hidden and old child views are left in place.
            if (children?.isEmpty() != false) {
                childItemsLayout.visibility = View.GONE
            } else {
                // Clears the child views left by whatever row this holder showed before, so
                // children do not pile up.
                childItemsLayout.removeAllViews()
                for (vo in children) {
                    childItemsLayout.visibility = View.GONE
                    val layout = LayoutInflater.from(context).inflate(R.layout.account_group_child_item_layout, null, false)
                    val titleView = layout.findViewById(R.id.title_tv) as TextView
                    titleView.text = vo.name
                    childItemsLayout.addView(layout)
                    layout.setOnClickListener {
                        if (listener != null) {
                            listener.onItemClick(vo)
                        }
                    }
                }
            }
            return childItemsLayout
        }

        fun expand() {
            childItemsLayout.visibility = View.VISIBLE
            // Mode 0 is MeasureSpec.UNSPECIFIED, so the measure pass reports the full content
            // height, which is used as the target height for the animation.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
            childItemsLayout.measure(widthSpec, heightSpec)
            createHeightAnimator(0, childItemsLayout.measuredHeight).start()
            // The flag flips as soon as the animation starts, so a second tap during the opening
            // animation collapses at once.
            isExpanded = true
        }

        fun collapse() {
            // Starts from the current laid-out height rather than the measured one, so a collapse
            // begun mid-expansion shrinks from where the area is now.
            createHeightAnimator(childItemsLayout.height, 0).start()
            isExpanded = false
        }
    }

    interface OnItemClickListener {
        fun onItemClick(vo: AccountGroupVo?)
    }
}
