package com.alnetia.comic.query;

import java.util.HashMap;

/**
 * Describes one query request. query() changes its from field between the legs of
 * FROM_LOCAL_THEN_NETWORK, so a param reused afterwards carries the changed value.
 */
public class QueryParam {
    public static int MODE_RESET = 0;
    public static int MODE_APPEND = 1;

    public static int FROM_LOCAL = 0;
    public static int FROM_NETWORK = 1;
    public static int FROM_LOCAL_THEN_NETWORK = 2;
    public static int FROM_LOCAL_THEN_NETWORK_P2 = 3; //使用了两次，请注意不要使用这个FROM

    public String name = "unknow"; // 用作LOG
    public int mode = MODE_RESET; //append 或者reset数据， 默认使用reset模式
    public int from = FROM_LOCAL;
    public long ts = 0; //当前QueryParam参数的时间戳， 用查分不同的查询请求
    public HashMap<String, Object> params;

    public QueryParam(String name, int mode, int from, HashMap<String, Object> params) {

        this.name = name;
        this.mode = mode;
        this.from = from;
        this.params = params;
        // Construction time identifies the request. Two params built in the same millisecond share
        // a ts and cannot be told apart.
        this.ts = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "QueryParam {" +
                "name='" + name + '\'' +
                ", mode=" + (mode == MODE_RESET ? "reset" : "append") +
                ", from=" + from +
                ", params=" + params +
                '}';
    }
}
