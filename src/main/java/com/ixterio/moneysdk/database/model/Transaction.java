/*
 * Carries one transaction's values between callers through plain getters and setters, with no
 * checks except on relation. Relation is the one field cleaned on the way in and again on the way
 * out. The three currency fields are set one by one and never derived from tradeMoney or rate.
 * getConvertedAmount and hasConvertedAmount read currencyMoney and foreignCurrency under different
 * names, so their results agree only if the caller sets both fields together.
 */
package com.ixterio.moneysdk.database.model;

/**
 * In-memory form of a t_transaction row. The accounts and category are held as objects where the
 * table stores their POIDs. sourceName, rate and isSynced have no column there.
 */
@SuppressWarnings("unused")
public class Transaction {

    /**
     * Stays 0 until setId is called, since no constructor is declared and the default one assigns
     * nothing.
     */
    private long id;
    private int type;
    /**
     * Stored as buyerAccountPOID, whose column default is 0 when no account is written.
     */
    private Account buyerAccount;// 账户
    private Account sellerAccount;
    /**
     * Stored as given, with no rounding, sign check or link to currencyMoney.
     */
    private double tradeMoney;
    private Category category;
    private long tradeTime;
    private String relation;
    private String photoName;
    private String memo;
    private long createdTime;
    private long lastUpdateTime;
    private String sourceKey;
    private String ffrom;
    private String sourceName;
    private double rate;
    /**
     * Defaults to false and changes only through setSynced; nothing in this class sets it on its
     * own.
     */
    private boolean isSynced;


    public long getId() {
        return id;
    }

    public double getTradeMoney() {
        return tradeMoney;
    }

    public Category getCategory() {
        return category;
    }

    public long getTradeTime() {
        return tradeTime;
    }

    /**
     * Repeats the setter's check, so the text "null" or "NULL" is never returned as a relation.
     */
    public String getRelation() {
        return (relation == null || "null".equals(relation) || "NULL".equals(relation)) ? null : relation;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getMemo() {
        return memo;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public Account getBuyerAccount() {
        return buyerAccount;
    }

    public Account getSellerAccount() {
        return sellerAccount;
    }

    public int getType() {
        return type;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public String getSourceName() {
        return sourceName;
    }

    public double getRate() {
        return rate;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setTradeMoney(double tradeMoney) {
        this.tradeMoney = tradeMoney;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setBuyerAccount(Account buyerAccount) {
        this.buyerAccount = buyerAccount;
    }

    /**
     * Only the exact texts "null" and "NULL" become null. Other spellings such as "Null" are kept
     * as they are.
     */
    public void setRelation(String relation) {
        this.relation = (relation == null || "null".equals(relation) || "NULL".equals(relation)) ? null
                : relation;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setSynced(boolean isSynced) {
        this.isSynced = isSynced;
    }

    public void setSellerAccount(Account sellerAccount) {
        this.sellerAccount = sellerAccount;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    /**
     * Kept as given; no method here multiplies tradeMoney by it or uses it to fill currencyMoney.
     */
    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setTradeTime(long tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public void setFfrom(String ffrom) {
        this.ffrom = ffrom;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * The three currency fields are set separately, so setting currencyMoney alone leaves
     * foreignCurrency false.
     */
    private String currencyCode;
    private double currencyMoney;
    private boolean foreignCurrency;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Returns currencyMoney even when foreignCurrency is false, so a fresh object gives 0.0;
     * callers should check hasConvertedAmount first.
     */
    public double getConvertedAmount() {
        return currencyMoney;
    }

    public void setCurrencyMoney(double currencyMoney) {
        this.currencyMoney = currencyMoney;
    }

    /**
     * Returns the foreignCurrency flag as set by setForeignCurrency, for example true after
     * setForeignCurrency(true), even if currencyMoney is still 0.0.
     */
    public boolean hasConvertedAmount() {
        return foreignCurrency;
    }

    public void setForeignCurrency(boolean foreignCurrency) {
        this.foreignCurrency = foreignCurrency;
    }
}
