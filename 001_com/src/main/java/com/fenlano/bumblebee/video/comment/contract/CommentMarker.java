package com.fenlano.bumblebee.video.comment.contract;

//标记接口
public interface CommentMarker {

}
