/*
 * Status codes and repository names: the negative error codes travel in EventError, SUCCESS and
 * FAILED are result codes, and the names select a repository in RepositoryFactory.
 */
package com.alnetia.comic.repository;

/**
 * 不同step执行完的返回结构定义
 *
 */
public class Constant {

    public static final int ERROR_CODE_NETWORK = -9999;
    public static final int ERROR_CODE_NO_REPO = -9998;
    public static final int ERROR_CODE_PARSE_ERROR = -9997;

    public static final int SUCCESS = 0;
    public static final int FAILED = 1;

    public static final String REPO_CHAPTERS = "Chapters";
    public static final String REPO_CHAPTER_IMAGES = "ChapterImages";
}
