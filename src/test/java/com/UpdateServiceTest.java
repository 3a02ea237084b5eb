/*
 * Starts UpdateService with a title and the backend's update.apk address and waits until it stops
 * itself. It then checks the view intent it started for the APK. That intent must carry a content
 * URI from the app's FileProvider whose bytes equal the file the backend serves.
 */
package com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.service.UpdateService;
import com.stub.server.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

public class UpdateServiceTest extends AppTestBase {

	@Test
	public void downloadedFileIsHandedToPackageInstaller() throws Exception {
		Intent start = new Intent(app, UpdateService.class)
				.putExtra("title", "宠物秀16").putExtra("download_url", backend.base + "/files/update.apk");
		// Runs onCreate and then onStartCommand with flags 0 and start id 1.
		UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
		waitForMain(() -> shadowOf(service).isStoppedBySelf());

		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The read grant is what lets the installer open the content URI.
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri uri = install.getData();
		assertEquals("content", uri.getScheme());
		assertEquals("com.sylerix.petcamera.fileprovider", uri.getAuthority());
		byte[] expected = Files.readAllBytes(new File(Backend.DIR, "files/update.apk").toPath());
		try (InputStream in = app.getContentResolver().openInputStream(uri)) {
			assertTrue(Arrays.equals(expected, in.readAllBytes()));
		}
	}
}
