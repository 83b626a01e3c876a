package com.alnetia.comic.model.result.chapterList;

import com.google.gson.annotations.Expose;

/**
 * Book-level header that comes with a chapter list. It has the same fields as the category entry
 * and the images Book but is a separate class, so a field added to one does not reach the others.
 */
public class ParentItem {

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
     * Because this is an Integer, a fractional value such as 3.5, or a number outside the int
     * range, makes Gson throw while parsing the whole response.
     */
    @Expose
    private Integer LastChapterNo;
    @Expose
    private Integer ClassifyId;
    /**
     * Left as Object, so its content stays a generic map, or null, rather than a typed chapter.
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
