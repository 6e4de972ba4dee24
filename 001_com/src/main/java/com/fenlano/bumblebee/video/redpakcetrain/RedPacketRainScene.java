/*
 * Holds the falling red packets and floating score texts of a rain view in a copy-on-write list.
 * It creates them at the current size, draws them, removes finished ones and finds the one under a
 * touch point. After stop, spawning and drawing do nothing and the list is emptied.
 */
package com.fenlano.bumblebee.video.redpakcetrain;

import android.graphics.Canvas;

import com.fenlano.bumblebee.video.redpakcetrain.a.FloatingTextSprite;
import com.fenlano.bumblebee.video.redpakcetrain.a.RedPacketSprite;
import com.fenlano.bumblebee.video.redpakcetrain.a.Sprite;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RedPacketRainScene {

  private int width;
  private int height;

  /**
   * Copy-on-write, so each loop sees a snapshot and doesn't fail when another thread adds or
   * removes sprites.
   */
  private CopyOnWriteArrayList<Sprite> sprites;
  private boolean stopped;

  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
    if(sprites == null){
      sprites = new CopyOnWriteArrayList<>();
    }
  }

  public void spawnSprite() {
    if (stopped) {
      return;
    }
    Sprite sprite = new RedPacketSprite(width, height);
    if(sprites == null){
      sprites = new CopyOnWriteArrayList<>();
    }
    sprites.add(sprite);
  }

  public void drawSprites(Canvas canvas) {
    if (stopped) {
      return;
    }
    for (Sprite sprite : sprites) {
      sprite.draw(canvas);
    }
  }

  /**
   * Finished sprites are gathered first, then recycled and removed in one call.
   */
  public void removeDeadSprites() {
    List<Sprite> deadList = new ArrayList<>();
    for (Sprite sprite : sprites) {
      if (sprite.isFinished()) {
        deadList.add(sprite);
      }
    }

    if (!deadList.isEmpty()) {
      for (int i = 0; i < deadList.size(); i++) {
        deadList.get(i).recycle();
      }
      sprites.removeAll(deadList);
    }
  }

  /**
   * Returns the first loaded sprite under the point in list order, or null if there is none.
   */
  public Sprite findSpriteAt(float x, float y) {
    if(sprites != null){
      for (Sprite sprite : sprites) {
        if (sprite.contains(x, y) & sprite.isLoaded()) {
          return sprite;
        }
      }
    }
    return null;
  }

  public void stop(){
    stopped = true;
    clearSprites();
  }

  private void clearSprites(){
    if(sprites != null){
      for (Sprite sprite : sprites) {
        sprite.recycle();
      }
      sprites.clear();
    }
  }

  /**
   * Adds a text sprite at the hit point, e.g. a value of 5 shows +5.
   */
  public void spawnText(int scoreValue, float x, float y) {
    FloatingTextSprite sprite = new FloatingTextSprite(width, height, x, y);
    sprite.setText("+" + scoreValue);
    sprites.add(sprite);
  }
}
