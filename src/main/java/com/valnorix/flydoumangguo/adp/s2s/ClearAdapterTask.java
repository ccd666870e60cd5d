/*
 * Runnable, posted to the layout's handler, that tears down the SDK adapter of the previous
 * request through a weak reference before the core tries the next ration.
 */
package com.valnorix.flydoumangguo.adp.s2s;

import com.valnorix.flydoumangguo.adp.FlydoumangguoAdapter;

import java.lang.ref.WeakReference;

final class ClearAdapterTask
  implements Runnable
{
  private WeakReference<FlydoumangguoAdapter> adapterRef;
  private S2sInterstitialCore core;

  ClearAdapterTask(S2sInterstitialCore core, WeakReference<FlydoumangguoAdapter> adapterRef)
  {
    this.core = core;
    this.adapterRef = adapterRef;
  }

  public final void run()
  {
    if (this.adapterRef != null)
    {
      FlydoumangguoAdapter flydoumangguoAdapter = this.adapterRef.get();
      if (flydoumangguoAdapter != null)
      {
        // The JS-count flag is reset before finish and clearCache, so AdCoreCallback sends click
        // counts again afterwards.
        this.core.adapter.jsBridge.setIsJsCount(false);
        flydoumangguoAdapter.finish();
        flydoumangguoAdapter.clearCache();
      }
      // The reference is cleared even when its adapter was already collected.
      this.adapterRef.clear();
    }
  }
}
