/*
 * One repayment entry, with public fields filled from JSON. It is the element type of
 * LoanRepayModel, which getLoanRepayList returns.
 */
package com.meizu.flyme.wallet.loan.model;

import java.util.List;

public class LoanRepayInfo {
    public String openId;
    public String product;
    public String title;
    public String repayTitle;
    public String amount;
    public String repayAmount;
    public String url;
    public String iconUrl;
    public String iconName;
    public String type;
    public String buttonText;
    public List<String> desc;
}
