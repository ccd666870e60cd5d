/*
 * Forwards touch-down and touch-up positions on the ad view to a TrackingAdView's tracker,
 * together with the s2s entity's sid and type.
 */
package com.valnorix.flydoumangguo.adp.s2s;

import android.view.MotionEvent;
import android.view.View;

import com.valnorix.flydoumangguo.av.TrackingAdView;

final class TouchReportListener
  implements View.OnTouchListener
{
  private FlydoumangguoItlAdapter adapter;

  TouchReportListener(FlydoumangguoItlAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    // The entity is read without a null check, so it must be loaded before touches on a
    // TrackingAdView arrive.
    if (event.getAction() == MotionEvent.ACTION_UP)
    {
      float x = event.getX();
      float y = event.getY();
      if ((this.adapter.adView != null) && ((this.adapter.adView instanceof TrackingAdView)))
        ((TrackingAdView)this.adapter.adView).tracker.onTouchUp(x, y, this.adapter.s2sEntity.getSid(), this.adapter.s2sEntity.getType() + "");
    }
    // Any action other than ACTION_DOWN ends here.
    if (event.getAction() != MotionEvent.ACTION_DOWN)
      return false;
    float x = event.getX();
    float y = event.getY();
    if ((this.adapter.adView != null) && ((this.adapter.adView instanceof TrackingAdView)))
      ((TrackingAdView)this.adapter.adView).tracker.onTouchDown(x, y, this.adapter.s2sEntity.getSid(), this.adapter.s2sEntity.getType() + "");
    // Returning false leaves the event unconsumed, so the view still handles the touch itself.
    return false;
  }
}
