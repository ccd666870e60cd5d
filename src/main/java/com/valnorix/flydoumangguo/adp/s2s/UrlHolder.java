package com.valnorix.flydoumangguo.adp.s2s;

/**
 * Key and value pair; both start null.
 */
final class UrlHolder
{
  private String key;
  private String value;

  private UrlHolder(FlydoumangguoItlAdapter S2sRmModifyAdapter)
  {
  }

  /**
   * The adapter and byte arguments are ignored.
   */
  UrlHolder(FlydoumangguoItlAdapter paramFlydoumangguoItlAdapter,byte paramb)
  {
    this(paramFlydoumangguoItlAdapter);
  }

  public final String getKey()
  {
    return this.key;
  }

  public final String getValue()
  {
    return this.value;
  }

  public final void setKey(String paramString)
  {
    this.key = paramString;
  }

  public final void setValue(String paramString)
  {
    this.value = paramString;
  }
}
