package com.elritor.cuba.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.elritor.cuba.C;
import com.elritor.cuba.TestSupport;

import java.util.Map;
import java.util.concurrent.Callable;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubserver.StubServer;

/**
 * The connection to the server (against the stub on loopback) and J18, crash reports.
 */
public class ElriTorNetworkAdapterTest extends TestSupport {
	private StubServer server;
	private NetworkAdapter adapter;

	@Before
	public void startServer() throws Exception {
		server = stubServer();
		adapter = new ElriTorNetworkAdapter();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static Bundle signInRequest(String password) {
		Bundle request = new Bundle();
		request.putString(C.request.USERNAME, "alice");
		request.putString(C.request.PASSWORD, password);
		return request;
	}

	@Test
	public void repliesComeBackAsBundles() {
		Bundle reply = adapter.login(signInRequest("secret1"));
		assertEquals("l", reply.getString(C.request.OPERATION));
		assertEquals(C.response.status.OK, reply.getString(C.response.STATUS));
		assertEquals("United Kingdom", reply.getString(C.response.INBOX_COUNTRIES).split(";")[0].split(":")[1]);

		Bundle order = new Bundle();
		order.putString(C.request.UNIQID, reply.getString(C.response.UNIQID));
		for (String field : new String[] { C.request.PRODUCT_TYPE, C.request.PRODUCT_NAME, C.request.QUANTITY,
				C.request.PRODUCT_PRICE, C.request.PRICE_TOTAL }) {
			order.putString(field, "1");
		}
		assertTrue(adapter.createOrder(order).getInt(C.response.ORDER_ID) > 0);
	}

	@Test
	public void errorsCarryTheirCode() {
		Bundle reply = adapter.login(signInRequest("wrong"));
		assertEquals(C.response.status.ERROR, reply.getString(C.response.STATUS));
		assertEquals(C.error.AUTH_ERROR, reply.getInt(C.response.ERROR_CODE));

		assertEquals(C.error.NO_SESSION_FOR_DEVICE, adapter.status(new Bundle()).getInt(C.response.ERROR_CODE));
	}

	@Test
	public void aRefusedConnectionIsAnErrorReply() {
		server.stop();
		Bundle reply = adapter.status(new Bundle());
		assertEquals(C.response.status.ERROR, reply.getString(C.response.STATUS));
		assertEquals(C.error.NO_CONN_TO_SERVER, reply.getInt(C.response.ERROR_CODE));
	}

	@Test
	public void crashReportsReachTheServer() throws Exception {
		ACRA.getErrorReporter().handleSilentException(new IllegalStateException("test crash"));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				synchronized (server) {
					return !server.crashReports.isEmpty();
				}
			}
		});
		Map<String, String> report;
		synchronized (server) {
			report = server.crashReports.get(0);
		}
		assertTrue(report.get("STACK_TRACE").contains("test crash"));
	}
}
