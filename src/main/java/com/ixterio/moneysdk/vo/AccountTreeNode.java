/*
 * Builds a category tree in which each node holds one category, an optional list of child nodes,
 * an amount and a selection flag. Callers set the children, amount and flag after construction.
 */
package com.ixterio.moneysdk.vo;

import com.ixterio.moneysdk.database.model.Category;

import java.util.List;

/**
 * Tree node holding a category, its children and an amount.
 */
public class AccountTreeNode {

    private Category account;
    private List<AccountTreeNode> children;
    private double amount;
    private boolean selected;

    public AccountTreeNode(Category account) {
        this.account = account;
    }

    public Category getAccount() {
        return account;
    }

    /**
     * Null until setChildren runs. The list is stored as given, not copied, so code walking the
     * tree must treat null as having no children.
     */
    public List<AccountTreeNode> getChildren() {
        return children;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }

    public void setChildren(List<AccountTreeNode> children) {
        this.children = children;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
