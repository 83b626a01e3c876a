package com.alnetia.comic.repository;

/**
 * Thrown by a repository step; RepoManager posts its error, message and data as an EventError.
 */
public class RepositoryException extends Exception {
    public int error;
    public String message;
    public Object data;

    public RepositoryException(int error, String message, Object data) {
        super(message);
        this.error = error;
        this.message = message;
        this.data = data;
    }
}
