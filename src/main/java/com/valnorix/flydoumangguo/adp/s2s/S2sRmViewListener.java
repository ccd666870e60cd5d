/*
 * Listens to the rich-media web view for the s2s adapter, mostly by logging its events. Only
 * success and failure reach the adapter as a request result, and the default close closes the
 * adapter's interstitial view. Every boolean callback returns false.
 */
package com.valnorix.flydoumangguo.adp.s2s;

import com.valnorix.flydoumangguo.mriad.view.FlydoumangguoRMWebView.FlydoumangguoRmViewListener;
import com.valnorix.flydoumangguo.util.L;

final class S2sRmViewListener implements FlydoumangguoRmViewListener
{
    private FlydoumangguoItlAdapter adapter;
    
    S2sRmViewListener(FlydoumangguoItlAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    @Override
    public final void handleRequest(String command)
    {
    	// The command string is not used; the request is only logged.
    	L.d("AdsMOGO SDK", "s2s Rm mogo handleRequest");
    }
    
    @Override
	public final void onAdFailure() 
	{
    	L.d("AdsMOGO SDK", "s2s Rm mogo onAdFailure");
         // A failure of the rich-media view reports the whole request as failed.
         adapter.sendInterstitialRequestResult(false);
    }
    
    @Override
	public final void onAdStart() 
    {
    	L.d("AdsMOGO SDK", "s2s Rm mogo onAdStart");
    }
    
    @Override
	public final void onAdStop() 
    {
    	L.d("AdsMOGO SDK", "s2s Rm mogo onAdStop");
    }
    
    @Override
	public final void onAdSucceed() 
    {
    	L.d("AdsMOGO SDK", "s2s Rm mogo onAdSucceed");
        // The request result is reported as successful only when the view signals success.
        adapter.sendInterstitialRequestResult(true);
    }
    
    @Override
	public final boolean onDefaultClose() 
    {
        // The view is closed only if the adapter has one; false is returned in either case.
        if (adapter.interstitialView != null)
            adapter.interstitialView.close();
        return false;
    }
    
    @Override
	public final boolean onExpand() 
    {
    	L.d("AdsMOGO SDK", "s2s Rm mogo onExpand");
        return false;
    }
    
    @Override
	public final boolean onExpandClose() 
    {
    	L.d("AdsMOGO SDK", "s2s Rm mogo onExpandClose");
        return false;
    }
    
    @Override
	public final boolean onResize()	
    {
    	L.d("AdsMOGO SDK", "s2s Rm mogo onResize");
        return false;
    }
    
    @Override
	public final boolean onResizeClose() 
    {
    	L.d("AdsMOGO SDK", "s2s Rm mogo onResizeClose");
        return false;
    }
}
