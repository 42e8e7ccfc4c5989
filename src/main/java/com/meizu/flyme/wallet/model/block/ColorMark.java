package com.meizu.flyme.wallet.model.block;

/**
 * A coloured tag shown beside a product: its text and its colour ("#RRGGBB").
 */
public class ColorMark {
    private String name;
    private String color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
