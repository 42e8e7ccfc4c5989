/*
 * Models one account group row and keeps a derived isAsset flag in step with its type: any type
 * except 2 counts as an asset. The flag is recomputed in the full constructor and in setType, and
 * it travels through Parcel as a single byte. TYPES holds 23, 24 and 25, none of which is 2, so
 * each of them yields isAsset true.
 */
package com.ixterio.moneysdk.database.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountGroup implements Parcelable {

    private long id;
    private String name;
    private long parentId;
    private int type;
    private int depth;
    /**
     * Derived from type. After the no-arg constructor, type is 0 and isAsset stays false until
     * setType runs, although setType(0) would give true.
     */
    private boolean isAsset;

    public static final int[] TYPES = new int[]{23, 24, 25};

    public AccountGroup() {
    }

    public AccountGroup(long id, String name, long parentId, int type, int depth) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.type = type;
        this.depth = depth;
        isAsset = type != 2;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getParentId() {
        return parentId;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * Setting type also resets isAsset; for example, setType(2) gives false and setType(24) gives
     * true.
     */
    public void setType(int type) {
        this.type = type;
        isAsset = type != 2;
    }

    public int getType() {
        return type;
    }

    public boolean isAsset() {
        return isAsset;
    }

    /**
     * Reads in the order writeToParcel writes. isAsset is taken from its byte rather than
     * recomputed from type, so the flag arrives exactly as it was sent.
     */
    protected AccountGroup(Parcel in) {
        id = in.readLong();
        name = in.readString();
        parentId = in.readLong();
        type = in.readInt();
        depth = in.readInt();
        isAsset = in.readByte() != 0;
    }

    public static final Creator<AccountGroup> CREATOR = new Creator<AccountGroup>() {
        @Override
        public AccountGroup createFromParcel(Parcel in) {
            return new AccountGroup(in);
        }

        @Override
        public AccountGroup[] newArray(int size) {
            return new AccountGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(parentId);
        dest.writeInt(type);
        dest.writeInt(depth);
        // The boolean goes out as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (isAsset ? 1 : 0));
    }
}
