/*
 * Draws a falling red packet rain on a translucent SurfaceView using two background threads, which
 * startThreads creates. UpdateThread asks the scene to spawn a sprite every frameDelay ms, and
 * DrawThread keeps removing dead sprites and redrawing the scene. A finger press on the UI thread
 * hits a sprite, gives it a random score capped by maxScore, shows that score as text and reports
 * it to the listener. The AtomicBoolean stopped ends both loops, while running records whether
 * threads should come back after the surface changes. prepareFrame freezes the scene into a
 * bitmap, which drawFrame repaints when the surface is created again.
 */
package com.fenlano.bumblebee.video.redpakcetrain.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.redpakcetrain.RedPacketRainScene;
import com.fenlano.bumblebee.video.redpakcetrain.a.Sprite;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicBoolean;

public class RedPacketRainView extends SurfaceView implements SurfaceHolder.Callback {
  public static final String TAG;

  static {
    MethodBeat.i(1959);
    TAG = RedPacketRainView.class.getSimpleName();
    MethodBeat.o(1959);
  }

  private int surfaceWidth, surfaceHeight;
  private RedPacketRainScene scene;
  /**
   * stopped is read by both threads on every loop; running says whether surfaceChanged may restart
   * them.
   */
  private AtomicBoolean stopped;
  private AtomicBoolean running;
  private Thread updateThread;
  private Thread drawThread;
  /**
   * True only between surfaceCreated and surfaceDestroyed; thread starts are skipped without it.
   */
  private boolean surfaceReady;
  /**
   * Frozen frame from prepareFrame, repainted by drawFrame and recycled by release.
   */
  private Bitmap frameBitmap;
  private int totalScore;
  private int frameDelay;
  private int minScore;
  /**
   * Until setMaxScore is called, the cap has no practical effect.
   */
  private int maxScore = Integer.MAX_VALUE;
  private int scoreRange;
  private Random random;
  private OnRedPacketRainListener listener;

  public RedPacketRainView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    MethodBeat.i(1945);

