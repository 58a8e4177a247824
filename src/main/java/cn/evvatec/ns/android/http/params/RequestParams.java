/*
 * A HashMap of request pairs whose iteration order sets the query order; addParam drops nulls, but
 * a plain put does not.
 */
package cn.evvatec.ns.android.http.params;

import java.util.HashMap;

/**
 * the name/value pairs of a request; the reserved name "_@url" holds the address and is not sent
 */
public class RequestParams extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;

	/** a null value is left out, of the request and of the sign */
	public void addParam(String name, String value) {
		// Skipping nulls keeps URLEncoder.encode in sendRequest from getting a null value.
		if (value != null) {
			put(name, value);
		}
	}

	public String getParam(String name) {
		return get(name);
	}
}
