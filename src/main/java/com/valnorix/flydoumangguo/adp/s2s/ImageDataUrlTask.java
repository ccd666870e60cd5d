/*
 * Downloads one image and inlines it into the entity's ad HTML as a base64 JPEG data URL, then
 * reports the request result to the adapter.
 */
package com.valnorix.flydoumangguo.adp.s2s;

import android.util.Base64;

import com.valnorix.flydoumangguo.encryption.EtmobBase64;
import com.valnorix.flydoumangguo.util.L;

final class ImageDataUrlTask
  implements Runnable
{
  private FlydoumangguoItlAdapter adapter;
  private String url;

  ImageDataUrlTask(FlydoumangguoItlAdapter adapter, String url)
  {
    this.adapter = adapter;
    this.url = url;
  }

  public final void run()
  {
    // The labeled block lets both the success path and a null URL reach the final true result. A
    // failed download or a failed encoding reaches the false result and returns.
    inlined:
    {
      if (this.url != null)
      {
        byte[] imageBytes = this.adapter.downloadImage(this.url);
        if (imageBytes != null)
        {
          try
          {
            // Replace the image URL in the ad HTML with an inline data URL
            String base64 = EtmobBase64.encodeToString(imageBytes, Base64.DEFAULT);
            // Every occurrence of the URL string in the HTML is replaced, so the page no longer
            // points at the remote image.
            this.adapter.s2sEntity.setAd_html(this.adapter.s2sEntity.getAd_html().replace(this.url, "data:image/jpeg;base64," + base64));
            break inlined;
          }
          catch (Exception e)
          {
            L.e("AdsMOGO SDK", e.getMessage());
          }
        }
        this.adapter.sendInterstitialRequestResult(false);
        return;
      }
    }
    this.adapter.sendInterstitialRequestResult(true);
    L.i("AdsMOGO SDK", "real_ad_url" + this.url);
  }
}
