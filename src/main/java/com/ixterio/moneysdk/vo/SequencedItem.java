/*
 * Wraps a budget item with a selection flag and a creation sequence number.
 */
package com.ixterio.moneysdk.vo;

/**
 * Class SequencedItem.
 */
public class SequencedItem {

    private boolean selected;

    private BudgetItem budget;
    private long sequence;
    private static long nextSequence = 0;

    public SequencedItem(BudgetItem budget) {
        this.budget = budget;
        // The static counter is shared only by instances of this class: the first gets 0, the next
        // 1, and so on.
        sequence = nextSequence++;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public BudgetItem getBudget() {
        return budget;
    }

    public boolean isSelected() {
        return selected;
    }

    public long getSequence() {
        return sequence;
    }

}
