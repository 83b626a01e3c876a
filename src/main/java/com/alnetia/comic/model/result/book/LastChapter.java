/*
 * Holds the fields of one chapter record as plain private values, each with a getter and setter,
 * and has no logic beyond equals. equals treats two instances as equal only when all thirteen
 * fields match. List.equals relies on it to compare the chapter nested in each list entry.
 */
package com.alnetia.comic.model.result.book;

public class LastChapter {

    /**
     * The int fields stay 0 and the String fields stay null until a setter runs, and equals
     * compares both kinds.
     */
    private String Book;
    private int Reel;
    private String Images;
    private String Title;
    private int ChapterNo;
    private String RefreshTime;
    private String RefreshTimeStr;
    private int BookId;
    private int Id;
    private int Sort;
    private String PostUser;
    private int ChapterType;
    private String FrontCover;

    public void setBook(String Book) {
        this.Book = Book;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public void setRefreshTimeStr(String RefreshTimeStr) {
        this.RefreshTimeStr = RefreshTimeStr;
    }

    public void setPostUser(String PostUser) {
        this.PostUser = PostUser;
    }

    public void setBookId(int BookId) {
        this.BookId = BookId;
    }

    public void setReel(int Reel) {
        this.Reel = Reel;
    }

    public void setImages(String Images) {
        this.Images = Images;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setChapterType(int ChapterType) {
        this.ChapterType = ChapterType;
    }

    public void setFrontCover(String FrontCover) {
        this.FrontCover = FrontCover;
    }

    public void setRefreshTime(String RefreshTime) {
        this.RefreshTime = RefreshTime;
    }

    public void setChapterNo(int ChapterNo) {
        this.ChapterNo = ChapterNo;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getBook() {
        return Book;
    }

    public int getSort() {
        return Sort;
    }

    public String getRefreshTimeStr() {
        return RefreshTimeStr;
    }

    public String getPostUser() {
        return PostUser;
    }

    public int getBookId() {
        return BookId;
    }

    public int getReel() {
        return Reel;
    }

    public String getImages() {
        return Images;
    }

    public String getTitle() {
        return Title;
    }

    public int getChapterType() {
        return ChapterType;
    }

    public String getFrontCover() {
        return FrontCover;
    }

    public String getRefreshTime() {
        return RefreshTime;
    }

    public int getChapterNo() {
        return ChapterNo;
    }

    public int getId() {
        return Id;
    }

    @Override
    public boolean equals(Object o) {
        /**
         * 普通JavaBean的equals方法实现
         */
        if (this == o) return true;
        // Using getClass rather than instanceof means an instance of a subclass never equals a
        // LastChapter, which keeps the relation symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        LastChapter that = (LastChapter) o;

        // The six int fields are compared by value, and the first mismatch returns false.
        if (Sort != that.Sort) return false;
        if (BookId != that.BookId) return false;
        if (Reel != that.Reel) return false;
        if (ChapterType != that.ChapterType) return false;
        if (ChapterNo != that.ChapterNo) return false;
        if (Id != that.Id) return false;
        // Each String check is null-safe: two nulls count as equal, a null against a non-null
        // counts as unequal, and two non-nulls go through String.equals. For example, Book null on
        // both sides passes, while Book "A" against null fails.
        if (Book != null ? !Book.equals(that.Book) : that.Book != null) return false;
        if (RefreshTimeStr != null ? !RefreshTimeStr.equals(that.RefreshTimeStr) : that.RefreshTimeStr != null)
            return false;
        if (PostUser != null ? !PostUser.equals(that.PostUser) : that.PostUser != null)
            return false;
        if (Images != null ? !Images.equals(that.Images) : that.Images != null) return false;
        if (Title != null ? !Title.equals(that.Title) : that.Title != null) return false;
        if (FrontCover != null ? !FrontCover.equals(that.FrontCover) : that.FrontCover != null)
            return false;
        // The last field's result is returned directly, so reaching this line means all twelve
        // earlier fields matched.
        return RefreshTime != null ? RefreshTime.equals(that.RefreshTime) : that.RefreshTime == null;

    }
}
