package com.jaltelio.QDReader.network;

import android.content.Context;

import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's HTTP client: plain GET and form POST over HttpURLConnection, which goes through the
 * JVM's http.proxyHost/http.proxyPort when they are set. Every request carries the app's user agent
 * and asks for gzip while the GZip setting is on. Failures are logged and answered with null (or
 * false for downloads), which the callers read as "network failure".
 */
public class RequestHelper {
	static final int CONNECT_TIMEOUT = 15000;
	static final int READ_TIMEOUT = 30000;

	protected final Context context;

	public RequestHelper(Context context) {
		this.context = context;
	}

	/**
	 * GET the url and parse the body as a JSON object; null when the request fails or the body is
	 * not JSON.
	 */
	public JSONObject fetchJson(String url, String charset) {
		String body = fetchString(url, charset);
		return parseJson(body);
	}

	/**
	 * GET the url and return the body decoded with charset (UTF-8 when null); null on failure or on
	 * a status other than 2xx.
	 */
	public String fetchString(String url, String charset) {
		byte[] data = fetchBytes(url, null);
		return decode(data, charset);
	}

	/**
	 * POST form (already url-encoded "a=1&b=2") to url and parse the reply as JSON.
	 */
	public JSONObject postJson(String url, String form, String charset) {
		byte[] data = fetchBytes(url, form == null ? "" : form);
		return parseJson(decode(data, charset));
	}

	/**
	 * Saves the body of url into target, through a ".tmp" file renamed at the end, so a broken
	 * transfer never leaves a file that looks complete. With resume a partial ".tmp" left by an
	 * earlier try is continued with a Range request.
	 */
	public boolean downloadTo(String url, File target, boolean resume) {
		if (url == null || url.length() == 0 || target == null) {
			return false;
		}
		File dir = target.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		File temp = new File(target.getPath() + ".tmp");
		long offset = (resume && temp.exists()) ? temp.length() : 0L;
		if (!resume && temp.exists()) {
			temp.delete();
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = open(url);
			if (offset > 0) {
				conn.setRequestProperty("Range", "bytes=" + offset + "-");
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				return false;
			}
			// A server that ignores the Range header sends the whole file again.
			boolean append = offset > 0 && code == HttpURLConnection.HTTP_PARTIAL;
			in = body(conn);
			out = new FileOutputStream(temp, append);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			out = null;
			if (target.exists()) {
				target.delete();
			}
			return temp.renameTo(target);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * GET (form == null) or POST; the raw body of a 2xx reply, null otherwise.
	 */
	protected byte[] fetchBytes(String url, String form) {
		try {
			return form == null ? send(url, null, null)
					: send(url, form.getBytes("UTF-8"), "application/x-www-form-urlencoded");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * GET (body == null) or POST body of the given content type; the raw reply of a 2xx status,
	 * null otherwise.
	 */
	protected byte[] send(String url, byte[] body, String contentType) {
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = open(url);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				return null;
			}
			in = body(conn);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			return buffer.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setInstanceFollowRedirects(true);
		BaseApplication app = BaseApplication.getInstance();
		if (app != null) {
			if (app.userAgent != null) {
				conn.setRequestProperty("User-Agent", app.userAgent);
			}
			if (app.isGzipEnabled()) {
				conn.setRequestProperty("Accept-Encoding", "gzip");
			}
		}
		return conn;
	}

	private static InputStream body(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getInputStream();
		if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
			in = new GZIPInputStream(in);
		}
		return in;
	}

	protected static String decode(byte[] data, String charset) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, charset == null || charset.length() == 0 ? "UTF-8" : charset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	protected static JSONObject parseJson(String body) {
		if (body == null) {
			return null;
		}
		String text = body.trim();
		// A byte order mark in front of the object makes JSONObject fail.
		if (text.length() > 0 && text.charAt(0) == '\uFEFF') {
			text = text.substring(1);
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
