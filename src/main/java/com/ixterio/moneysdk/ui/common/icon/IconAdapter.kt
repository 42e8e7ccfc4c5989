/*
 * Shows a list of icons with a single selection, kept in each IconInfo's isSelected flag rather
 * than in the adapter. Binding picks the catalog drawable for the item's name, or the default shop
 * icon when the catalog has none, and copies the flag onto the row's selected state. A click
 * rewrites every flag so that only that position is selected. It then refreshes all rows and tells
 * the optional listener.
 */
package com.ixterio.moneysdk.ui.common.icon

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ixterio.moneysdk.R
import com.ixterio.moneysdk.helper.IconCatalog

class IconAdapter(private val context: Context, private val iconEntities: List<IconInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null

    /**
     * With three items and position 1, the flags become false, true, false. A position at or
     * beyond the item count clears every flag, and a negative position changes nothing.
     */
    private fun selectPosition(position: Int) {
        if (position < 0) return
        val itemCount = getItemCount()
        for (i in 0 until itemCount) {
            val item = iconEntities[i]
            item?.isSelected = (i == position)
        }

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createIconViewHolder(group, i)
    }

    override fun getItemCount(): Int {
        return iconEntities.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        bindIconViewHolder(holder as IconViewHolder, i)
    }

    private fun createIconViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {

        val view = LayoutInflater.from(context).inflate(R.layout.select_icon_item_layout, parent, false)

        return IconViewHolder(view)
    }


    private fun bindIconViewHolder(holder: IconViewHolder, position: Int) {
        val item = iconEntities[position]

        if (item == null) return
        val item_icon_id = if(IconCatalog.hasIcon(item.name)) IconCatalog.getIconResId(item.name) else IconCatalog.DEFAULT_SHOP_ICON
        holder.iconView.setImageResource(item_icon_id)
        holder.itemView.isSelected = item.isSelected

        holder.itemView.setOnClickListener {
            selectPosition(position)
            holder.itemView.isSelected = iconEntities[position].isSelected
            notifyDataSetChanged()
            onItemClickListener?.onItemClick(it, position)
        }

    }

    internal class IconViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView = itemView.findViewById<View>(R.id.icon_iv) as ImageView
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

}
