// Stand-in for Umeng's UpdateResponse: the result of an update check.
package com.umeng.update;

public class UpdateResponse {

    public String version;
}
