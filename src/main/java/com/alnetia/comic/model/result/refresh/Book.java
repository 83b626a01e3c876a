package com.alnetia.comic.model.result.refresh;

import com.google.gson.annotations.Expose;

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
    private Object SerializedState;
    @Expose
    private Object Author;
    @Expose
    private Integer LastChapterNo;
    @Expose
    private Integer ClassifyId;
    @Expose
    private Object LastChapter;
    @Expose
    private Object Chapters;
    @Expose
    private Object MoreUrl;
    @Expose
    private Boolean Recommend;

    /**
     *
     * @return
     * The Id
     */
    public Integer getId() {
        return Id;
    }

    /**
     *
     * @param Id
     * The Id
     */
    public void setId(Integer Id) {
        this.Id = Id;
    }

    /**
     *
     * @return
     * The Title
     */
    public String getTitle() {
        return Title;
    }

    /**
     *
     * @param Title
     * The Title
     */
    public void setTitle(String Title) {
        this.Title = Title;
    }

    /**
     *
     * @return
     * The FrontCover
     */
    public String getFrontCover() {
        return FrontCover;
    }

    /**
     *
     * @param FrontCover
     * The FrontCover
     */
    public void setFrontCover(String FrontCover) {
        this.FrontCover = FrontCover;
    }

    /**
     *
     * @return
     * The RefreshTime
     */
    public String getRefreshTime() {
        return RefreshTime;
    }

    /**
     *
     * @param RefreshTime
     * The RefreshTime
     */
    public void setRefreshTime(String RefreshTime) {
        this.RefreshTime = RefreshTime;
    }

    /**
     *
     * @return
     * The RefreshTimeStr
     */
    public String getRefreshTimeStr() {
        return RefreshTimeStr;
    }

    /**
     *
     * @param RefreshTimeStr
     * The RefreshTimeStr
     */
    public void setRefreshTimeStr(String RefreshTimeStr) {
        this.RefreshTimeStr = RefreshTimeStr;
    }

    /**
     *
     * @return
     * The Explain
     */
    public String getExplain() {
        return Explain;
    }

    /**
     *
     * @param Explain
     * The Explain
     */
    public void setExplain(String Explain) {
        this.Explain = Explain;
    }

    /**
     *
     * @return
     * The SerializedState
     */
    public Object getSerializedState() {
        return SerializedState;
    }

    /**
     *
     * @param SerializedState
     * The SerializedState
     */
    public void setSerializedState(Object SerializedState) {
        this.SerializedState = SerializedState;
    }

    /**
     *
     * @return
     * The Author
     */
    public Object getAuthor() {
        return Author;
    }

    /**
     *
     * @param Author
     * The Author
     */
    public void setAuthor(Object Author) {
        this.Author = Author;
    }

    /**
     *
     * @return
     * The LastChapterNo
     */
    public Integer getLastChapterNo() {
        return LastChapterNo;
    }

    /**
     *
     * @param LastChapterNo
     * The LastChapterNo
     */
    public void setLastChapterNo(Integer LastChapterNo) {
        this.LastChapterNo = LastChapterNo;
    }

    /**
     *
     * @return
     * The ClassifyId
     */
    public Integer getClassifyId() {
        return ClassifyId;
    }

    /**
     *
     * @param ClassifyId
     * The ClassifyId
     */
    public void setClassifyId(Integer ClassifyId) {
        this.ClassifyId = ClassifyId;
    }

    /**
     *
     * @return
     * The LastChapter
     */
    public Object getLastChapter() {
        return LastChapter;
    }

    /**
     *
     * @param LastChapter
     * The LastChapter
     */
    public void setLastChapter(Object LastChapter) {
        this.LastChapter = LastChapter;
    }

    /**
     *
     * @return
     * The Chapters
     */
    public Object getChapters() {
        return Chapters;
    }

    /**
     *
     * @param Chapters
     * The Chapters
     */
    public void setChapters(Object Chapters) {
        this.Chapters = Chapters;
    }

    /**
     *
     * @return
     * The MoreUrl
     */
    public Object getMoreUrl() {
        return MoreUrl;
    }

    /**
     *
     * @param MoreUrl
     * The MoreUrl
     */
    public void setMoreUrl(Object MoreUrl) {
        this.MoreUrl = MoreUrl;
    }

    /**
     *
     * @return
     * The Recommend
     */
    public Boolean getRecommend() {
        return Recommend;
    }

    /**
     *
     * @param Recommend
     * The Recommend
     */
    public void setRecommend(Boolean Recommend) {
        this.Recommend = Recommend;
    }

}
