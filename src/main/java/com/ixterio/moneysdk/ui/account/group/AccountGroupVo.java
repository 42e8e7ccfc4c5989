/*
 * Holds an account group for the UI as a Parcelable value that can be copied, compared and passed
 * between Android components. fromAccountGroup fills it from the database model. writeToParcel and
 * the CREATOR rebuild it field by field in one fixed order. clone and the copy constructor both
 * copy the parent chain as new objects. Equality and hashing use only groupId and name, so two
 * equal instances may differ in every other field.
 */
package com.ixterio.moneysdk.ui.account.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixterio.moneysdk.database.model.AccountGroup;

public class AccountGroupVo implements Parcelable, Cloneable {

	private long groupId;
	private String name; // 名称
	private AccountGroupVo parent; // 父节点
	private boolean defaultGroup; // 默认分组
	private int type;
	private int sortOrder; // 排序
	private long modifiedTime;

	/**
	 * Copies id, name and type. sortOrder takes the group's depth and modifiedTime takes its
	 * parent id. parent and defaultGroup stay at their defaults of null and false.
	 */
	public static AccountGroupVo fromAccountGroup(
			AccountGroup group) {
		AccountGroupVo vo = new AccountGroupVo();
		vo.setGroupId(group.getId());
		vo.setName(group.getName());
		vo.setType(group.getType());
		vo.setSortOrder(group.getDepth());
		vo.setModifiedTime(group.getParentId());
		return vo;
	}

	public long getGroupId() {
		return groupId;
	}

	public long getId() {
		return groupId;
	}

	/** fromAccountGroup keeps the group's parent id in modifiedTime. */
	public long getParentAccountGroupId() {
		return modifiedTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	/**
	 * @param parent
	 *            the parent to set
	 */
	public void setParent(AccountGroupVo parent) {
		this.parent = parent;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param defaultGroup
	 *            the defaultGroup to set
	 */
	public void setDefaultGroup(boolean defaultGroup) {
		this.defaultGroup = defaultGroup;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param sortOrder
	 *            the sortOrder to set
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * @param modifiedTime
	 *            the modifiedTime to set
	 */
	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public boolean isDefaultGroup() {
		return defaultGroup;
	}

	/**
	 * super.clone copies every field shallowly, then the parent is cloned too, recursing up the
	 * chain, so changes to the clone's ancestors leave the source's ancestors untouched.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		AccountGroupVo vo = (AccountGroupVo) super.clone();
		if (parent != null) {
			vo.parent = (AccountGroupVo) parent.clone();
		}
		return vo;
	}

	public int getType() {
		return this.type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @return the sortOrder
	 */
	public int getSortOrder() {
		return sortOrder;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires an exact class match, so an AccountGroupVo never equals a SelectAccountGroupVo
		// even when the id and name are the same.
		if (getClass() != obj.getClass()) {
			return false;
		}
		AccountGroupVo other = (AccountGroupVo) obj;
		if (groupId != other.groupId) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		return true;
	}

	/**
	 * @return the modifiedTime
	 */
	public long getModifiedTime() {
		return modifiedTime;
	}

	public boolean isSpecialType() {
		return type == 1;
	}

	/**
	 * Mixes the same two fields that equals compares. The sum runs in a long and is cut to int at
	 * the end; for example, groupId 5 with a null name gives 31 + 5 = 36, then 31 * 36 + 0 = 1116.
	 */
	@Override
	public int hashCode() {
		long result = 1;
		result = 31 * result + (int) (groupId ^ (groupId >>> 32));
		result = 31 * result + ((name == null) ? 0 : name.hashCode());
		return (int) result;
	}

	/**
	 * Rebuilds instances from the stream that writeToParcel produces; newArray goes through
	 * createArray to return a typed array.
	 */
	public static final Creator<AccountGroupVo> CREATOR = new Creator() {

		@Override
		public AccountGroupVo createFromParcel(Parcel source) {
			AccountGroupVo vo = new AccountGroupVo();
			vo.senAccountGroupVoialFrom(source);
			return vo;
		}

		@Override
		public Object[] newArray(int size) {
			return createArray(size);
		}

		public AccountGroupVo[] createArray(int size) {
			return new AccountGroupVo[size];
		}

	};

	/**
	 * Reads fields in exactly the order writeToParcel writes them, and changing one without the
	 * other misaligns every later read. The parent comes back through readValue using this class's
	 * loader, so the ancestor chain is restored with it.
	 */
	private void senAccountGroupVoialFrom(Parcel source) {
		this.groupId = source.readLong();
		this.name = source.readString();
		this.parent = (AccountGroupVo) source
				.readValue(AccountGroupVo.class.getClassLoader());
		// Must hold exactly one element to match the one-element array written for defaultGroup.
		boolean[] brr = new boolean[1];
		source.readBooleanArray(brr);
		this.defaultGroup = brr[0];
		this.type = source.readInt();
		this.sortOrder = source.readInt();
		this.modifiedTime = source.readLong();
	}

	public AccountGroupVo() {
		super();
	}

	/**
	 * Copies every field, and copies the parent recursively through this same constructor rather
	 * than sharing it.
	 */
	public AccountGroupVo(AccountGroupVo vo) {
		super();
		groupId = vo.groupId;
		name = vo.name;
		if (vo.parent != null)
			parent = new AccountGroupVo(vo.parent);
		defaultGroup = vo.defaultGroup;
		type = vo.type;
		sortOrder = vo.sortOrder;
		modifiedTime = vo.modifiedTime;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.groupId);
		dest.writeString(this.name);
		dest.writeValue(this.parent);
		dest.writeBooleanArray(new boolean[] { this.defaultGroup });
		dest.writeInt(this.type);
		dest.writeInt(this.sortOrder);
		dest.writeLong(this.modifiedTime);
	}
}
