package com.norvario.mobilecountyalsheriff;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetching and reading shared by the feed parsers: one HTTP GET, then the whole body as a string.
 */
public abstract class BaseParser {

	/**
	 * Returns null on a bad URI, a failed request or an unreadable entity. The caller must accept
	 * null, because no exception reaches it.
	 */
	protected InputStream getInputStream(String sourceUrl) {
		HttpResponse response = null;
		try { 
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();

			request.setURI(new URI(sourceUrl));
			response = client.execute(request);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		InputStream inputStream = null;
		if (response != null) {
			try {
				inputStream = response.getEntity().getContent();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return inputStream;

	}

	/**
	 * A null stream gives "" rather than null, so every parser can pass the result straight to the
	 * JSON constructors. They throw on "", and the parser then returns an empty list.
	 */
	protected String getStringFromStream(InputStream inputStream) {
		String str = "";
		if (inputStream != null) {
			try {
				str = getStringFromStreamThrows(inputStream);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	/**
	 * Throws IOException for a null stream, the sign that the feed could not be fetched, and for a
	 * failed read, so the caller can tell "no connection" from an empty feed. The body is always
	 * decoded as UTF-8, whatever charset the response declares.
	 */
	protected String getStringFromStreamThrows(InputStream inputStream) throws IOException {
		if (inputStream == null) {
			throw new IOException("The feed could not be fetched");
		}
		Writer writer = new StringWriter();
		char[] buffer = new char[1024];
		try {
			Reader reader = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"), 1024);
			int n;
			while ((n = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, n);
			}
		} finally {
			// Closing in finally releases the connection even when a read fails midway.
			// The stream cannot be read a second time afterwards.
			inputStream.close();
		}
		return writer.toString();
	}
}
