/*
 * Relays interstitial dialog events to the adapter. A show reports success, a close reports a
 * non-automatic close, and a click sends the click count, reports the close and then opens the
 * entity's click URL.
 */
package com.valnorix.flydoumangguo.adp.s2s;

import android.content.DialogInterface;

import com.valnorix.flydoumangguo.itl.InterstitialDialogListener;

final class DialogCallback
  implements InterstitialDialogListener
{
  private FlydoumangguoItlAdapter adapter;

  DialogCallback(FlydoumangguoItlAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onAdClick()
  {
    this.adapter.sendInterstitialClickCount();
    this.adapter.sendInterstitialCloseed(false);
    this.adapter.openClickUrl(this.adapter.s2sEntity.getClk());
  }

  public final void onAdClose()
  {
    this.adapter.sendInterstitialCloseed(false);
  }

  public final void onShow(DialogInterface dialog)
  {
    this.adapter.sendInterstitialShowSucceed();
  }
}
