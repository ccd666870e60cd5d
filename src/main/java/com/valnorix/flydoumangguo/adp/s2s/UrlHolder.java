/*
 * Mutable pair of key and value strings; both fields start null.
 */
package com.valnorix.flydoumangguo.adp.s2s;

final class UrlHolder
{
  private String key;
  private String value;

  private UrlHolder(FlydoumangguoItlAdapter adapter)
  {
  }

  /**
   * Delegates to the private constructor; neither argument is stored.
   */
  UrlHolder(FlydoumangguoItlAdapter adapter,byte paramb)
  {
    this(adapter);
  }

  public final String getKey()
  {
    return this.key;
  }

  public final String getValue()
  {
    return this.value;
  }

  public final void setKey(String key)
  {
    this.key = key;
  }

  public final void setValue(String value)
  {
    this.value = value;
  }
}
