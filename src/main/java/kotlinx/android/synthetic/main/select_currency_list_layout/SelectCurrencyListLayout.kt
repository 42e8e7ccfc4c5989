// Written by hand: the view properties that the kotlin-android-extensions compiler plugin would make from this layout (the Maven build has no such plugin).
package kotlinx.android.synthetic.main.select_currency_list_layout

import android.app.Activity
import com.ixterio.moneysdk.R
import com.ixterio.moneysdk.widget.indexablerecyclerview.IndexableLayout

val Activity.index_currency_ily: IndexableLayout get() = findViewById(R.id.index_currency_ily)
