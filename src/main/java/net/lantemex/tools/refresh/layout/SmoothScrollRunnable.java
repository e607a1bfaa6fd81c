/*
 * Animates the container's scrollY from a start value to an end value along a decelerating curve,
 * reposting itself every 8 ms. The first run only records the start time; later runs map elapsed
 * time to a 0–1000 fraction and scroll there. It keeps the container's isSmoothScrolling flag
 * raised until the end is reached or stop is called.
 */
package net.lantemex.tools.refresh.layout;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

final class SmoothScrollRunnable implements Runnable {
  private final Interpolator interpolator;
  final PullToRefreshBase owner;
  private final int startY;
  private final int endY;
  private final long duration;

  private boolean running;

  private long startTime;
  private int currentY;

  public SmoothScrollRunnable(PullToRefreshBase owner, int startY, int endY, long duration) {
    this.owner = owner;
    this.currentY = -1;
    this.running = true;
    this.startTime = -1L;
    this.startY = startY;
    this.endY = endY;
    this.duration = duration;
    this.distance = this.startY - this.endY;
    this.interpolator = new DecelerateInterpolator();
  }

  /**
   * 总距离
   */
  private final int distance;

  @Override
  public void run() {
    if (this.duration <= 0L) {
      this.owner.scrollTo(0, this.endY);
      return;
    }
    this.owner.isSmoothScrolling = true;
    if (this.startTime == -1L) {
      this.startTime = System.currentTimeMillis();
    } else {
      long oneSecond = 1000L;
      // Example: start -90, end 0, duration 150 ms. At 75 ms the fraction is 500, the interpolator
      // gives 0.75, delta is round(-67.5) = -67 and currentY = -23.
      long newPosition = Math.max(Math.min(((System.currentTimeMillis() - this.startTime) * oneSecond) / duration, oneSecond), 0L);
      int delta = Math.round(this.distance * this.interpolator.getInterpolation(newPosition / (float) oneSecond));
      this.currentY = this.startY - delta;
      this.owner.scrollTo(0, this.currentY);
    }
    if (this.running && this.endY != this.currentY) {
      this.owner.postDelayed(this, 8);
    } else {
      this.owner.isSmoothScrolling = false;
    }
  }

  public void stop() {
    this.running = false;
    this.owner.isSmoothScrolling = false;
    this.owner.removeCallbacks(this);
  }
}
