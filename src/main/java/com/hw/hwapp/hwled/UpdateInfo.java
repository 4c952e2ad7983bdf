/*
 * Holds the version, download URL and description parsed from the update XML. Each field stays
 * null until its tag is read.
 */
package com.hw.hwapp.hwled;

public final class UpdateInfo
{
  private String version;
  private String url;
  private String description;

  public final String getVersion()
  {
    return this.version;
  }

  public final void setVersion(String version)
  {
    this.version = version;
  }

  public final void setUrl(String url)
  {
    this.url = url;
  }

  public final void setDescription(String description)
  {
    this.description = description;
  }

  public final String getUrl()
  {
    return this.url;
  }
}
