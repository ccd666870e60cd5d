/*
 * Runnable that requests one click-tracking URL with a GET on its own thread and logs the URL with
 * the returned code.
 */
package com.valnorix.flydoumangguo.adp.s2s;

import com.valnorix.flydoumangguo.controller.FlydoumangguoNetWorkHelper;
import com.valnorix.flydoumangguo.util.L;

final class ClickUrlTask
  implements Runnable
{
  private String url;

  /**
   * The core argument is not kept; only the URL is stored.
   */
  ClickUrlTask(S2sInterstitialCore s2sInterstitialCore, String url)
  {
    this.url = url;
  }

  public final void run()
  {
    int code = new FlydoumangguoNetWorkHelper().requestUrlByGet(this.url);
    L.i("AdsMOGO SDK", "s2s SDK click url:" + this.url + " ,finish code:" + code);
  }
}
