/*
 * Forwards click and action events from an ad view to the s2s interstitial adapter and its core.
 * When the adapter's view is a TrackingAdView, its tracker gets an event code; click counts are
 * sent only while the adapter's JS bridge flag is false.
 */
package com.valnorix.flydoumangguo.adp.s2s;

import com.valnorix.flydoumangguo.av.AdActionListener;
import com.valnorix.flydoumangguo.av.TrackingAdView;
import com.valnorix.flydoumangguo.itl.FlydoumangguoInterstitialCore;

final class AdCoreCallback
  implements AdActionListener
{
  private FlydoumangguoItlAdapter adapter;
  private FlydoumangguoInterstitialCore core;

  AdCoreCallback(FlydoumangguoItlAdapter adapter, FlydoumangguoInterstitialCore core)
  {
    this.adapter = adapter;
    this.core = core;
  }

  public final void onAdClick()
  {
    if ((this.adapter.adView != null) && ((this.adapter.adView instanceof TrackingAdView)))
      ((TrackingAdView)this.adapter.adView).tracker.reportEvent("1");
    // While the JS bridge flag is set, no click count is sent from here.
    if (!this.adapter.jsBridge.getIsJsCount())
      this.adapter.sendInterstitialClickCount();
  }

  public final void onAdAction()
  {
    if ((this.adapter.adView != null) && ((this.adapter.adView instanceof TrackingAdView)))
      ((TrackingAdView)this.adapter.adView).tracker.reportEvent("2");
  }

  public final void onCountClick()
  {
    if (!this.adapter.jsBridge.getIsJsCount())
    {
      try
      {
        if (this.core != null)
        {
          // The ration's tag is set to "1" before the ration goes to the core's countClick; an
          // exception from either call is only printed.
          this.adapter.getRation().tag = "1";
          this.core.countClick(this.adapter.getRation());
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
