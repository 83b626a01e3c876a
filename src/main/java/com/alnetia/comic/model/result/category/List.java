/*
 * Holds one item of a JSON result; Gson fills the exposed fields directly, and the getters and
 * setters pass values through unchanged.
 */
package com.alnetia.comic.model.result.category;

import com.google.gson.annotations.Expose;

public class List {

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
    @Expose
    private Integer LastChapterNo;
    @Expose
    private Integer ClassifyId;
    @Expose
    private Object LastChapter;

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        this.Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getFrontCover() {
        return FrontCover;
    }

    public void setFrontCover(String frontCover) {
        this.FrontCover = frontCover;
    }

    public String getRefreshTime() {
        return RefreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.RefreshTime = refreshTime;
    }

    public String getRefreshTimeStr() {
        return RefreshTimeStr;
    }

    public void setRefreshTimeStr(String refreshTimeStr) {
        this.RefreshTimeStr = refreshTimeStr;
    }

    public String getExplain() {
        return Explain;
    }

    public void setExplain(String explain) {
        this.Explain = explain;
    }

    public String getSerializedState() {
        return SerializedState;
    }

    public void setSerializedState(String serializedState) {
        this.SerializedState = serializedState;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        this.Author = author;
    }

    public Integer getLastChapterNo() {
        return LastChapterNo;
    }

    public void setLastChapterNo(Integer lastChapterNo) {
        this.LastChapterNo = lastChapterNo;
    }

    public Integer getClassifyId() {
        return ClassifyId;
    }

    public void setClassifyId(Integer classifyId) {
        this.ClassifyId = classifyId;
    }

    public Object getLastChapter() {
        return LastChapter;
    }

    public void setLastChapter(Object lastChapter) {
        this.LastChapter = lastChapter;
    }

}
