/*
 * Runnable, posted by showInterstitialAd on the interstitial's handler, that displays the chosen
 * SDK adapter's ad.
 */
package com.valnorix.flydoumangguo.adp.s2s;

import com.valnorix.flydoumangguo.adp.FlydoumangguoAdapter;

final class ShowAdTask
  implements Runnable
{
  private FlydoumangguoAdapter adapter;
  private S2sInterstitialCore core;

  ShowAdTask(S2sInterstitialCore s2sInterstitialCore, FlydoumangguoAdapter flydoumangguoAdapter)
  {
    this.core = s2sInterstitialCore;
    this.adapter = flydoumangguoAdapter;
  }

  public final void run()
  {
    // Ad type 128 shows a regular interstitial; any other type starts a video instead.
    if (core.flydoumangguoInterstitial.getFlydoumangguoConfigCenter().getAdType() == 128)
    {
      this.adapter.showInterstitialAd();
      return;
    }
    this.adapter.startVideo();
  }
}
