/*
 * Fetches a URL with GET and returns its whole body as text in an HttpRespons.
 */
package com.solbelor.unityandroid.pay.verify;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequester
{
	/**
	 * A plain GET; an answer other than 2xx throws IOException.
	 */
	public HttpRespons sendGet(String url) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("GET");
		try
		{
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The body is gathered in 4096-byte reads, then decoded as UTF-8 whatever charset the
			// server declares.
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
			{
				body.write(buffer, 0, n);
			}
			in.close();
			return new HttpRespons(body.toString("UTF-8"));
		}
		finally
		{
			// Runs on success and on any IOException, releasing the connection.
			conn.disconnect();
		}
	}
}
