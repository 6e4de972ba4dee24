/*
 * Declares an empty model class with no fields or behaviour.
 */
package com.norvarel.feed.video.detail.model;

public class PlaceholderModel {

}
