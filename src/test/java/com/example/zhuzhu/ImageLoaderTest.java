/*
 * Serves one image from a local HttpServer and loads it through ImageLoader twice, counting
 * requests to show the second load is answered from the file cache. Each load waits for the
 * listener and for any ImageDownloader thread to end, so the cached file exists before the next
 * load starts.
 */
package com.example.zhuzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.os.Environment;

import com.iflytek.voiceads.image.CacheConfig;
import com.iflytek.voiceads.image.ImageDownloader;
import com.iflytek.voiceads.image.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The ad image loader: downloads an image once, then serves it from the file cache. */
public class ImageLoaderTest extends AppTest {
	/**
	 * Bytes the server sends for /ad.png; the test expects them to decode to a bitmap 1 pixel
	 * wide.
	 */
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	@Test
	public void downloadsOnceThenUsesCache() throws Exception {
		// Gives the external storage directory size figures, so storage queries made while caching
		// have an answer.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		AtomicInteger hits = new AtomicInteger();
		// Port 0 lets the system pick a free port, which is read back when the url is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ad.png", ex -> {
			hits.incrementAndGet();
			ex.sendResponseHeaders(200, PNG.length);
			ex.getResponseBody().write(PNG);
			ex.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png";
			assertEquals(1, load(url).getWidth());
			assertEquals(1, hits.get());
			assertEquals(1, load(url).getWidth());
			// Still one request, so the second load came from the cache.
			assertEquals(1, hits.get());
			// An empty url yields a null bitmap.
			assertNull(load(""));
			assertNull(load(url.replace("ad.png", "ad 2.png"))); // a space: no URI, an error
		} finally {
			server.stop(0);
		}
	}

	private static Bitmap load(String url) throws Exception {
		CompletableFuture<Bitmap> got = new CompletableFuture<Bitmap>();
		// The listener completes the future, with null when loading failed.
		new ImageLoader(RuntimeEnvironment.getApplication(), new CacheConfig(url)).loadImage(got::complete);
		waitFor(got::isDone);
		// the downloader saves the file after handing the bitmap over
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof ImageDownloader) {
				// Joining makes sure the cache file is written before the next load looks for it.
				t.join();
			}
		}
		return got.get();
	}
}
