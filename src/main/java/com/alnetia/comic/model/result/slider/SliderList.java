/*
 * Holds the category screen's slider pages in a list that starts empty.
 */
package com.alnetia.comic.model.result.slider;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * The category screen's slider pages.
 */
public class SliderList {

    @Expose
    private java.util.List<List> List = new ArrayList<List>();

    public java.util.List<List> getList() {
        return List;
    }

}
