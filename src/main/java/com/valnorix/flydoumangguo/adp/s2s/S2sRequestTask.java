/*
 * Fetches and parses an s2s ad description, then chooses between SDK networks and the adapter's
 * own s2s ad. An empty URL, an empty response or a parse failure reports a failed request to the
 * adapter and stops. A parsed entity is stored on the adapter and announced through
 * onS2sEntityLoaded before the choice is made.
 */
package com.valnorix.flydoumangguo.adp.s2s;

import android.os.Handler;
import android.text.TextUtils;

import com.valnorix.flydoumangguo.util.L;

final class S2sRequestTask
  implements Runnable
{
  private FlydoumangguoItlAdapter adapter;

  private S2sRequestTask(FlydoumangguoItlAdapter adapter)
  {
    this.adapter = adapter;
  }

  /**
   * The byte argument is unused; this constructor only delegates to the private one.
   */
  S2sRequestTask(FlydoumangguoItlAdapter adapter,byte paramb)
  {
    this(adapter);
  }

  public final void run()
  {
    String requestUrl = this.adapter.buildRequestUrl();
    L.e("AdsMOGO SDK", "自动优化 请求：" + requestUrl);
    if (TextUtils.isEmpty(requestUrl))
    {
      this.adapter.sendInterstitialRequestResult(false);
      return;
    }
    String answer = this.adapter.httpRequestGetHtml(requestUrl);
    if (TextUtils.isEmpty(answer))
    {
      L.e("AdsMOGO SDK", "S2s httpRequesGetHtml is null");
      this.adapter.sendInterstitialRequestResult(false);
      return;
    }
    try
    {
      this.adapter.s2sEntity = this.adapter.parseS2sXml(answer);
    }
    catch (Exception e)
    {
      // A parse exception is treated like a null result, so the check below reports the failure.
      this.adapter.s2sEntity = null;
      L.e("AdsMOGO SDK", "parseS2sXml err:" + e);
      e.printStackTrace();
    }
    if (this.adapter.s2sEntity == null)
    {
      L.e("AdsMOGO SDK", " S2sEntity is null");
      this.adapter.sendInterstitialRequestResult(false);
      return;
    }
    this.adapter.onS2sEntityLoaded();
    // A non-empty network list sends the request through the SDK chain; otherwise, including a
    // null list, the adapter loads its own s2s ad.
    if ((this.adapter.s2sEntity.getNetworks() != null) && (this.adapter.s2sEntity.getNetworks().size() > 0))
    {
      // SDK networks are requested on the layout's handler thread; with no layout or handler
      // the request fails.
      if (this.adapter.adLayout != null)
      {
        Handler layoutHandler = this.adapter.adLayout.getHandler();
        if (layoutHandler != null)
        {
          layoutHandler.post(new AdapterReadyRunnable(this.adapter));
          return;
        }
      }
      this.adapter.sendInterstitialRequestResult(false);
    }
    else
      this.adapter.loadS2sAd();
  }
}
