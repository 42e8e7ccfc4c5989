package com.meizu.flyme.wallet.card.bean;

import java.io.Serializable;

/**
 * An image a card shows: its URL and, when the server sends them, its size in pixels.
 */
public class CardImageBean implements Serializable {
    private String url;
    private int width;
    private int height;

    public CardImageBean() {
    }

    public CardImageBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
