package com.elritor.cuba.connect;

import android.os.Bundle;

/**
 * The calls to the messaging server. Each sends the request with its operation code under "o" and
 * returns the reply: "o", the status "st", "ec" (an int) when the status is an error, and the
 * reply's fields. A call blocks: callers run it off the main thread.
 */
public interface NetworkAdapter {

	Bundle register(Bundle request);

	Bundle login(Bundle request);

	Bundle update(Bundle request);

	Bundle sendMessage(Bundle request);

	Bundle status(Bundle request);

	Bundle crashReport(Bundle request);

	Bundle createOrder(Bundle request);

	Bundle searchNumbers(Bundle request);
}
