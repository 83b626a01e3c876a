/*
 * Serves one page of a book's chapter list: query reads the book and that page of its Chapter rows
 * from the local database, expire always reports stale, and fetch calls the chapter-list API,
 * converts the response into a Book with its chapters and saves both. RepoManager therefore always
 * fetches after querying, posting the cached page first when allow_cache is true. params.data must
 * hold book_id as a Long and page as an Integer, and expire also reads last_sort as an Integer.
 */
package com.alnetia.comic.repository.repo;

import android.text.TextUtils;

import com.alnetia.comic.App;
import com.alnetia.comic.model.db.Book;
import com.alnetia.comic.model.db.Chapter;
import com.alnetia.comic.model.result.chapterList.ChapterList;
import com.alnetia.comic.repository.BaseRepository;
import com.alnetia.comic.repository.Constant;
import com.alnetia.comic.repository.Params;
import com.alnetia.comic.repository.RepoModel;
import com.alnetia.comic.repository.RepositoryException;
import com.alnetia.comic.repository.Result;
import com.alnetia.comic.util.UIUtils;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

public class ChaptersRepository extends BaseRepository {

    public final String TAG = ChaptersRepository.class.getSimpleName();

    public Result query(Params params) throws RepositoryException {
        long book_id = (Long) params.data.get("book_id");
        int page = (Integer) params.data.get("page");

        Book book = RepoModel.get(Book.class, book_id);
        if (book != null) {
            // The page size of 30 is fixed here and pages are 1-based, as on the server. For
            // example, page 2 reads rows 30–59, sorted by sort descending.
            book.chapters = new Select()   // 创建查询语句
                    .from(Chapter.class) // 从Chapter对应的table中读取
                    .where(Condition.column("book_id").eq(book_id))
                    .limit(30)
                    .offset(30 * (page - 1))
                    .orderBy(false, "sort")
                    .queryList();
            // offset records where this page starts in the whole list, matching the value convert
            // computes from the server's page size and index.
            book.offset = 30 * (page - 1);
        }

        // A missing Book row gives a FAILED result with null data, and RepoManager still goes on
        // to fetch because expire is true.
        return new Result(book == null ? Constant.FAILED : Constant.SUCCESS, "", book);
    }

    @Override
    public boolean expire(Params params, Result queryResult) {
        int page = (Integer) params.data.get("page");
        int last_sort = (Integer) params.data.get("last_sort");
        return true;
    }

    @Override
    public Result fetch(Params params, Result queryResult) throws RepositoryException {
        long book_id = (Long) params.data.get("book_id");
        int page = (Integer) params.data.get("page");
        try {
            // Any exception other than RepositoryException, including one from a null chapterList,
            // is reported below as ERROR_CODE_NETWORK with its message.
            ChapterList chapterList = App.getAPIManager().getServiceInterface().chapterList(book_id, page);

            if (chapterList.getIsError()) {
                int code = UIUtils.getErrorCode((String) chapterList.getErrCode());
                throw new RepositoryException(code, (String) chapterList.getErrMsg(), null);
            } else {
                Book book = (Book) convert(chapterList);
                update(params, book);
                return new Result(book == null ? Constant.FAILED : Constant.SUCCESS, "", book);
            }
        } catch (RepositoryException e) {
            // Rethrown unchanged so the catch-all below does not turn server and parse errors into
            // network errors.
            throw e;
        } catch (Exception e) {
            throw new RepositoryException(Constant.ERROR_CODE_NETWORK, e.getMessage(), null);
        }

    }

    @Override
    public Object convert(Object restResult) throws RepositoryException {

        ChapterList chapterList = (ChapterList) restResult;

        // A missing parent item or chapter list is a parse error, and the raw response goes along
        // as the exception data.
        if (chapterList == null || chapterList.getReturn() == null || chapterList.getReturn().getParentItem() == null || chapterList.getReturn().getList() == null) {
            throw new RepositoryException(Constant.ERROR_CODE_PARSE_ERROR, "parse error.", chapterList);
        }

        Book book = new Book();
        book.id = chapterList.getReturn().getParentItem().getId().intValue();
        book.title = chapterList.getReturn().getParentItem().getTitle();
        book.cover = chapterList.getReturn().getParentItem().getFrontCover();
        book.refresh_time = chapterList.getReturn().getParentItem().getRefreshTimeStr();
        book.explain = chapterList.getReturn().getParentItem().getExplain();

        book.serialized_state = chapterList.getReturn().getParentItem().getSerializedState();
        // An empty or "0" serialized state becomes the fixed label 连载中.
        if (TextUtils.isEmpty(book.serialized_state) || book.serialized_state.equals("0")) {
            book.serialized_state = "连载中";
        }

        book.author = chapterList.getReturn().getParentItem().getAuthor();
        book.classify_id = chapterList.getReturn().getParentItem().getClassifyId();
        book.chapter_count = chapterList.getReturn().getListCount();

        // Uses the same 1-based formula as query: for example page size 30 and page index 3 give
        // offset 60.
        book.offset = chapterList.getReturn().getPageSize().intValue() * (chapterList.getReturn().getPageIndex().intValue() - 1);

        // Chapters are added in response order; the loop type is the generated class named List,
        // not java.util.List.
        for (com.alnetia.comic.model.result.chapterList.List ch : chapterList.getReturn().getList()) {
            Chapter chapter = new Chapter();
            chapter.id = ch.getId().intValue();
            chapter.title = ch.getTitle();
            chapter.cover = ch.getFrontCover();
            chapter.refresh_time = ch.getRefreshTimeStr();
            chapter.post_user = ch.getPostUser();
            chapter.chapter_no = ch.getChapterNo().intValue();
            chapter.reel = ch.getReel();
            chapter.chapter_type = ch.getChapterType();
            chapter.sort = ch.getSort();
            chapter.book_id = ch.getBookId().intValue();
            book.chapters.add(chapter);
        }

        return book;
    }

    /**
     * Saves the book row directly, then hands its chapters to RepoModel's list save as one
     * transaction; null fetchData saves nothing.
     */
    public void update(Params params, Object fetchData) {
        if (fetchData != null) {
            Book book = (Book) fetchData;
            RepoModel.save(book);
            RepoModel.save(book.chapters);
        }
    }
}
