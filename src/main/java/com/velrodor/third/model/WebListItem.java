package com.velrodor.third.model;

/** An entry of the web-function grid: its title, its picture's drawable name and its "new" flag (1). */
public class WebListItem {

    protected String title;
    protected String imageName;
    protected int freeFlag;

    public String getTitle() {
        return title;
    }

    public String getImageName() {
        return imageName;
    }

    public int getFreeFlag() {
        return freeFlag;
    }
}
