/*
 * Parcelable value for one selectable choice: an id, a display label and a bit-flag select state
 * that starts unselected. The selector activities build lists of these, toggle the state on click,
 * and send the selected ones back through an Intent.
 */
package com.ixterio.moneysdk.ui.common.selection;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonMultipleChoiceVo implements Parcelable {
    private long choiceId;
    private String label;
    // bit 1 marks a selected choice, 4 an unselected one
    private int selectState = 4;


    public CommonMultipleChoiceVo() {
    }

    public long getChoiceId() {
        return choiceId;
    }

    /**
     * Any value with at least one of the low three bits set is accepted. For example, 8 is
     * rejected, while 1, 2, 4 and combinations such as 5 are stored unchanged.
     */
    public void setSelectState(int selected) {
        if ((selected & 7) == 0) {
            throw new IllegalArgumentException("selected is set wrong...");
        }

        selectState = selected;
    }

    public void setChoiceId(long choiceId) {
        this.choiceId = choiceId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getSelectState() {
        return selectState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order long, string, int must match the read order in createFromParcel.
        dest.writeLong(choiceId);
        dest.writeString(label);
        dest.writeInt(selectState);
    }

    public static final Parcelable.Creator<CommonMultipleChoiceVo> CREATOR = new Creator<CommonMultipleChoiceVo>() {
        @Override
        public CommonMultipleChoiceVo createFromParcel(Parcel source) {
            CommonMultipleChoiceVo vo = new CommonMultipleChoiceVo();
            // Fields are assigned directly here, so a state read from a parcel skips the
            // setSelectState check.
            vo.choiceId = source.readLong();
            vo.label = source.readString();
            vo.selectState = source.readInt();
            return vo;
        }

        @Override
        public CommonMultipleChoiceVo[] newArray(int size) {
            return new CommonMultipleChoiceVo[size];
        }
    };
}
