/*
 * Lets the user pick an icon from four tabbed pages. Each page is a SelectIconFragment built for
 * its page index and given the chosen icon name from the launching intent. onCreate attaches a
 * pager adapter to the ViewPager and links the TabLayout to it, which creates one tab per page.
 * Only after that does reading filter replace each tab's view with a custom icon-and-name view. It
 * also registers the listener that shows the selected tab's marker view and hides it on the
 * others. The marker on tab 0 is made visible by hand because the listener is added after that tab
 * is already selected.
 */
package com.ixterio.moneysdk.ui.common.icon

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixterio.moneysdk.R
import com.ixterio.moneysdk.ui.toobar.BaseToolbarActivity

internal class SelectIconActivity : BaseToolbarActivity() {

    /**
     * create tab layout view
     */
    private fun createTabView(name: String, iconRes: Int): View {
        val tabView = LayoutInflater.from(this).inflate(R.layout.select_icon_custom_tab_layout, null, false)
        val iconView = tabView.findViewById<View>(R.id.select_icon_bottom_iv) as ImageView
        val nameView = tabView.findViewById<View>(R.id.select_icon_name_tv) as TextView
        iconView.setImageResource(iconRes)
        nameView.text = name
        return tabView
    }

    private val filter: Unit
        get() {
            val standardName = getString(R.string.select_icon_name_standard)
            // getTabAt only finds tabs after setupWithViewPager has created them from the
            // adapter's count of four. Calling this earlier, or lowering getCount below four,
            // makes the !! throw.
            findViewById<TabLayout>(R.id.select_icon_tab_tl).getTabAt(0)!!.customView = this.createTabView(standardName, R.drawable.basic_data_standard_tab_icon)
            findViewById<TabLayout>(R.id.select_icon_tab_tl).getTabAt(0)!!.customView!!.findViewById<View>(R.id.select_view).visibility = View.VISIBLE
            val businessName = getString(R.string.select_icon_name_business)
            findViewById<TabLayout>(R.id.select_icon_tab_tl).getTabAt(1)!!.customView = this.createTabView(businessName, R.drawable.basic_data_dianshang_tab_icon)
            val simpleStyleName = getString(R.string.select_icon_name_simple_style)
            findViewById<TabLayout>(R.id.select_icon_tab_tl).getTabAt(2)!!.customView = this.createTabView(simpleStyleName, R.drawable.basic_data_simple_style_tab_icon)
            val bankName = getString(R.string.select_icon_name_bank)
            findViewById<TabLayout>(R.id.select_icon_tab_tl).getTabAt(3)!!.customView = this.createTabView(bankName, R.drawable.basic_data_bank_tab_icon)

            findViewById<TabLayout>(R.id.select_icon_tab_tl).addOnTabSelectedListener(TabSelectionListener())

        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_icon_main_layout)

        setToolbarTitle("图标")

        // A missing bundle or extra falls back to the empty string, which is passed unchanged to
        // every page.
        val iconSelected = intent.extras?.getString("extra_select_icon_date")?: Companion.EMPTY

        findViewById<TabLayout>(R.id.select_icon_tab_tl).tabMode = TabLayout.MODE_FIXED

        findViewById<ViewPager>(R.id.select_icon_page_vp).adapter = IconPagerAdapter(this, supportFragmentManager, iconSelected)
        findViewById<ViewPager>(R.id.select_icon_page_vp).currentItem = 0
        findViewById<ViewPager>(R.id.select_icon_page_vp).offscreenPageLimit = 0

        findViewById<TabLayout>(R.id.select_icon_tab_tl).setupWithViewPager(findViewById<ViewPager>(R.id.select_icon_page_vp))

        filter

    }

    companion object {

        private val EMPTY = ""
    }

    private class IconPagerAdapter (private val context: Context, fm: FragmentManager, private val iconSelected:String): FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            // This count must match the four tabs that filter customises at indexes 0 to 3.
            return 4
        }

        /**
         * FragmentPagerAdapter calls this only when the fragment manager does not already hold the
         * fragment for a position, so each page gets iconSelected each time it is created.
         */
        override fun getItem(position: Int): Fragment? {
            return SelectIconFragment.newInstance(position,iconSelected)
        }
    }

    private class TabSelectionListener : TabLayout.OnTabSelectedListener{
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.let {
                tab.customView?.let {
                    tab.customView!!.findViewById<View>(R.id.select_view).visibility = View.GONE
                }
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.let {
                tab.customView?.let {
                    tab.customView!!.findViewById<View>(R.id.select_view).visibility = View.VISIBLE
                }
            }
        }
    }
}
