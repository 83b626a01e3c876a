/*
 * Repository contract driven by RepoManager: query reads cached data, expire judges staleness, and
 * fetch gets fresh data; update and convert default to no-ops.
 */
package com.alnetia.comic.repository;

public abstract class BaseRepository {

    public abstract Result query (Params originParams) throws RepositoryException;

    public abstract boolean expire(Params params, Result result);

    public abstract Result fetch(Params params, Result queryResult) throws RepositoryException;

    public void update(){

    }

    public Object convert(Object restResult) throws RepositoryException{
        return null;
    }

}
