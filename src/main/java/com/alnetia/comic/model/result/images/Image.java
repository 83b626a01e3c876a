/*
 * Holds one page image of a chapter, read from the Url key.
 */
package com.alnetia.comic.model.result.images;

import com.google.gson.annotations.Expose;

public class Image {

    @Expose
    private String Url;

    public String getUrl() {
        return Url;
    }

}