    init();
    MethodBeat.o(1945);
  }

  public void setOnRedPacketRainListener(OnRedPacketRainListener listener) {
    this.listener = listener;
  }

  public RedPacketRainView(Context context) {
    this(context, null);
  }

  public RedPacketRainView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void init() {
    MethodBeat.i(1946);
    // Puts the surface above the window and makes it translucent, so only the sprites cover what
    // lies beneath.
    setZOrderOnTop(true);
    getHolder().setFormat(PixelFormat.TRANSLUCENT);

    scene = new RedPacketRainScene();

    stopped = new AtomicBoolean(false);

    running = new AtomicBoolean(false);

    getHolder().addCallback(this);

    // ThreadLocalRandom exists only from API 21; older versions use a plain Random.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      random = ThreadLocalRandom.current();
    } else {
      random = new Random();
    }
    MethodBeat.o(1946);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    MethodBeat.i(1947);
    super.onSizeChanged(w, h, oldw, oldh);
    // Only a real size change is passed on to the scene.
    if (surfaceWidth == w && surfaceHeight == h) {
      MethodBeat.o(1947);
    } else {
      surfaceWidth = w;

      surfaceHeight = h;

      scene.setSize(surfaceWidth, surfaceHeight);
      MethodBeat.o(1947);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    MethodBeat.i(1948);
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      float x = event.getX();
      float y = event.getY();

      // Once the running total is within 5 of the cap, every press is swallowed; with maxScore
      // 100, a total of 95 or more hits nothing.
      if (isMaxScoreReached(true)) {
        MethodBeat.o(1948);
        return true;
      }

      if (scene != null) {
        Sprite sprite = scene.findSpriteAt(x, y);

        if (sprite != null) {
          // Only a press that lands on a sprite adds to the total.
          int score = getScore();

          PointF c = sprite.getCenter();
          scene.spawnText(score, c.x, c.y);

          sprite.finish();

          if (listener != null) {
            listener.onHitTheTarget(score);
          }
        }
      }
    }
    MethodBeat.o(1948);
    return true;
  }

  @Override
  protected void onDetachedFromWindow() {
    MethodBeat.i(1949);
    super.onDetachedFromWindow();
    release();
    MethodBeat.o(1949);
  }

  private boolean isMaxScoreReached(boolean isTouch) {
    return totalScore >= (maxScore - 5);
  }

  /**
   * Picks a score from minScore to minScore + scoreRange - 1 and adds it to the total, trimming it
   * so the total never passes maxScore. Example: with min 10, range 5, total 95, max 100 and a
   * draw of 12, the total would be 107, so the score becomes 100 - 107 + 12 = 5 and the total 100.
   * setScoreRange must run first, because with scoreRange still 0 nextInt throws
   * IllegalArgumentException.
   */
  private int getScore() {
    MethodBeat.i(1950);

    int score = random.nextInt(scoreRange) + minScore;

    totalScore += score;

    if (totalScore > maxScore) {
      score = maxScore - totalScore + score;
      totalScore = maxScore;
    }

    MethodBeat.o(1950);
    return score;
  }

  /**
   * Stops the threads and keeps their scene as a still image. Setting running to false keeps
   * surfaceChanged from restarting them. The sprites are drawn into a cleared bitmap the size of
   * the view, that bitmap is posted at once, and the scene is stopped last. The view must already
   * be laid out, since createBitmap rejects a zero width or height.
   */
  public void prepareFrame() {
    MethodBeat.i(1951);
    running.set(false);
    stopped.lazySet(true);
    Bitmap bitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_4444);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    scene.drawSprites(canvas);
    frameBitmap = bitmap;
    drawFrame();
    if (scene != null) scene.stop();
    MethodBeat.o(1951);
  }

  /**
   * Ends both loops, stops the scene and recycles the frozen frame; drawFrame skips a recycled
   * bitmap, so later surface callbacks paint nothing.
   */
  public void release() {
    MethodBeat.i(1952);
    stopped.lazySet(true);
    if (scene != null) scene.stop();
    if (frameBitmap != null && !frameBitmap.isRecycled()) frameBitmap.recycle();
    MethodBeat.o(1952);
  }

  public interface OnRedPacketRainListener {
    void onHitTheTarget(int score);
  }

  // 设置积分范围
  public RedPacketRainView setScoreRange(int min, int range) {
    // Zero or negative values become 1, so nextInt always gets a positive bound.
    minScore = min > 0 ? min : 1;
    scoreRange = range > 0 ? range : 1;
    return this;
  }

  // 设置最大积分
  public RedPacketRainView setMaxScore(int maxScore) {
    this.maxScore = maxScore;
    return this;
  }

  /**
   * Does nothing until the surface exists. totalScore seeds the running total, so a rain can go on
   * from an earlier score, and frameDelay is the pause in ms between spawns.
   */
  public void startThreads(int totalScore, int frameDelay) {
    MethodBeat.i(1953);
    if (!surfaceReady) {
      MethodBeat.o(1953);
      return;
    }

    // 1、初始化线程
    this.drawThread = new DrawThread();
    this.updateThread = new UpdateThread();

    running.set(true);

    stopped.set(false);

    this.totalScore = totalScore;
    this.frameDelay = frameDelay;

    if (this.updateThread != null) {
      this.updateThread.start();
    }
    if (this.drawThread != null) {
      this.drawThread.start();
    }
    MethodBeat.o(1953);
  }

  private void restartThreads() {
    MethodBeat.i(1954);
    // Restarts only after startThreads has run and prepareFrame has not stopped the rain since; a
    // surface recreated after surfaceDestroyed gets fresh threads here.
    if (!surfaceReady || !running.get()) {
      MethodBeat.o(1954);
      return;
    }
    stopped.lazySet(false);
    this.drawThread = new DrawThread();
    this.updateThread = new UpdateThread();
    this.updateThread.start();
    this.drawThread.start();
    MethodBeat.o(1954);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    MethodBeat.i(1955);
    surfaceReady = true;
    // Repaints the frozen frame, if there is one, because a newly created surface starts empty.
    drawFrame();
    MethodBeat.o(1955);
  }

  public void drawFrame() {
    MethodBeat.i(1956);
    if (frameBitmap == null || frameBitmap.isRecycled()) {
      MethodBeat.o(1956);
      return;
    }
    // lockCanvas returns null when the surface cannot be drawn, and then nothing is painted.
    Canvas canvas = getHolder().lockCanvas();

    if (canvas != null) {

      canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

      canvas.save();

      // Stretches the bitmap to the current view size, which may differ from the size it was
      // captured at.
      canvas.drawBitmap(frameBitmap, null, new RectF(0, 0, surfaceWidth, surfaceHeight), null);
      canvas.restore();

      getHolder().unlockCanvasAndPost(canvas);
    }
    MethodBeat.o(1956);
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    MethodBeat.i(1957);
    restartThreads();
    MethodBeat.o(1957);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    MethodBeat.i(1958);
    // Both loops see stopped and exit. running is left as it was, so surfaceChanged can restart
    // them on a new surface.
    surfaceReady = false;
    stopped.lazySet(true);
    MethodBeat.o(1958);
  }

  private class UpdateThread extends Thread {
    @Override
    public void run() {
      MethodBeat.i(1943);
      // An interrupt ends the thread rather than only cutting one sleep short.
      while (!stopped.get()) {
        try {
          if (scene != null) scene.spawnSprite();
          sleep(frameDelay);
        } catch (InterruptedException e) {
          e.printStackTrace();
          MethodBeat.o(1943);
          return;
        }
      }
      MethodBeat.o(1943);
    }
  }

  private class DrawThread extends Thread {
    @Override
    public void run() {
      MethodBeat.i(1944);
      while (!stopped.get()) {
        // The loop has no sleep: it runs as fast as the canvas can be locked and posted, and it
        // ends when stopped is set or the surface is gone.
        scene.removeDeadSprites();
        Canvas canvas = getHolder().lockCanvas();

        if (canvas == null) {
          MethodBeat.o(1944);
          return;
        }

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        scene.drawSprites(canvas);
        getHolder().unlockCanvasAndPost(canvas);
      }
      MethodBeat.o(1944);
    }
  }
}
