/*
 * Shows a grid of icon names from one of four catalog lists and hands the one the user taps back
 * to the host activity. newInstance stores the list type and the current choice as arguments, and
 * onCreate reads them back. onCreateView inflates the layout, then onActivityCreated sets a
 * four-column grid and builds the adapter. The type picks which catalog list becomes IconInfo
 * items, and any entry equal to the current choice is flagged as selected. A tap puts that item's
 * name in a result intent and finishes the activity.
 */
package com.ixterio.moneysdk.ui.common.icon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixterio.moneysdk.R
import com.ixterio.moneysdk.helper.IconCatalog
import com.ixterio.moneysdk.ui.BaseFragment2
import kotlinx.android.synthetic.main.select_icon_fragment_layout.*

/**
 * Icon-picker that shows a catalog of images from which the user can select the desired icon.
 */

private const val ARG_SELECT_ICON_TYPE = "select_icon_type"
/**
 * Argument keys shared by newInstance, which writes them, and onCreate, which reads them.
 */
private const val ARG_SELECT_ICON_INIT = "select_icon_init"

class SelectIconFragment : BaseFragment2() {

    private var iconType: Int = 0
    private var selectedIcon: String? = null
    /**
     * Starts empty, so a type outside 0 to 3 leaves the grid with no items.
     */
    private var icons: List<IconInfo> = ArrayList()

    private fun setupAdapter() {
        // The value 0 uses the general names, 1 the shop names, 2 the account names and 3 the bank
        // names; any other type keeps the current list.
        this.icons = when(iconType){
            0 -> buildFirstIconList()
            1 -> buildSecondIconList()
            2 -> buildThirdIconList()
            3 -> buildFourthIconList()
            else -> icons
        }
        // Throws if the fragment has no context at this point.
        val adapter = IconAdapter(context!!, icons)
        adapter.onItemClickListener =
            object : IconAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The host activity is handed the chosen icon name and closed
                    if (activity != null) {
                        val intent = Intent()
                        // position indexes the same icons list given to the adapter, so the tapped
                        // cell and the returned name match.
                        intent.putExtra("extra_select_icon_date", icons[position].name)
                        activity?.setResult(Activity.RESULT_OK, intent)
                        activity?.finish()
                    }
                }
            }

        if (context != null) {
            select_icon_rl.adapter = adapter
        }
    }

    /**
     * A null catalog gives an empty list; otherwise every name becomes one item, in catalog order,
     * with capacity set to the name count.
     */
    private fun buildFirstIconList(): List<IconInfo> {
        val iconNames = IconCatalog.getIconNames()
        var mList: MutableList<IconInfo> = ArrayList()
        if (iconNames == null) return mList

        val len = iconNames.size
        mList = ArrayList(len)

        for (iconName in iconNames) {
            val item = IconInfo()
            item.name = iconName
            // With selectedIcon "home", every entry named "home" is flagged, duplicates included;
            // if selectedIcon is null, no non-null name is flagged.
            if (iconName == selectedIcon) {
                item.isSelected = true
            }

            mList.add(item)
        }
        return mList
    }

    /**
     * Same build as buildFirstIconList, but over the shop names.
     */
    private fun buildSecondIconList(): List<IconInfo> {
        val iconNames = IconCatalog.getShopIconNames()
        var mList: MutableList<IconInfo> = ArrayList()
        if (iconNames == null) return mList

        val len = iconNames.size
        mList = ArrayList(len)

        for (iconName in iconNames) {
            val item = IconInfo()
            item.name = iconName
            if (iconName == selectedIcon) {
                item.isSelected = true
            }

            mList.add(item)
        }
        return mList
    }

    /**
     * Same build as buildFirstIconList, but over the account names.
     */
    private fun buildThirdIconList(): List<IconInfo> {
        val iconNames = IconCatalog.getAccountIconNames()
        var mList: MutableList<IconInfo> = ArrayList()
        if (iconNames == null) return mList

        val len = iconNames.size
        mList = ArrayList(len)

        for (iconName in iconNames) {
            val item = IconInfo()
            item.name = iconName
            if (iconName == selectedIcon) {
                item.isSelected = true
            }

            mList.add(item)
        }
        return mList
    }

    /**
     * Same build as buildFirstIconList, but over the bank names.
     */
    private fun buildFourthIconList(): List<IconInfo> {
        val iconNames = IconCatalog.getBankIconNames()
        var mList: MutableList<IconInfo> = ArrayList()
        if (iconNames == null) return mList

        val len = iconNames.size
        mList = ArrayList(len)

        for (iconName in iconNames) {
            val item = IconInfo()
            item.name = iconName
            if (iconName == selectedIcon) {
                item.isSelected = true
            }

            mList.add(item)
        }
        return mList
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val gridLayoutManager =
            GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false)
        // The layout manager is set before setupAdapter attaches the adapter, so the items are
        // laid out four to a row.
        select_icon_rl.layoutManager = gridLayoutManager

        setupAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the fragment was created without arguments, as happens when newInstance is not
        // used.
        iconType = arguments!!.getInt(ARG_SELECT_ICON_TYPE)
        selectedIcon = arguments!!.getString(ARG_SELECT_ICON_INIT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(activity).inflate(
            R.layout.select_icon_fragment_layout,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Stores both values so onCreate can read them.
         */
        fun newInstance(iconType: Int, iconSelected: String): SelectIconFragment {
            val fragment = SelectIconFragment()
            val args = Bundle()
            args.putInt(ARG_SELECT_ICON_TYPE, iconType)
            args.putString(ARG_SELECT_ICON_INIT, iconSelected)
            fragment.arguments = args
            return fragment
        }
    }
}
