/*
 * Loads the image list of one chapter, taking it from the local Images table when its stored JSON
 * parses with an image list, and otherwise calling the API, converting the response and saving it.
 * All the work happens in query; expire always reports fresh, so RepoManager posts only the query
 * result and never calls fetch.
 */
package com.alnetia.comic.repository.repo;

import com.google.gson.Gson;
import com.alnetia.comic.App;
import com.alnetia.comic.model.db.Images;
import com.alnetia.comic.model.result.images.ComicImages;
import com.alnetia.comic.model.result.images.Image;
import com.alnetia.comic.repository.BaseRepository;
import com.alnetia.comic.repository.Constant;
import com.alnetia.comic.repository.Params;
import com.alnetia.comic.repository.RepoModel;
import com.alnetia.comic.repository.RepositoryException;
import com.alnetia.comic.repository.Result;
import com.alnetia.comic.util.LogUtils;

public class ChapterImagesRepository extends BaseRepository {

    public final String TAG = ChapterImagesRepository.class.getSimpleName();

    public ChapterImagesRepository() {
    }

    public Result query(Params params) throws RepositoryException {
        // chapter_id must be a Long in params.data; it also serves as the row id of the Images
        // record.
        long chapter_id = (Long) params.data.get("chapter_id");

        LogUtils.LOGD(TAG, "fetch from local for " + chapter_id);
        Images images = RepoModel.get(Images.class, chapter_id);

        if (!isValid(images)) {
            LogUtils.LOGD(TAG, "fetch from network for " + chapter_id);
            // convert throws RepositoryException for a null or error response, so a network
            // failure leaves query through the exception rather than as a result.
            ComicImages response = App.getAPIManager().getImages(String.valueOf(chapter_id));
            images = (Images) convert(response);
            if (images != null) {
                RepoModel.save(images);
            }
        }

        // images here is either the cached record or the converted response, since convert never
        // returns without a record.
        return new Result(Constant.SUCCESS, "", images);
    }

    @Override
    public Object convert(Object restResult) throws RepositoryException {
        ComicImages comicImages = (ComicImages) restResult;

        if (comicImages == null) {
            throw new RepositoryException(Constant.ERROR_CODE_NETWORK, "", null);
        }

        if (comicImages.getIsError() || comicImages.getReturn() == null || comicImages.getReturn().getImages() == null) {
            // An error without an error code maps to ERROR_CODE_NETWORK, otherwise to -1; the
            // server message, or an empty string, becomes the text.
            throw new RepositoryException(comicImages.getErrCode() == null ? Constant.ERROR_CODE_NETWORK : -1, comicImages.getErrMsg() == null ? "" : (String) comicImages.getErrMsg(), null);
        }

        Images chapterImages = new Images();
        chapterImages.id = comicImages.getReturn().getId().intValue();
        chapterImages.book_id = comicImages.getReturn().getBookId().intValue();
        chapterImages.sort = comicImages.getReturn().getSort();
        chapterImages.title = comicImages.getReturn().getTitle();
        // The whole response is stored as JSON so that isValid can rebuild urls from it on later
        // reads.
        chapterImages.json = new Gson().toJson(comicImages);
        chapterImages.urls.clear();

        for (Image image : comicImages.getReturn().getImages()) {
            chapterImages.urls.add(image.getUrl());
        }

        return chapterImages;
    }

    @Override
    public boolean expire(Params params, Result queryResult) {
        return false;
    }

    @Override
    public Result fetch(Params params, Result queryResult) {
        return new Result(Constant.FAILED, "", null);
    }

    /**
     * Besides checking, this refills images.urls from the stored JSON, because the cached record
     * is returned with urls taken from there; a record without JSON or without an image list
     * counts as missing.
     */
    private boolean isValid(Images images) {
        if (images != null && images.json != null) {
            Gson gson = new Gson();
            ComicImages comicImages = gson.fromJson(images.json, ComicImages.class);
            if (comicImages != null && comicImages.getReturn() != null && comicImages.getReturn().getImages() != null) {
                images.urls.clear();
                for (Image image : comicImages.getReturn().getImages()) {
                    images.urls.add(image.getUrl());
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void update() {
        super.update();
    }
}
