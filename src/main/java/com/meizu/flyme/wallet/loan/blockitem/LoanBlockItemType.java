/*
 * Item type codes returned by the two loan block items' getItemType.
 */
package com.meizu.flyme.wallet.loan.blockitem;

public interface LoanBlockItemType {
    int LOAN = 100;
    int LOAN_RECOMMEND = 101;
}
