/*
 * Runnable that makes the adapter parse its s2s configuration when run.
 */
package com.valnorix.flydoumangguo.adp.s2s;

final class AdapterRunnable
  implements Runnable
{
  private FlydoumangguoItlAdapter adapter;

  private AdapterRunnable(FlydoumangguoItlAdapter adapter)
  {
    this.adapter = adapter;
  }

  /**
   * Neither argument beyond the adapter is used; this constructor only delegates to the private
   * one.
   */
  AdapterRunnable(FlydoumangguoItlAdapter adapter,byte paramb)
  {
    this(adapter);
  }

  public final void run()
  {
    this.adapter.parseS2sConfig();
  }
}
