/*
 * Maps Params.repo to a new repository on each call: the two REPO_ names are recognized, and any
 * other name yields null, which RepoManager reports as ERROR_CODE_NO_REPO.
 */
package com.alnetia.comic.repository;

import com.alnetia.comic.repository.repo.ChapterImagesRepository;
import com.alnetia.comic.repository.repo.ChaptersRepository;

public class RepositoryFactory {

    public static BaseRepository create(String repo) {
        if (repo.equals(Constant.REPO_CHAPTER_IMAGES)) {
            return new ChapterImagesRepository();
        } else if (repo.equals(Constant.REPO_CHAPTERS)) {
            return new ChaptersRepository();
        } else {
            return null;
        }
    }

}
