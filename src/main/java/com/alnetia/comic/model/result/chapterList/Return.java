package com.alnetia.comic.model.result.chapterList;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * One page of chapters for a book. ParentItem here is a typed class, while the category result
 * keeps it as Object.
 */
public class Return {

    @Expose
    private ParentItem ParentItem;
    /**
     * Starts as an empty list, so a response without this key reads as no chapters. An explicit
     * JSON null or setList(null) replaces it with null.
     */
    @Expose
    private java.util.List<List> List = new ArrayList<List>();
    @Expose
    private Integer ListCount;
    @Expose
    private Integer PageSize;
    @Expose
    private Integer PageIndex;

    /**
     * 
     * @return
     *     The ParentItem
     */
    public ParentItem getParentItem() {
        return ParentItem;
    }

    /**
     * 
     * @param ParentItem
     *     The ParentItem
     */
    public void setParentItem(ParentItem ParentItem) {
        this.ParentItem = ParentItem;
    }

    /**
     * 
     * @return
     *     The List
     */
    public java.util.List<List> getList() {
        return List;
    }

    /**
     * 
     * @param List
     *     The List
     */
    public void setList(java.util.List<List> List) {
        this.List = List;
    }

    /**
     * 
     * @return
     *     The ListCount
     */
    public Integer getListCount() {
        return ListCount;
    }

    /**
     * 
     * @param ListCount
     *     The ListCount
     */
    public void setListCount(Integer ListCount) {
        this.ListCount = ListCount;
    }

    /**
     * 
     * @return
     *     The PageSize
     */
    public Integer getPageSize() {
        return PageSize;
    }

    /**
     * 
     * @param PageSize
     *     The PageSize
     */
    public void setPageSize(Integer PageSize) {
        this.PageSize = PageSize;
    }

    /**
     * 
     * @return
     *     The PageIndex
     */
    public Integer getPageIndex() {
        return PageIndex;
    }

    /**
     * 
     * @param PageIndex
     *     The PageIndex
     */
    public void setPageIndex(Integer PageIndex) {
        this.PageIndex = PageIndex;
    }

}
