package com.velrodor.third.model;

/** A web-function grid entry as the grid view fills it from its arrays. */
public class WebGridItem extends WebListItem {

    public void setImg(String imageName) {
        this.imageName = imageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(int tag) {
        this.freeFlag = tag;
    }
}
