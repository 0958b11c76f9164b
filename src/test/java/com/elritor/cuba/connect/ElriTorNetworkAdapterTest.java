/*
 * Runs ElriTorNetworkAdapter against the stub server on loopback. First, with the server stopped,
 * it checks that a failed connection comes back as an error bundle carrying NO_CONN_TO_SERVER. It
 * then sends a crash report through ACRA and waits for the stub to record it.
 */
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
 * The connection to the server (against the stub on loopback) and crash reports.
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
		// Polls, holding the server's monitor, until the stub has recorded at least one report.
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
