/*
 * Supplies an IndexableAdapter with BankItem rows and index header rows. Each row kind has a
 * create method that inflates its own layout from the constructor's context and wraps it in a
 * matching holder. Its bind method writes text only when the holder has that type. Content rows
 * show the item's name and header rows show the header title.
 */
package com.ixterio.moneysdk.ui.common.bank

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixterio.moneysdk.R
import com.ixterio.moneysdk.widget.indexablerecyclerview.IndexableAdapter

class BankAdapter(private val context: Context): IndexableAdapter<BankItem>() {
    /**
     * Header rows use the index layout, and onBindTitleViewHolder fills only IndexViewHolder.
     */
    override fun onCreateTitleViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.select_list_index_item_layout, parent, false)
        return IndexViewHolder(view)
    }

    /**
     * Binds only ItemViewHolder rows. A null item leaves the row's text unchanged.
     */
    override fun onBindContentViewHolder(viewHolder: RecyclerView.ViewHolder?, item: BankItem?) {
        if (viewHolder is BankAdapter.ItemViewHolder) {
            item?.let {
                viewHolder.nameView.text = item.name
            }
        }
    }

    /**
     * A holder of any other type is skipped, and a null headerTitle goes straight to setText.
     */
    override fun onBindTitleViewHolder(viewHolder: RecyclerView.ViewHolder?, headerTitle: String?) {
        if (viewHolder is BankAdapter.IndexViewHolder) {
            viewHolder.indexView.text = headerTitle
        }
    }

    override fun onCreateContentViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        // With attachToRoot false, parent supplies only layout params, because RecyclerView
        // attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.select_bank_list_litem_layout, parent, false)
        return ItemViewHolder(view)
    }

    class ItemViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        /**
         * itemView must be non-null and contain select_bank_name_tv, or construction throws.
         */
        val nameView: TextView = itemView!!.findViewById<View>(R.id.select_bank_name_tv) as TextView
    }

    class IndexViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        /**
         * As with ItemViewHolder, itemView must be non-null and contain select_index_tv, or
         * construction throws.
         */
        val indexView: TextView = itemView!!.findViewById<View>(R.id.select_index_tv) as TextView
    }
}
