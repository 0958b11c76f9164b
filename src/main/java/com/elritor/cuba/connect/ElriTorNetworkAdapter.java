/*
 * Carries every server call over HTTP. Each NetworkAdapter method passes its operation code to
 * post, which adds the code to the request and URL-encodes the bundle as a form body. post then
 * sends the body to the server_url string resource and turns the UTF-8 reply into a bundle through
 * parse. No network, or an IOException, gives an error bundle from error instead.
 */
package com.elritor.cuba.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.elritor.cuba.C;
import com.elritor.cuba.R;
import com.elritor.cuba.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts each request as a form to the server address that the server_url setting names, and reads
 * the reply from a form too. A failed connection gives an error reply, not an exception.
 */
public class ElriTorNetworkAdapter implements NetworkAdapter {

	/**
	 * Milliseconds for both connecting and reading, so a stalled server ends in an error reply
	 * after 15 seconds.
	 */
	private static final int TIMEOUT = 15000;

	@Override
	public Bundle register(Bundle request) {
		return post(C.request.operation.REGISTER, request);
	}

	@Override
	public Bundle login(Bundle request) {
		return post(C.request.operation.LOGIN, request);
	}

	@Override
	public Bundle update(Bundle request) {
		return post(C.request.operation.UPDATE, request);
	}

	@Override
	public Bundle sendMessage(Bundle request) {
		return post(C.request.operation.SEND_MESSAGE, request);
	}

	@Override
	public Bundle status(Bundle request) {
		return post(C.request.operation.STATUS, request);
	}

	@Override
	public Bundle crashReport(Bundle request) {
		return post(C.request.operation.CRASH_REPORT, request);
	}

	@Override
	public Bundle createOrder(Bundle request) {
		return post(C.request.operation.CREATE_ORDER, request);
	}

	@Override
	public Bundle searchNumbers(Bundle request) {
		return post(C.request.operation.SEARCH_NUMBER, request);
	}

	private Bundle post(String operation, Bundle request) {
		Context context = Util.getAppContext();
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network, or one not yet connected, the call fails at once without opening
		// a connection.
		if (network == null || !network.isConnected()) {
			return error(operation, C.error.NO_INTERNET_CONN);
		}

		// The code is written into the caller's own bundle, so it is posted with the other fields.
		request.putString(C.request.OPERATION, operation);
		Uri.Builder form = new Uri.Builder();
		for (String key : request.keySet()) {
			Object value = request.get(key);
			// Null values are skipped, and others go as their toString, so an int 5 is sent as
			// "5".
			if (value != null) {
				form.appendQueryParameter(key, value.toString());
			}
		}

		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(context.getString(R.string.server_url)).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			// getEncodedQuery gives the key=value&... text without the leading "?"; it isn't null
			// because the operation is always added.
			out.write(form.build().getEncodedQuery().getBytes("UTF-8"));
			out.close();
			// An IOException from connecting, writing or reading, a timeout among them, lands in
			// the catch.
			return parse(read(connection.getInputStream()));
		} catch (IOException e) {
			Log.e(C.trace.HTTP, "Request [" + operation + "] failed: " + e);
			return error(operation, C.error.NO_CONN_TO_SERVER);
		} finally {
			// disconnect runs on success and failure alike, after the result has been built.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		// Copies 4 KB at a time until read returns -1 at the end of the stream.
		for (int n; (n = in.read(chunk)) > 0;) {
			buf.write(chunk, 0, n);
		}
		in.close();
		// Decoding only after every byte is in keeps a multi-byte UTF-8 character whole when it is
		// split across two chunks.
		return buf.toString("UTF-8");
	}

	/**
	 * The error code and the order id are ints; every other field stays a string.
	 */
	private static Bundle parse(String body) {
		Bundle reply = new Bundle();
		// The "?" prefix makes the body parse as a query, which also undoes the form encoding;
		// "a=1&b=x%20y" gives a "1" and b "x y".
		Uri form = Uri.parse("?" + body);
		for (String key : form.getQueryParameterNames()) {
			String value = form.getQueryParameter(key);
			if (C.response.ERROR_CODE.equals(key) || C.response.ORDER_ID.equals(key)) {
				// parseInt throws NumberFormatException for a value that isn't a whole number;
				// post catches only IOException.
				reply.putInt(key, Integer.parseInt(value));
			} else {
				reply.putString(key, value);
			}
		}
		return reply;
	}

	private static Bundle error(String operation, int errorCode) {
		Bundle reply = new Bundle();
		// Has the same operation, status and code fields as a server error, so callers handle both
		// alike.
		reply.putString(C.request.OPERATION, operation);
		reply.putString(C.response.STATUS, C.response.status.ERROR);
		reply.putInt(C.response.ERROR_CODE, errorCode);
		return reply;
	}
}
