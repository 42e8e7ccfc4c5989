package com.meizu.flyme.wallet.entry;

/** A category icon: its resource name and the colour that goes with it. */
public class CategoryIconEntry {
    public CategoryIconEntry(String name, int color) {
        this.name = name;
        this.color = color;
    }

    private String name;
    private int color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
