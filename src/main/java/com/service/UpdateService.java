package com.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import androidx.core.content.FileProvider;

import com.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version from "download_url" into "<title>.apk" in the app's storage on a
 * worker thread, then hands the file to the package installer.
 */
public class UpdateService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String title = intent.getStringExtra("title");
		final String downloadUrl = intent.getStringExtra("download_url");
		// The download runs on its own thread because Android does not allow network access on the
		// main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The file is named after the title, so a later download with the same title
					// overwrites the earlier file.
					File file = download(downloadUrl, title + ".apk");
					install(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// This is reached after a success and after an IOException. Stopping by startId
				// leaves the service running if another start came in meanwhile.
				stopSelf(startId);
			}
		}).start();
		// A download killed with the process is not restarted.
		return START_NOT_STICKY;
	}

	private File download(String downloadUrl, String name) throws IOException {
		File dir = getExternalFilesDir("download");
		dir.mkdirs();
		File file = new File(dir, name);
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		try {
			FileUtils.copy(conn.getInputStream(), file);
		} finally {
			conn.disconnect();
		}
		return file;
	}

	/**
	 * 安装: the installer gets a content Uri through the app's FileProvider
	 */
	private void install(File file) {
		Uri uri = FileProvider.getUriForFile(this, "com.sylerix.petcamera.fileprovider", file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK is needed to start an activity from a Service. The read grant lets the
		// installer open the content Uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
