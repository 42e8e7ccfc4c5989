package com.obtarel.credit.util;

/** The back side of an ID card as the recognition answers it (JSON names). */
public class IDBack {
    private String issued_by, valid_date_start, valid_date_end;

    public String getIssued_by() { return issued_by; }
    public String getValid_date_start() { return valid_date_start; }
    public String getValid_date_end() { return valid_date_end; }
}
