/*
 * Holds one page of search results mapped by Gson from a JSON reply, reusing the book List entry
 * type for its items, with paging counters alongside. Each field is a plain value read and written
 * through its getter and setter.
 */
package com.alnetia.comic.model.result.search;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Return {

    /**
     * Starts as an empty ArrayList, so a reply without this key leaves getList non-null. The
     * element type is fully qualified because List here means the imported java.util.List.
     */
    @Expose
    private List<com.alnetia.comic.model.result.book.List> List = new ArrayList<com.alnetia.comic.model.result.book.List>();
    @Expose
    private Object ParentItem;
    /**
     * The Integer counters stay null when absent from the reply, so unbox them only after a null
     * check.
     */
    @Expose
    private Integer ListCount;
    @Expose
    private Integer PageSize;
    @Expose
    private Integer PageIndex;

    /**
     *
     * @return
     * The List
     */
    public List<com.alnetia.comic.model.result.book.List> getList() {
        return List;
    }

    /**
     *
     * @param List
     * The List
     */
    public void setList(List<com.alnetia.comic.model.result.book.List> List) {
        this.List = List;
    }

    /**
     *
     * @return
     * The ParentItem
     */
    public Object getParentItem() {
        return ParentItem;
    }

    /**
     *
     * @param ParentItem
     * The ParentItem
     */
    public void setParentItem(Object ParentItem) {
        this.ParentItem = ParentItem;
    }

    /**
     *
     * @return
     * The ListCount
     */
    public Integer getListCount() {
        return ListCount;
    }

    /**
     *
     * @param ListCount
     * The ListCount
     */
    public void setListCount(Integer ListCount) {
        this.ListCount = ListCount;
    }

    /**
     *
     * @return
     * The PageSize
     */
    public Integer getPageSize() {
        return PageSize;
    }

    /**
     *
     * @param PageSize
     * The PageSize
     */
    public void setPageSize(Integer PageSize) {
        this.PageSize = PageSize;
    }

    /**
     *
     * @return
     * The PageIndex
     */
    public Integer getPageIndex() {
        return PageIndex;
    }

    /**
     *
     * @param PageIndex
     * The PageIndex
     */
    public void setPageIndex(Integer PageIndex) {
        this.PageIndex = PageIndex;
    }

}
