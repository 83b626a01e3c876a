/*
 * Represents one comic entry read from JSON through Gson's @Expose fields, plus two local flags,
 * with getters and setters for the exposed fields. compareTo orders entries newest first by
 * refresh time, taking the time from the nested LastChapter when there is one and from the entry
 * itself otherwise. equals compares every exposed field, including the nested LastChapter through
 * its own equals, while hashCode uses only Id.
 */
package com.alnetia.comic.model.result.book;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.alnetia.comic.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class List implements Comparable {

	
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
    /**
     * 漫画封面的最新一话
     */
    @Expose
    private LastChapter LastChapter;
    public boolean isUpdating;
    public boolean isSubscribed;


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
	public String getSerializedState() {
	return SerializedState;
	}

	/**
	*
	* @param SerializedState
	* The SerializedState
	*/
	public void setSerializedState(String SerializedState) {
	this.SerializedState = SerializedState;
	}


	public String getAuthor() {
		return Author;
	}

	/**
	*
	* @param Author
	* The Author
	*/
	public void setAuthor(String Author) {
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

    public LastChapter getLastChapter() {
        return LastChapter;
    }

    public void setLastChapter(LastChapter lastChapter) {
        LastChapter = lastChapter;
    }

    @Override
    public int compareTo(Object another) {
        // The raw Comparable lets any Object in, but this cast accepts only a List, and any other
        // type throws ClassCastException.
        List that = (List) another;
        int result = 0;
        // The nested LastChapter's RefreshTimeStr is used whenever a LastChapter is present, even
        // if that string is empty. In that case the entry's own RefreshTimeStr is not consulted.
        String str_this = this.getLastChapter() == null ? getRefreshTimeStr() :this.getLastChapter().getRefreshTimeStr();
        String str_that = that.getLastChapter() == null ? that.getRefreshTimeStr() :that.getLastChapter().getRefreshTimeStr();
        // A missing or empty time sorts last. If neither has one they are equal; if only that has
        // none, this goes first; otherwise, if only this has none, that goes first.
        if(str_that == null || TextUtils.isEmpty(str_that)){
            result = TextUtils.isEmpty(str_this) ? 0 : -1;
        }else if(str_this == null || TextUtils.isEmpty(str_this)){
            result = 1;
        }else {
            // Both strings must match this pattern. They are parsed in the same default time zone,
            // so comparing their millisecond values is consistent.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // If this entry is one day later than that one, date_that.getTime() is 86400000
                // smaller, so Long.compare returns -1 and this entry sorts first.
                Date date_this =  sdf.parse(str_this);
                Date date_that =  sdf.parse(str_that);
                // newest first; compare as long so large gaps don't overflow
                result = Long.compare(date_that.getTime(), date_this.getTime());
            } catch (ParseException e) {
                // On a parse failure result stays 0, so the pair is treated as equal.
                LogUtils.LOGE("Comic","compareTo() Exception ! "+e.getMessage());
            }
        }

        return result;

    }

    @Override
    public boolean equals(Object o) {
        /**
         * 普通JavaBean的equals方法实现
         */
        if (this == o) return true;
        // Using getClass rather than instanceof keeps subclass instances unequal to a List.
        if (o == null || getClass() != o.getClass()) return false;

        List list = (List) o;

        if (Id != null ? !Id.equals(list.Id) : list.Id != null) return false;
        if (Title != null ? !Title.equals(list.Title) : list.Title != null) return false;
        if (FrontCover != null ? !FrontCover.equals(list.FrontCover) : list.FrontCover != null)
            return false;
        if (RefreshTime != null ? !RefreshTime.equals(list.RefreshTime) : list.RefreshTime != null)
            return false;
        if (RefreshTimeStr != null ? !RefreshTimeStr.equals(list.RefreshTimeStr) : list.RefreshTimeStr != null)
            return false;
        if (Explain != null ? !Explain.equals(list.Explain) : list.Explain != null) return false;
        if (SerializedState != null ? !SerializedState.equals(list.SerializedState) : list.SerializedState != null)
            return false;
        if (Author != null ? !Author.equals(list.Author) : list.Author != null) return false;
        if (LastChapterNo != null ? !LastChapterNo.equals(list.LastChapterNo) : list.LastChapterNo != null)
            return false;
        if (ClassifyId != null ? !ClassifyId.equals(list.ClassifyId) : list.ClassifyId != null)
            return false;
        // Reaching this line means the ten earlier fields matched, so the nested LastChapter
        // decides, with two nulls counting as equal.
        return LastChapter != null ? LastChapter.equals(list.LastChapter) : list.LastChapter == null;

    }

    @Override
    public int hashCode() {
        // Only Id feeds the hash. Equal entries always have equal Ids, so they share a hash code,
        // and a null Id hashes to 0.
        return Id != null ? Id.hashCode() : 0;
    }
}
