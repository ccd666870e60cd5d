/*
 * Drives a fallback chain of SDK rations for an s2s interstitial. requestNextAdapter takes rations
 * one at a time from a private copy, builds an adapter for each and registers itself as that
 * adapter's listener, while the weak map entry under curReqKey tracks the adapter in flight.
 * requestAdFail moves on to the next ration; an empty list falls back to the adapter's own s2s ad
 * through loadS2sAd. Impression and click tracking URLs from the s2s entity get placeholders
 * filled in and are sent on new threads.
 */
package com.valnorix.flydoumangguo.adp.s2s;

import android.os.Handler;
import android.view.ViewGroup;

import com.valnorix.flydoumangguo.adp.AdapterHelper;
import com.valnorix.flydoumangguo.adp.FlydoumangguoAdapter;
import com.valnorix.flydoumangguo.itl.FlydoumangguoInterstitial;
import com.valnorix.flydoumangguo.itl.FlydoumangguoInterstitialCore;
import com.valnorix.flydoumangguo.model.obj.Ration;
import com.valnorix.flydoumangguo.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class S2sInterstitialCore extends FlydoumangguoInterstitialCore
{
	  /**
	   * Rations still to try; the head is removed on each request, so the list shrinks to empty.
	   */
	  private ArrayList<Ration> rations;
	  /**
	   * Ration type of the adapter at construction, restored by onInterstitialEnd after
	   * requestAdSuccess overwrote it.
	   */
	  private int originalType;
	  public boolean requestSucceed;
	  public boolean interstitialEnded;
	  /**
	   * Set only by a report with success false; once set, no impression report of either kind is
	   * sent.
	   */
	  private boolean impReported;
	  /**
	   * Set after the first batch of click URLs, so clicks are reported once per core.
	   */
	  private boolean clickReported;
	  final FlydoumangguoItlAdapter adapter;
	  /**
	   * Substituted for [m_adid] in the tracking URLs.
	   */
	  private String adId = "0";

	  public S2sInterstitialCore(FlydoumangguoItlAdapter adapter, FlydoumangguoInterstitial flydoumangguoInterstitial, ArrayList<Ration> rations)
	  {
	    super(flydoumangguoInterstitial);
	    this.adapter = adapter;
	    // The clone is shallow: the list is private, but the Ration objects are shared, and
	    // requestNextAdapter changes their type fields in place.
	    this.rations = ((ArrayList)rations.clone());
	    this.originalType = adapter.getRation().type;
	  }

	  public final void ErrorPlayEnd()
	  {
	  }

	  public final void requestNextAdapter()
	  {
	    if ((this.rations != null) && (this.rations.size() > 0))
	    {
	      // With a layout, the previous adapter's entry is removed from the weak map. It is
	      // finished and cleared only if the layout has a handler to post to.
	      if (this.adapter.adLayout != null)
	      {
	        WeakReference<FlydoumangguoAdapter> adapterRef = weakAdapters.remove(this.curReqKey);
	        Handler layoutHandler = this.adapter.adLayout.getHandler();
	        if (layoutHandler != null)
	          layoutHandler.post(new ClearAdapterTask(this, adapterRef));
	      }
	      Ration ration = this.rations.remove(0);
	      L.i("AdsMOGO SDK", "S2sSDKAdapterCore bulidAndRequestAdapter");
	      // Types above 2000 lose 2000, and those between 1200 and 2000 lose 1200. For example,
	      // 2031 and 1231 both become 31, while 2000 and 1200 themselves stay unchanged.
	      int type = ration.type;
	      if (type > 2000)
	        ration.type = (type - 2000);
	      else if ((type > 1200) && (ration.type < 2000))
	        ration.type = (type - 1200);
	      FlydoumangguoAdapter flydoumangguoAdapter = AdapterHelper.buildAdapter(this.adapter.adLayout, ration, false);
	      if (flydoumangguoAdapter != null)
	      {
	        L.i("AdsMOGO SDK", String.format("s2s request interstitial sdkad info: \nkey: %s\ntype: %s", ration.key, ration.type));
	        // Maps the reduced type to the original code, for example "31" to "2031".
	        // requestAdSuccess and the report methods recover the code from the SDK's type through
	        // this map.
	        this.nidConfig.getNidAndType().put(ration.type+"", type+"");
	        // The adapter's toString result keys the weak map, so curReqKey names the latest
	        // adapter built.
	        this.curReqKey = flydoumangguoAdapter.toString();
	        WeakReference<FlydoumangguoAdapter> adapterRef = new WeakReference<FlydoumangguoAdapter>(flydoumangguoAdapter);
	        weakAdapters.put(this.curReqKey, adapterRef);
	        flydoumangguoAdapter.setFlydoumangguoCoreListener(this);
	        flydoumangguoAdapter.setFlydoumangguoInterstitialShowListener(this);
	        flydoumangguoAdapter.setFlydoumangguoCorePlayEndListener(this);
	        flydoumangguoAdapter.setFlydoumangguoInterstitialCloseedListener(this);
	        flydoumangguoAdapter.setFlydoumangguoVideoReward(this);
	        flydoumangguoAdapter.setFlydoumangguoInterstitialCore(this);
	        // The listeners are set before handle, so callbacks triggered by the request reach
	        // this core.
	        flydoumangguoAdapter.handle();
	      }
	      else
	      {
	        // A ration with no buildable adapter counts as a failure, which goes on to the next
	        // ration; the recursion depth is bounded by the list size.
	        requestAdFail(null);
	      }
	    }
	    else
	    {
	      // With no ration left the chain ends, and the adapter loads its own s2s ad.
	      this.requestSucceed = false;
	      this.adapter.loadS2sAd();
	    }
	  }

	  @Override
	  public final void onInterstitialShowSucceed(Ration ration)
	  {
	    if (ration != null)
	      reportImpression(false, this.nidConfig.getNidAndType().get(ration.type+""), this.adId);
	    this.adapter.sendInterstitialShowSucceed();
	  }

	  @Override
	  public final void onVideoReward(String name, double value)
	  {
	  }

	  public final void reportClick(String adId, String nidAndType)
	  {
	    // A null adId is sent as "0". Each click URL gets "332", the ad id and the network code
	    // substituted, and is requested on its own thread.
	    String str = adId;
	    if (str == null)
	      str = "0";
	    if ((this.adapter.s2sEntity != null) && (this.adapter.s2sEntity.getSdk_clk_url() != null) && (!this.clickReported))
	    {
	      for (int i = 0; i < this.adapter.s2sEntity.getSdk_clk_url().size(); i++)
	      {
	        String clickUrl = this.adapter.s2sEntity.getSdk_clk_url().get(i).replace("[m_sdkver]", "332").replace("[m_adid]", str).replace("[m_nwid]", nidAndType);
	        new Thread(new ClickUrlTask(this, clickUrl)).start();
	      }
	      this.clickReported = true;
	    }
	  }

	  @Override
	  public final void showInterstitialAd(boolean b)
	  {
	    try
	    {
	      // Looks up the adapter of the latest request. A missing entry, a collected adapter or
	      // any exception ends the interstitial, which restores the type and reloads the s2s ad.
	      WeakReference<FlydoumangguoAdapter> adapterRef = weakAdapters.get(this.curReqKey);
	      
	      if (adapterRef != null)
	      {
	        L.d("AdsMOGO SDK", "showInterstitialAD curReqWeak not is null");
	        FlydoumangguoAdapter flydoumangguoAdapter = adapterRef.get();
	        if (flydoumangguoAdapter != null)
	        {
	          // This is the counterpart of the early return in reportSuccessImpression, so each
	          // adapter reaches the success impression by one path only.
	          if (!flydoumangguoAdapter.isSupportLoad())
	          {
	            String str = buildNidAndTypeKey();
	            if (str != null)
	              reportImpression(true, str, this.adId);
	          }
	          // Showing runs on the interstitial's handler through ShowAdTask, which picks
	          // interstitial or video by ad type.
	          this.flydoumangguoInterstitial.handler.post(new ShowAdTask(this, flydoumangguoAdapter));
	          
	        }
	        else
	        {
	          L.i("AdsMOGO SDK", "showInterstitialAD curReqAdapter is null");
	          onInterstitialEnd();
	        }
	      }
	      else
	      {
	        L.i("AdsMOGO SDK", "showInterstitialAD curReqWeak is null");
	        onInterstitialEnd();
	      }
	    }
	    catch (Exception e)
	    {
	      L.e("AdsMOGO SDK", "showInterstitialAD e:" + e.getMessage());
	      onInterstitialEnd();
	    }
	  }

	  public final void reportImpression(boolean success, String nidType, String adId)
	  {
	    String str = adId;
	    if (str == null)
	      str = "0";
	    if ((this.adapter.s2sEntity != null) && (this.adapter.s2sEntity.getSdk_imp_url() != null) && (!this.impReported))
	    {
	      for (int i = 0; i < this.adapter.s2sEntity.getSdk_imp_url().size(); i++)
	      {
	        // [m_succeed] becomes "0" for success and "2" otherwise; for example, a success report
	        // with key "2031" sends "0" and leaves impReported unset.
	        String finalUrl = this.adapter.s2sEntity.getSdk_imp_url().get(i).replace("[m_sdkver]", "332").replace("[m_adid]", str).replace("[m_nwid]", nidType).replace("[m_succeed]", success ? "0" : "2");
	        new Thread(new ImpressionUrlTask(this, finalUrl)).start();
	      }
	      if (!success)
	        this.impReported = true;
	    }
	  }

	  public final void reportSuccessImpression()
	  {
	    try
	    {
	      // An exception during this check is printed, and the impression is still reported.
	      WeakReference<FlydoumangguoAdapter> adapterRef = weakAdapters.get(this.curReqKey);
	      if (adapterRef != null)
	      {
	        L.d("AdsMOGO SDK", "requestAdSuccess curReqWeak not is null");
	        FlydoumangguoAdapter flydoumangguoAdapter = adapterRef.get();
	        // Adapters without preload support report their impression when shown
	        if ((flydoumangguoAdapter != null) && (!flydoumangguoAdapter.isSupportLoad()))
	          return;
	      }
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    String str = buildNidAndTypeKey();
	    if (str != null)
	      reportImpression(true, str, this.adId);
	  }

	  /**
	   * Clicks are reported with the network code recorded for the ration's type. The adapter's
	   * click count is sent even for a null ration.
	   */
	  public final void countClick(Ration ration)
	  {
	    if (ration != null)
	      reportClick(this.adId, this.nidConfig.getNidAndType().get(ration.type+""));
	    this.adapter.sendInterstitialClickCount();
	  }

	  public final void onInterstitialAutomaticClosingCloseed()
	  {
	    // Automatic closes pass true to the adapter, while user closes in onInterstitialCloseed
	    // pass false.
	    this.adapter.sendInterstitialCloseed(true);
	  }

	  public final void onInterstitialCloseed()
	  {
	    this.adapter.sendInterstitialCloseed(false);
	  }

	  public final void onInterstitialEnd()
	  {
	    // Restores the type saved at construction before falling back to the adapter's s2s ad.
	    this.interstitialEnded = true;
	    this.adapter.getRation().type = this.originalType;
	    this.adapter.loadS2sAd();
	  }

	  public final void onInterstitialShowed()
	  {
	  }

	  public final void playEnd()
	  {
	  }

	  /**
	   * Joins all recorded network codes with underscores in HashMap iteration order, which is
	   * unspecified. For example, codes "2031" and "1245" give "2031_1245", and a single "5" gives
	   * "5_" trimmed to "5". Returns null without a config, an entity or any code, or on an
	   * exception.
	   */
	  private String buildNidAndTypeKey()
	  {
	    try
	    {
	      if (this.nidConfig != null)
	      {
	        HashMap<String, String> nidAndType = this.nidConfig.getNidAndType();
	        StringBuffer key = new StringBuffer();
	        if (nidAndType != null)
	        {
	          Iterator<String> iterator = nidAndType.keySet().iterator();
	          while (iterator.hasNext())
	            key.append(nidAndType.get(iterator.next()) + "_");
	        }
	        if ((this.adapter.s2sEntity != null) && (key.length() > 1))
	        {
	        	return key.substring(0, key.length() - 1);
	        }
	      }
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    return null;
	  }

	  @Override
	  public void requestAdFail(ViewGroup layout) {
		    // A failure clears requestSucceed and moves straight to the next ration.
		    this.requestSucceed = false;
		    requestNextAdapter();
		  }

	  @Override
	  public void requestAdSuccess(ViewGroup layout, int type) {
		    L.i("AdsMOGO SDK", "s2s Interstitial sdk requestAdSuccess type:" + type);
		    this.requestSucceed = true;
		    // The SDK's reduced type is mapped back through nidAndType to its recorded code, for
		    // example 31 back to 2031, and stored on the adapter's ration. A type with no entry
		    // makes parseInt throw NumberFormatException.
		    this.adapter.getRation().type = Integer.parseInt(this.nidConfig.getNidAndType().get(type+""));
		    this.adapter.sendInterstitialRequestResult(true);
	  }

	/**
	 * This overload ignores its arguments and does nothing.
	 */
	@Override
	public void requestAdSuccess(ViewGroup layout, int type, int width, int height) {
		
	}
}
