/*
 * Downloads the APK on a background thread from the URL in the owner's updateInfo into
 * "updata.apk" under the app directory, moving the progress dialog forward per 1024-byte chunk.
 * After a 3-second pause it starts installation unless the user cancelled. Any failure dismisses
 * the dialog and posts message 259 to the owner's handler. The finally block closes both streams
 * and disconnects.
 */
package com.hw.hwapp.hwled;

import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Message;

import com.hw.hwapp.hwled.application.LedApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadThread extends Thread
{
  final AppUpdater owner;
  private final ProgressDialog progressDialog;

  DownloadThread(AppUpdater updater, ProgressDialog dialog)
  {
    this.owner = updater;
    this.progressDialog = dialog;
  }

  @Override
  public final void run()
  {
	  HttpURLConnection connection = null;
	  InputStream inputStream = null;
	  FileOutputStream outputStream = null;
	  try {
		  int downloaded = 0;
		  String apkUrl = owner.updateInfo.getUrl();
		  String storageState = Environment.getExternalStorageState();
		  File apkFile = null;
		  // If external storage is not mounted, the thrown exception takes the error path, so the
		  // handler receives 259.
		  if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			  connection = (HttpURLConnection) new URL(
					  apkUrl).openConnection();
			  connection.setConnectTimeout(5000);
			  // The dialog maximum is the server's content length, so progress is counted in
			  // bytes.
			  int contentLength = connection.getContentLength();
			  this.progressDialog.setMax(contentLength);
			  inputStream = connection
					  .getInputStream();
			  apkFile = new File(LedApplication.getAppDirectory(),
					  "updata.apk");
			  outputStream = new FileOutputStream(
					  apkFile);
			  BufferedInputStream bufferedStream = new BufferedInputStream(
					  inputStream);
			  byte[] chunk = new byte[1024];
			while (true) {
				int read = bufferedStream.read(chunk);
				if (read == -1) {
					outputStream.close();
					bufferedStream.close();
					inputStream.close();
					break;
				}
				outputStream.write(chunk, 0, read);
				downloaded += read;
				this.progressDialog.setProgress(downloaded);
			}
	} else {
		throw new FileNotFoundException("external storage not mounted");
	}
		// A cancel does not stop the download itself. The flag is checked before and after the
		// sleep, so a cancel during the 3-second pause still prevents installation.
		if (owner.active) {
			sleep(3000L);
			if (owner.active) {
				owner.installApk(apkFile);
				this.progressDialog.dismiss();
			}
		}
	} catch (Exception e) {
		this.progressDialog.dismiss();
		Message message = new Message();
		message.what = 259;
		owner.handler.sendMessage(message);
		e.printStackTrace();
	} finally {
		try {
			if (outputStream != null)
				outputStream.close();
			if (inputStream != null)
				inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (connection != null)
			connection.disconnect();
	}

  }
}
