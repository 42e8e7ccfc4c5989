// Written by hand: the view properties that the kotlin-android-extensions compiler plugin would make from this layout (the Maven build has no such plugin).
package kotlinx.android.synthetic.main.select_icon_fragment_layout

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.ixterio.moneysdk.R

val Fragment.select_icon_rl: RecyclerView get() = view!!.findViewById(R.id.select_icon_rl)
