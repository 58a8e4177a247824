/*
 * The single callback through which HttpRequestManager hands over each request's result.
 */
package cn.evvatec.ns.android.http;

/**
 * gets the body of a request on the UI thread: null when the request failed, "" for an empty body
 */
public interface HttpResponseListener {
	void onResponse(String responseString);
}
