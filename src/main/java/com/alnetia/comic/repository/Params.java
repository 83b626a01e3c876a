/*
 * Describes one request: repo names the repository RepositoryFactory builds, data holds its keyed
 * arguments, and timestamp records construction time in epoch milliseconds.
 */
package com.alnetia.comic.repository;

import java.util.Map;

/**
 * 数据请求需要的参数
 *
 */
public class Params {
    public String repo = "unknow";
    public Map data;
    public long timestamp = 0l;

    public Params(String repo, Map data) {
        this.repo = repo;
        this.data = data;
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "Params{" +
                "repo='" + repo + '\'' +
                ", data=" + data +
                ", timestamp=" + timestamp +
                '}';
    }
}
