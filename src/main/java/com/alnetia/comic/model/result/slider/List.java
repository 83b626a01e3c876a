package com.alnetia.comic.model.result.slider;

import com.google.gson.annotations.Expose;

/**
 * One slider page: its title, image and the link it opens.
 */
public class List {

    @Expose
    private String Title;
    @Expose
    private String Img;
    @Expose
    private String Link;

    public String getTitle() {
        return Title;
    }

    public String getImg() {
        return Img;
    }

    public String getLink() {
        return Link;
    }

}
