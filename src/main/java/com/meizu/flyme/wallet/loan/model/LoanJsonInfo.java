/*
 * One titled group of loan products, with the entries in items.
 */
package com.meizu.flyme.wallet.loan.model;

import java.util.List;

public class LoanJsonInfo {
    public String title;
    public String type;
    public List<LoanInfo> items;
}
