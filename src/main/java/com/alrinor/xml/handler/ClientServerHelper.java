package com.alrinor.xml.handler;

import com.alrinor.xml.bean.TractorConstants;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ClientServerHelper {

	/**
	 * Posts the SOAP envelope to the catalog endpoint that TractorConstants names (or the one that
	 * the system property "catalog.url" gives) with the given SOAPAction header and
	 * returns the response stream. Any exception is printed and swallowed, so the caller gets null
	 * and must check before reading.
	 */
	public InputStream fetchDataFromServer(String soapxml, String soapActionURL)
	{
		InputStream is = null;
		try {
			URL url = new URL(System.getProperty("catalog.url", TractorConstants.MESSICK_URL));
			HttpURLConnection httpConn = (HttpURLConnection) url
					.openConnection();
			// The body is sent as UTF-8, so its length is counted in bytes.
			byte[] body = soapxml.getBytes("UTF-8");
			httpConn.setRequestProperty("SOAPAction", soapActionURL);
			httpConn.setRequestMethod("POST");
			httpConn.setRequestProperty("Accept_Language", "en-US");
			httpConn.setRequestProperty("Content-Type",
					"text/xml; charset=utf-8");
			httpConn.setRequestProperty("Content-Length",
					"" + body.length);
			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			httpConn.setUseCaches(false);
			httpConn.setAllowUserInteraction(false);
			DataOutputStream os = new DataOutputStream(
					httpConn.getOutputStream());
			os.write(body);
			is = httpConn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
      return is;
	}
	
	
}
