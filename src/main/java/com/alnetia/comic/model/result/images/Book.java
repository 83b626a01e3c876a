package com.alnetia.comic.model.result.images;

import com.google.gson.annotations.Expose;

/**
 * Book details carried inside a chapter's image result. The fields match ParentItem and the
 * category entry one for one, but changes must be made in each class separately.
 */
public class Book {

    @Expose
    private Integer Id;
    @Expose
    private String Title;
    @Expose
    private String FrontCover;
    @Expose
    private String RefreshTime;
    @Expose
    private String RefreshTimeStr;
    @Expose
    private String Explain;
    @Expose
    private String SerializedState;
    @Expose
    private String Author;
    /**
     * Because this is an Integer, a fractional or out-of-range value makes Gson throw, and the
     * whole image result then fails to parse.
     */
    @Expose
    private Integer LastChapterNo;
    @Expose
    private Integer ClassifyId;
    /**
     * Kept as Object, so it holds Gson's generic map form or null. Any numbers inside it come back
     * as Double.
     */
    @Expose
    private Object LastChapter;

    /**
     * 
     * @return
     *     The Id
     */
    public Integer getId() {
        return Id;
    }

    /**
     * 
     * @param Id
     *     The Id
     */
    public void setId(Integer Id) {
        this.Id = Id;
    }

    /**
     * 
     * @return
     *     The Title
     */
    public String getTitle() {
        return Title;
    }

    /**
     * 
     * @param Title
     *     The Title
     */
    public void setTitle(String Title) {
        this.Title = Title;
    }

    /**
     * 
     * @return
     *     The FrontCover
     */
    public String getFrontCover() {
        return FrontCover;
    }

    /**
     * 
     * @param FrontCover
     *     The FrontCover
     */
    public void setFrontCover(String FrontCover) {
        this.FrontCover = FrontCover;
    }

    /**
     * 
     * @return
     *     The RefreshTime
     */
    public String getRefreshTime() {
        return RefreshTime;
    }

    /**
     * 
     * @param RefreshTime
     *     The RefreshTime
     */
    public void setRefreshTime(String RefreshTime) {
        this.RefreshTime = RefreshTime;
    }

    /**
     * 
     * @return
     *     The RefreshTimeStr
     */
    public String getRefreshTimeStr() {
        return RefreshTimeStr;
    }

    /**
     * 
     * @param RefreshTimeStr
     *     The RefreshTimeStr
     */
    public void setRefreshTimeStr(String RefreshTimeStr) {
        this.RefreshTimeStr = RefreshTimeStr;
    }

    /**
     * 
     * @return
     *     The Explain
     */
    public String getExplain() {
        return Explain;
    }

    /**
     * 
     * @param Explain
     *     The Explain
     */
    public void setExplain(String Explain) {
        this.Explain = Explain;
    }

    /**
     * 
     * @return
     *     The SerializedState
     */
    public String getSerializedState() {
        return SerializedState;
    }

    /**
     * 
     * @param SerializedState
     *     The SerializedState
     */
    public void setSerializedState(String SerializedState) {
        this.SerializedState = SerializedState;
    }

    /**
     * 
     * @return
     *     The Author
     */
    public String getAuthor() {
        return Author;
    }

    /**
     * 
     * @param Author
     *     The Author
     */
    public void setAuthor(String Author) {
        this.Author = Author;
    }

    /**
     * 
     * @return
     *     The LastChapterNo
     */
    public Integer getLastChapterNo() {
        return LastChapterNo;
    }

    /**
     * 
     * @param LastChapterNo
     *     The LastChapterNo
     */
    public void setLastChapterNo(Integer LastChapterNo) {
        this.LastChapterNo = LastChapterNo;
    }

    /**
     * 
     * @return
     *     The ClassifyId
     */
    public Integer getClassifyId() {
        return ClassifyId;
    }

    /**
     * 
     * @param ClassifyId
     *     The ClassifyId
     */
    public void setClassifyId(Integer ClassifyId) {
        this.ClassifyId = ClassifyId;
    }

    /**
     * 
     * @return
     *     The LastChapter
     */
    public Object getLastChapter() {
        return LastChapter;
    }

    /**
     * 
     * @param LastChapter
     *     The LastChapter
     */
    public void setLastChapter(Object LastChapter) {
        this.LastChapter = LastChapter;
    }

}
