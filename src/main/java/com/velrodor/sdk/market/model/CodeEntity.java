package com.velrodor.sdk.market.model;

/** A row of the local code table (stocks, indexes, funds) used by search. */
public final class CodeEntity {
    public int setCode;
    public String code;
    public String normalizedCode;
    public String name;
    public String normalizedName;
    public String pinyin;
    public int category;
    public int precise;
    public int status;
    public int usedNameId;
    public int unit;
}
