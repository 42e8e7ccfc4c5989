// Written by hand: the view properties that the kotlin-android-extensions compiler plugin would make from this layout (the Maven build has no such plugin).
package kotlinx.android.synthetic.main.add_account_layout

import android.app.Activity
import android.widget.EditText
import com.ixterio.moneysdk.R
import com.ixterio.moneysdk.ui.account.widget.InputItemView

val Activity.item1_iiv: InputItemView get() = findViewById(R.id.item1_iiv)
val Activity.item2_iiv: InputItemView get() = findViewById(R.id.item2_iiv)
val Activity.item3_iiv: InputItemView get() = findViewById(R.id.item3_iiv)
val Activity.item4_iiv: InputItemView get() = findViewById(R.id.item4_iiv)
val Activity.item5_iiv: InputItemView get() = findViewById(R.id.item5_iiv)
val Activity.item6_iiv: InputItemView get() = findViewById(R.id.item6_iiv)
val Activity.memo_et: EditText get() = findViewById(R.id.memo_et)
