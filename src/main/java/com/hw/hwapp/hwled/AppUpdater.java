/*
 * Fetches an update XML from a server URL, compares its version with the installed version name,
 * and can download and install the new APK. checkVersion fills updateInfo and returns a status
 * code. startUpdate shows a cancellable progress dialog and starts a DownloadThread, which reads
 * the APK URL from updateInfo, so checkVersion must have set it first. The active flag is shared
 * with UpdateCancelListener and DownloadThread, and both post their status to handler.
 */
package com.hw.hwapp.hwled;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AppUpdater
{
  private Context context;
  UpdateInfo updateInfo;
  boolean active = true;
  Handler handler;

  public AppUpdater(Handler handler, Context context)
  {
    this.handler = handler;
    this.context = context;
  }

  /**
   * Copies the text of each version, url and description start tag into a new UpdateInfo and skips
   * other tags; a repeated tag overwrites the earlier value, and an absent tag leaves its field
   * null.
   */
  private static UpdateInfo parseUpdateInfo(InputStream stream)
    throws IOException, XmlPullParserException
  {
    XmlPullParser parser = Xml.newPullParser();
    parser.setInput(stream, "utf-8");
    int eventType = parser.getEventType();
    UpdateInfo info = new UpdateInfo();
    for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next())
    {
      switch (eventType)
      {
      case XmlPullParser.START_TAG:
        if ("version".equals(parser.getName()))
          info.setVersion(parser.nextText());
        else if ("url".equals(parser.getName()))
          info.setUrl(parser.nextText());
        else if ("description".equals(parser.getName()))
          info.setDescription(parser.nextText());
        break;
      default:
        break;
      }
    }
    return info;
  }

  /**
   * Returns 264 when the server version equals versionName exactly, 257 otherwise (plain string
   * comparison, so "1.10" against "1.9" only counts as different), and 265 on any exception,
   * including a null version from a missing tag.
   */
  public final int checkVersion()
  {
    HttpURLConnection connection = null;
    try
    {
      String serverUrl = this.context.getResources().getString(R.string.UpdateXmlserverurl);
      URL url = new URL(serverUrl);
      connection = (HttpURLConnection)url.openConnection();
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(5000);
      // Kept in the field because DownloadThread later takes the APK URL from it.
      this.updateInfo = parseUpdateInfo(connection.getInputStream());
      String latestVersion = this.updateInfo.getVersion();
      String currentVersion = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
      if (latestVersion.equals(currentVersion))
        return 264;
      return 257;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // Runs on both return paths as well as after an exception.
      if (connection != null)
        connection.disconnect();
    }
    return 265;
  }

  protected final void installApk(File file)
  {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    Uri uri = Uri.fromFile(file);
    intent.setDataAndType(uri, "application/vnd.android.package-archive");
    this.context.startActivity(intent);
  }

  public final void startUpdate()
  {
    // Reset so that a cancel from an earlier run does not block installation this time.
    this.active = true;
    ProgressDialog progressDialog = new ProgressDialog(this.context);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setMessage(this.context.getString(R.string.VersionUpdating));
    progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.context.getText(android.R.string.cancel), new UpdateCancelListener(this));
    progressDialog.show();
    new DownloadThread(this, progressDialog).start();
  }
}
