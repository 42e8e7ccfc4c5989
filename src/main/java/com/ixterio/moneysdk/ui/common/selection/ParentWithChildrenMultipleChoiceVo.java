/*
 * Parcelable that pairs one parent choice with its list of child choices; it forms one group in
 * the two-level selector and is returned in that selector's result intent. Parcelling writes the
 * parent as a nested parcelable and then the children as a typed list, and createFromParcel reads
 * them back in that order.
 */
package com.ixterio.moneysdk.ui.common.selection;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ParentWithChildrenMultipleChoiceVo implements Parcelable {
    private CommonMultipleChoiceVo parent;
    private List<CommonMultipleChoiceVo> children;

    /**
     * Leaves both fields null; CREATOR uses it and then fills them.
     */
    public ParentWithChildrenMultipleChoiceVo() {
    }

    public ParentWithChildrenMultipleChoiceVo(CommonMultipleChoiceVo parent,
                                              List<CommonMultipleChoiceVo> children) {
        this.parent = parent;
        this.children = children;
    }

    public CommonMultipleChoiceVo getParent() {
        return parent;
    }

    public List<CommonMultipleChoiceVo> getChildren() {
        return children;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList records each element's type along with it, so reading needs a class loader
        // that can find CommonMultipleChoiceVo.
        dest.writeParcelable(parent, flags);
        dest.writeList(children);
    }

    public static final Parcelable.Creator<ParentWithChildrenMultipleChoiceVo> CREATOR
            = new Creator<ParentWithChildrenMultipleChoiceVo>() {
        @Override
        public ParentWithChildrenMultipleChoiceVo createFromParcel(Parcel source) {
            ParentWithChildrenMultipleChoiceVo vo = new ParentWithChildrenMultipleChoiceVo();
            // The class loader of the creator's own class is used for both reads.
            vo.parent = source.readParcelable(getClass().getClassLoader());
            // readList appends into the list it is given, so a fresh list is made first.
            vo.children = new ArrayList<CommonMultipleChoiceVo>();
            source.readList(vo.children, getClass().getClassLoader());
            return vo;
        }

        @Override
        public ParentWithChildrenMultipleChoiceVo[] newArray(int size) {
            return new ParentWithChildrenMultipleChoiceVo[size];
        }
    };

}
