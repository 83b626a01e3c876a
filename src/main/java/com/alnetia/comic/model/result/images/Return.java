package com.alnetia.comic.model.result.images;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class Return {

    @Expose
    private Integer Id;
    @Expose
    private String Title;
    @Expose
    private Integer Sort;
    /**
     * FrontCover and PostUser are Object here but String in the chapter list entry, so any JSON
     * type parses without error. Callers must check the runtime type before treating either one as
     * text.
     */
    @Expose
    private Object FrontCover;
    /**
     * Starts empty, so a missing key reads as a chapter with no pages. An explicit JSON null or
     * setImages(null) leaves it null.
     */
    @Expose
    private java.util.List<Image> Images = new ArrayList<Image>();
    @Expose
    private String RefreshTime;
    @Expose
    private String RefreshTimeStr;
    @Expose
    private Book Book;
    @Expose
    private Object PostUser;
    /**
     * This is an Integer, whereas the chapter list stores ChapterNo as a Float. A fractional
     * chapter number such as 12.5 therefore parses there but makes Gson throw here.
     */
    @Expose
    private Integer ChapterNo;
    @Expose
    private Integer Reel;
    @Expose
    private Integer BookId;
    @Expose
    private Integer ChapterType;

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
     *     The Sort
     */
    public Integer getSort() {
        return Sort;
    }

    /**
     * 
     * @param Sort
     *     The Sort
     */
    public void setSort(Integer Sort) {
        this.Sort = Sort;
    }

    /**
     * 
     * @return
     *     The FrontCover
     */
    public Object getFrontCover() {
        return FrontCover;
    }

    /**
     * 
     * @param FrontCover
     *     The FrontCover
     */
    public void setFrontCover(Object FrontCover) {
        this.FrontCover = FrontCover;
    }

    /**
     * 
     * @return
     *     The Images
     */
    public java.util.List<Image> getImages() {
        return Images;
    }

    /**
     * 
     * @param Images
     *     The Images
     */
    public void setImages(java.util.List<Image> Images) {
        this.Images = Images;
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
     *     The Book
     */
    public Book getBook() {
        return Book;
    }

    /**
     * 
     * @param Book
     *     The Book
     */
    public void setBook(Book Book) {
        this.Book = Book;
    }

    /**
     * 
     * @return
     *     The PostUser
     */
    public Object getPostUser() {
        return PostUser;
    }

    /**
     * 
     * @param PostUser
     *     The PostUser
     */
    public void setPostUser(Object PostUser) {
        this.PostUser = PostUser;
    }

    /**
     * 
     * @return
     *     The ChapterNo
     */
    public Integer getChapterNo() {
        return ChapterNo;
    }

    /**
     * 
     * @param ChapterNo
     *     The ChapterNo
     */
    public void setChapterNo(Integer ChapterNo) {
        this.ChapterNo = ChapterNo;
    }

    /**
     * 
     * @return
     *     The Reel
     */
    public Integer getReel() {
        return Reel;
    }

    /**
     * 
     * @param Reel
     *     The Reel
     */
    public void setReel(Integer Reel) {
        this.Reel = Reel;
    }

    /**
     * 
     * @return
     *     The BookId
     */
    public Integer getBookId() {
        return BookId;
    }

    /**
     * 
     * @param BookId
     *     The BookId
     */
    public void setBookId(Integer BookId) {
        this.BookId = BookId;
    }

    /**
     * 
     * @return
     *     The ChapterType
     */
    public Integer getChapterType() {
        return ChapterType;
    }

    /**
     * 
     * @param ChapterType
     *     The ChapterType
     */
    public void setChapterType(Integer ChapterType) {
        this.ChapterType = ChapterType;
    }

}
