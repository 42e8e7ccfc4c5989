/*
 * Holds one named budget line for display: budgeted, spent and remaining amounts, over-budget and
 * archived flags, a category and a note. No value here is derived from another, so callers compute
 * remaining and the over-budget flag themselves and store them through the setters.
 */
package com.ixterio.moneysdk.vo;

/**
 * BudgetItem class.
 */
public class BudgetItem {

    private double budget;
    private double spent;
    private double remaining;
    private boolean overBudget;
    private boolean archived;
    private String name;
    private String category;
    private String note;

    /**
     * Only the name is fixed at construction; every other field starts at zero, false or null
     * until its setter runs.
     */
    public BudgetItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setBudget(double budget) {
        this.budget = budget;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setOverBudget(boolean overBudget) {
        this.overBudget = overBudget;
    }

    public String getCategory() {
        return category;
    }

    public void setSpent(double spent) {
        this.spent = spent;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public String getNote() {
        return note;
    }

    public void setRemaining(double remaining) {
        this.remaining = remaining;
    }

    public double getBudget() {
        return budget;
    }

    public double getSpent() {
        return spent;
    }

    public double getRemaining() {
        return remaining;
    }

    public boolean getOverBudget() {
        return overBudget;
    }

    public boolean getArchived() {
        return archived;
    }
}
