/*
 * Holds the settings for one input row: a leading drawable, a content drawable, a title, a hint,
 * an input type, and codes for the divider, the corner arrow and the keyboard, the last three with
 * defaults. Items compare, hash and print by all eight values.
 */
package com.ixterio.moneysdk.ui.account.widget

import android.graphics.drawable.Drawable

//用户输入域item描述信息
class InputItemData(val drawable: Drawable? ,private val contentDrawable: Drawable? = null ,val title: String?
                    ,val hint: String? ,val inputType: Int
                    ,val lineType: Int = 1 //分割线
                    ,val jumpType: Int = 1 //右下角的小箭头
                    ,val keyboardType: Int = 0 //输入键盘
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InputItemData) return false
        // Drawables are compared with their own equals, and all other fields by value.
        if (this.drawable != other.drawable || this.contentDrawable != other.contentDrawable
                ||title != other.title || hint != other.hint || inputType != other.inputType
                || lineType != other.lineType || jumpType != other.jumpType
                || keyboardType != other.keyboardType) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal items hash alike; a null drawable, title, hint or
     * contentDrawable adds 0.
     */
    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + (contentDrawable?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + hint.hashCode()
        // Int fields are added unchanged. For example, two items that differ only in jumpType, 1
        // versus 2, end up with hashes 31 apart after the keyboardType step.
        result = 31 * result + inputType
        result = 31 * result + lineType
        result = 31 * result + jumpType
        result = 31 * result + keyboardType
        return result
    }
    /**
     * The private contentDrawable is printed under the label mContentDrawable.
     */
    override fun toString(): String {
        return "InputItemData(drawable=$drawable, mContentDrawable=$contentDrawable, title=$title, hint=$hint, inputType=$inputType" +
                ", lineType=$lineType, jumpType=$jumpType, keyboardType=$keyboardType)"
    }


}
