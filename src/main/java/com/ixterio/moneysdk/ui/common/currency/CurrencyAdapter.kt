/*
 * Supplies the rows of an indexed currency list. The base IndexableAdapter asks for title rows and
 * content rows separately, and this adapter inflates a different layout for each. Content rows
 * show a currency's name, code and icon, and title rows show the index heading. The view holders
 * look up their child views once, when they are created, and binding only writes into them, so the
 * layout ids must exist and be of the cast types.
 */
package com.ixterio.moneysdk.ui.common.currency

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixterio.moneysdk.R
import com.ixterio.moneysdk.widget.indexablerecyclerview.IndexableAdapter

internal class CurrencyAdapter(private val context: Context) : IndexableAdapter<IndexCurrencyCode>() {
    override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.select_list_index_item_layout,parent,false)
        return IndexTitleViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: IndexCurrencyCode?) {
        // A holder of another type or a null entity is left untouched, so a recycled row keeps
        // whatever it showed last.
        if (holder is CurrencyViewHolder && entity != null) {
            holder.nameView.text = entity.name
            holder.codeView.text = entity.code
            // CurrencyIconMap turns the icon string into a drawable resource id, which
            // ContextCompat then loads against this adapter's context.
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(
                    context,
                    CurrencyIconMap.getCurrencyIcon(entity.icon)
            ))
        }
    }

    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String?) {
        if (holder is IndexTitleViewHolder) {
            holder.titleView.text = indexTitle
        }
    }

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.select_currency_list_index_item_layout,parent,false)
        return CurrencyViewHolder(view)
    }

    internal class CurrencyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView = itemView.findViewById<View>(R.id.currency_icon_iv) as ImageView
        val nameView = itemView.findViewById<View>(R.id.currency_name_tv) as TextView
        val codeView = itemView.findViewById<View>(R.id.currency_code_tv) as TextView
    }

    internal class IndexTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val titleView = itemView.findViewById<View>(R.id.select_index_tv) as TextView
    }
}
