/*
 * Holds one account row in memory, plus data the table does not store: the AccountGroup object, a
 * list of child accounts, a total balance and a cached display name. It is Parcelable, so the
 * Parcel constructor and writeToParcel must handle the same fields in the same order. The nested
 * group goes through AccountGroup's own Parcelable code, and children are written as a list of
 * Account. Equality rests on id, name and parentId, so fields such as balance or memo do not
 * affect it.
 */
package com.ixterio.moneysdk.database.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class Account implements Parcelable {

    private long id;
    private String name;
    private long parentId;
    private double balance;
    private String currencyType;
    private String institutionName;
    private String iconName;
    private String memo;
    private int hidden;
    private long ordered;
    private int countedOutAssets;
    private long lastUpdateTime;

    private AccountGroup accountGroup;
    private List<Account> children;

    /**
     * Has no column in t_account and is changed only through setTotalBalance. Nothing here sums
     * the children's balances into it.
     */
    private double totalBalance;
    /**
     * Filled lazily by getDisplayName and carried across parceling.
     */
    private String displayName;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public AccountGroup getAccountGroup() {
        return accountGroup;
    }

    public void setAccountGroup(AccountGroup accountGroup) {
        this.accountGroup = accountGroup;
    }

    public List<Account> getChildren() {
        return children;
    }

    public void setChildren(List<Account> children) {
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(double totalBalance) {
        this.totalBalance = totalBalance;
    }

    public String getMemo() {
        return memo;
    }

    public int getCountedOutAssets() {
        return countedOutAssets;
    }

    public void setCountedOutAssets(int countedOutAssets) {
        this.countedOutAssets = countedOutAssets;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public long getOrdered() {
        return ordered;
    }

    public void setOrdered(long ordered) {
        this.ordered = ordered;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Top level means parentId is exactly -1. A parentId of 0, which is the column default for
     * parent, does not count as top level.
     */
    public boolean isTopLevel() {
        return parentId == -1;
    }

    /**
     * Builds name(currency) on first use and falls back to CNY when currencyType is null; for
     * example, name Cash with no currency gives Cash(CNY). An empty cache is rebuilt on each call,
     * but once the value is non-empty it is kept even if name or currencyType change later.
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(displayName)) {
            displayName = name + "(" + (currencyType == null ? "CNY" : currencyType) + ")";
        }
        return displayName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;
        if (getClass() != o.getClass()) {
            return false;
        }
        final Account account = (Account) o;
        // Two accounts are equal when id, name and parentId all match. TextUtils.equals treats two
        // null names as equal.
        return (id == account.getId()) && (TextUtils.equals(name, account.getName()))
                && parentId == account.getParentId();
    }

    /**
     * Hashes only id and name. Leaving parentId out still agrees with equals, because equal
     * accounts share id and name. The shift folds the upper 32 bits of id into the int result.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (id ^ (id >>> 32));
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    public Account() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change on one side must be
     * mirrored on the other, or every later field is misread.
     */
    protected Account(Parcel in) {
        id = in.readLong();
        name = in.readString();
        parentId = in.readLong();
        balance = in.readDouble();
        currencyType = in.readString();
        institutionName = in.readString();
        iconName = in.readString();
        memo = in.readString();
        hidden = in.readInt();
        ordered = in.readLong();
        countedOutAssets = in.readInt();
        lastUpdateTime = in.readLong();
        accountGroup = in.readParcelable(AccountGroup.class.getClassLoader());
        // readList fills an existing list rather than returning one, so a new ArrayList is created
        // first. The child Account objects are restored through CREATOR.
        children = new ArrayList<Account>();
        in.readList(children, Account.class.getClassLoader());
        totalBalance = in.readDouble();
        displayName = in.readString();
    }

    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the layout that the Parcel constructor reads back. accountGroup is
     * written as a nested Parcelable with the same flags.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(parentId);
        dest.writeDouble(balance);
        dest.writeString(currencyType);
        dest.writeString(institutionName);
        dest.writeString(iconName);
        dest.writeString(memo);
        dest.writeInt(hidden);
        dest.writeLong(ordered);
        dest.writeInt(countedOutAssets);
        dest.writeLong(lastUpdateTime);
        dest.writeParcelable(accountGroup, flags);
        dest.writeList(children);
        dest.writeDouble(totalBalance);
        dest.writeString(displayName);
    }
}
