/*
 * Holds the JSON custom payload of a push message; only its url field is read.
 */
package com.norvarel.open.common.push.bean;

public class MessageBean {
    public String url; // 跳转的网址
}
