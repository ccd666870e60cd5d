package com.valnorix.flydoumangguo.adp.s2s;

import android.view.MotionEvent;
import android.view.View;

/**
 * Counts an interstitial click when a touch starts.
 */
final class ClickTouchListener
  implements View.OnTouchListener
{
  private FlydoumangguoItlAdapter adapter;

  ClickTouchListener(FlydoumangguoItlAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    // Only the touch's start counts, so each touch counts once however long it lasts.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      this.adapter.sendInterstitialClickCount();
    // Returning false leaves the event unconsumed, so the view still handles it.
    return false;
  }
}
