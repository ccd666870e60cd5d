/*
 * Runnable that makes the adapter request its SDK networks; S2sRequestTask posts it to the
 * layout's handler.
 */
package com.valnorix.flydoumangguo.adp.s2s;

final class AdapterReadyRunnable
  implements Runnable
{
  private FlydoumangguoItlAdapter adapter;

  AdapterReadyRunnable(FlydoumangguoItlAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void run()
  {
    this.adapter.requestSdkNetworks();
  }
}
