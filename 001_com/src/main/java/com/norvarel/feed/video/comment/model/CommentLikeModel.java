/*
 * Empty result type that the comment-like request's JSON response is mapped onto.
 */
package com.norvarel.feed.video.comment.model;

public class CommentLikeModel {
}
