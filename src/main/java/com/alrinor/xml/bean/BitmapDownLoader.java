/*
 * Each call opens its own HTTP connection; a status other than 200 returns null without printing,
 * and otherwise BitmapFactory decodes the body, which itself gives null for data it cannot read.
 */
package com.alrinor.xml.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image over HTTP and decodes it. Any failure is printed and gives null.
 */
public class BitmapDownLoader {

	public Bitmap DownloadImage(String url) {
		InputStream in = null;
		try {
			HttpURLConnection httpConn = (HttpURLConnection) new URL(url).openConnection();
			if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = httpConn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Close errors are swallowed so they never replace the result already being returned.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
