package com.norvarel.framework.http.napi;

/**
 * enqueue maps any method other than GET to Post.
 */
public enum Method {
    Get, Post
}
