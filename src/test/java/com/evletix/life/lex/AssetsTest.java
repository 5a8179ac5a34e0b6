/*
 * Opens each named HTML page from the application's assets, reads it whole and requires a title
 * element with text. It then requires the named image asset to decode into a bitmap. A missing
 * asset fails through the exception thrown by open.
 */
package com.evletix.life.lex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

/** The pages and the image that the app opens from its own assets (file:///android_asset/, assets://). */
@RunWith(AppTestRunner.class)
public class AssetsTest {

	@Test
	public void eachAssetTheCodeNamesOpens() throws Exception {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		for (String page : new String[] {"jksyx.html", "yhxy.html", "lmzq_kh.html", "lmzq_dlr.html", "lmdh.html"}) {
			InputStream in = assets.open(page);
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// stream as one token. An empty file would throw NoSuchElementException instead.
			String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			// (?s) lets the dot cross line breaks, so the title may sit anywhere in a multi-line
			// page. [^<]+ demands at least one character of title text.
			assertTrue(page, html.matches("(?s).*<title>[^<]+</title>.*"));
		}
		InputStream image = assets.open("everydaynews2x.jpg");
		assertNotNull(BitmapFactory.decodeStream(image));
		image.close();
	}
}
