/*
 * Extends an account group with what a group-picker row shows: a title, a numeric type id, an
 * optional description, an icon and a colour. The constructor picks these from a fixed table keyed
 * by groupId. writeToParcel appends them after the base fields. The CREATOR reads the base part
 * first, builds the object through the constructor, then overwrites the extras with the parcelled
 * values. Equality and hashing stay those of the base class.
 */
package com.ixterio.moneysdk.ui.account.group;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;

import com.ixterio.moneysdk.MoneySDK;
import com.ixterio.moneysdk.R;

public class SelectAccountGroupVo extends AccountGroupVo {

    private String title;
    private long typeId;
    private String description;
    private int iconRes;
    private int color;

    /**
     * Reads strings through MoneySDK.sApplication, so that field must be set before construction.
     * The title starts as the group name and is replaced only for some ids; description stays null
     * unless a branch below sets it.
     */
    public SelectAccountGroupVo(AccountGroupVo vo) {
        super(vo);
        final long groupId = vo.getGroupId();
        title = vo.getName();
        if (groupId == 3L) {
            iconRes = R.drawable.icon_account_group_xianjin;
            color = 0xFFF98383;
            typeId = 1L;
            title = MoneySDK.sApplication.getString(R.string.trans_common_res_id_55);
        } else if (groupId == 14L) {
            iconRes = R.drawable.icon_account_group_xinyongka;
            color = 0xFFF1B43F;
            typeId = 2L;
            description = MoneySDK.sApplication.getString(R.string.SelectAccountGroupVo_res_id_1);
        } else if (groupId == 4L) {
            title = MoneySDK.sApplication.getString(R.string.SelectAccountGroupVo_res_id_2);
            iconRes = R.drawable.icon_account_group_jinrong;
            color = 0xFF5FC586;
            typeId = 3L;
        } else if (groupId == 24L) {
            title = MoneySDK.sApplication.getString(R.string.trans_common_res_id_57);
            iconRes = R.drawable.icon_account_group_jijin;
            color = 0xFF17BFBA;
            typeId = 4L;
        } else if (groupId == 25L) {
            title = MoneySDK.sApplication.getString(R.string.trans_common_res_id_58);
            iconRes = R.drawable.icon_account_group_gupiao;
            color = 0xFF17BFBA;
            typeId = 5L;
        } else if (groupId == 7L) {
            title = MoneySDK.sApplication.getString(R.string.trans_common_res_id_56);
            iconRes = R.drawable.icon_account_group_licaichanpin;
            color = 0xFF17BFBA;
            typeId = 6L;
            description = MoneySDK.sApplication.getString(R.string.SelectAccountGroupVo_res_id_6);
        } else if (groupId == 8L) {
            iconRes = R.drawable.icon_account_group_xuni;
            color = 0xFFB887EB;
            typeId = 7L;
            description = MoneySDK.sApplication.getString(R.string.SelectAccountGroupVo_res_id_7);
        } else if (groupId == 13L) {
            title = MoneySDK.sApplication.getString(R.string.SelectAccountGroupVo_res_id_8);
            iconRes = R.drawable.icon_account_group_fuzhai;
            color = 0xFFF1B43F;
            typeId = 8L;
        } else if (groupId == 16L) {
            title = MoneySDK.sApplication.getString(R.string.SelectAccountGroupVo_res_id_9);
            iconRes = R.drawable.icon_account_group_zhaiquan;
            color = 0xFFF1B43F;
            typeId = 9L;
        } else {
            // Any id outside the table gets the current time in milliseconds as its typeId, with
            // no description, a colour of 0 and an iconRes of 0.
            typeId = System.currentTimeMillis();
        }
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the typeId
     */
    public long getTypeId() {
        return typeId;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Resolves iconRes through the given context's resources; for groups outside the table iconRes
     * is 0.
     */
    public Drawable loadIcon(Context context) {
        return context.getResources().getDrawable(iconRes);
    }

    public static final Creator<SelectAccountGroupVo> CREATOR = new Creator() {

        @Override
        public SelectAccountGroupVo createFromParcel(Parcel source) {
            // Reads the base fields in the same order AccountGroupVo.writeToParcel writes them:
            // id, name, parent, defaultGroup, type, sortOrder, modifiedTime. The two must stay in
            // step.
            AccountGroupVo vo = new AccountGroupVo();
            vo.setGroupId(source.readLong());
            vo.setName(source.readString());
            vo.setParent((AccountGroupVo) source
                    .readValue(AccountGroupVo.class.getClassLoader()));
            boolean[] brr = new boolean[1];
            source.readBooleanArray(brr);
            vo.setDefaultGroup(brr[0]);
            vo.setType(source.readInt());
            vo.setSortOrder(source.readInt());
            vo.setModifiedTime(source.readLong());
            // The constructor recomputes title, typeId, description, icon and colour from groupId,
            // giving ids outside the table a fresh time-based typeId. The five reads below replace
            // all of these with the written values, so the sender's typeId survives the trip.
            SelectAccountGroupVo voo = new SelectAccountGroupVo(vo);
            voo.title = source.readString();
            voo.typeId = source.readLong();
            voo.description = source.readString();
            voo.iconRes = source.readInt();
            voo.color = source.readInt();
            return voo;
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public SelectAccountGroupVo[] createArray(int size) {
            return new SelectAccountGroupVo[size];
        }

    };

    /**
     * Kept identical to the base class, so only groupId and name count and the display fields
     * never affect equality or hashing.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeLong(this.typeId);
        dest.writeString(this.description);
        dest.writeInt(this.iconRes);
        dest.writeInt(this.color);
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /** Whether the group has sub-groups to list under it. */
    public boolean hasChildren() {
        return !com.ixterio.moneysdk.cache.AccountGroupCache.getChildVos(getGroupId()).isEmpty();
    }

    /**
     * Gives the same result as hasChildren and repeats the cache lookup each time.
     */
    public boolean isExpandable() {
        return hasChildren();
    }
}
