/*
 * Watches the web view that shows the s2s ad page and decides when the ad counts as loaded. A page
 * without images succeeds once it finishes loading. A page with images succeeds only after the
 * page reports the images through a callback URL, counted in the adapter's loadedImageCount. It
 * also forwards page starts and errors to a TrackingAdView's tracker and hands any other URL to
 * the adapter.
 */
package com.valnorix.flydoumangguo.adp.s2s;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnorix.flydoumangguo.av.TrackingAdView;
import com.valnorix.flydoumangguo.util.L;

final class S2sWebViewClient extends WebViewClient
{
  private FlydoumangguoItlAdapter adapter;

  private S2sWebViewClient(FlydoumangguoItlAdapter adapter)
  {
    this.adapter = adapter;
  }

  /**
   * The byte argument is unused; this constructor only delegates to the private one.
   */
  S2sWebViewClient(FlydoumangguoItlAdapter adapter,byte paramb)
  {
    this(adapter);
  }

  public final void onPageFinished(WebView view, String url)
  {
    // With imageCount zero or less, the finished page is the load signal; otherwise success waits
    // for the image callbacks.
    if (this.adapter.imageCount <= 0)
    {
      L.d("AdsMOGO SDK", "s2s succeed");
      adapter.onS2sLoadSucceed();
    }
  }

  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
    // The JS count is sent on page start only when the entity status is 1 and the bridge flag is
    // set.
    if ((this.adapter.s2sEntity != null) && (this.adapter.s2sEntity.getStatus() == 1) && (this.adapter.jsBridge.getIsJsCount()))
      adapter.sendJsCount();
    if ((this.adapter.adView != null) && ((this.adapter.adView instanceof TrackingAdView)))
      ((TrackingAdView)this.adapter.adView).tracker.onPageStarted(view);
  }

  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);
    if ((this.adapter.adView != null) && ((this.adapter.adView instanceof TrackingAdView)))
      ((TrackingAdView)this.adapter.adView).tracker.onReceivedError(description);
  }

  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // Callback URLs from the ad page's image loading are counted here; any other URL goes to the adapter
    if (url.startsWith(String.format(this.adapter.mogoUrlFormat, "adsmogo", "www", "adsmogo")))
    {
      // A callback arriving when no images were expected is only logged.
      if (this.adapter.imageCount > 0)
      {
        if (url.equals(String.format(this.adapter.mogoUrlFormat, "adsmogo", "www", "adsmogo") + "?action=load"))
        {
          // For example, with imageCount 3, the third "?action=load" brings loadedImageCount to 3
          // and reports success; because the test is >=, a further load callback reports success
          // again.
          this.adapter.loadedImageCount = (1 + this.adapter.loadedImageCount);
          if (this.adapter.loadedImageCount >= this.adapter.imageCount)
          {
            adapter.onS2sLoadSucceed();
            L.d("AdsMOGO SDK", "s2s img succeed");
          }
        }
        else if (url.equals(String.format(this.adapter.mogoUrlFormat, "adsmogo", "www", "adsmogo") + "?action=error"))
        {
          L.e("AdsMOGO SDK", "s2s img err");
          // One image error fails the request, whatever images already loaded.
          this.adapter.sendInterstitialRequestResult(false);
        }
        else
        {
          L.e("AdsMOGO SDK", "nonsupport url:" + url);
        }
      }
      else
      {
        L.e("AdsMOGO SDK", "s2s shouldOverrideUrlLoading err:adsmogoJs<=0");
      }
    }
    else
    {
      this.adapter.handleUrl(url);
    }
    // Returning true keeps the web view from loading any URL itself, whether a callback or not.
    return true;
  }
}
