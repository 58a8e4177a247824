/*
 * Reports an ad impression on a background thread. It URL-decodes the stored query as UTF-8,
 * appends screen size, OS language and OS version, and requests the result through MixManager. It
 * then tells the listener the ad was shown for MIXViewActivity.requestedPm, which AdLoadThread
 * sets when an ad loads.
 */
package com.mirerio.mix;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

final class ImpressionThread extends Thread {
	ImpressionThread(String query) {
		this.query = query;
	}

	private final String query;

	@Override
	public final void run() {
		try {
			String decodeString = URLDecoder.decode(this.query, "UTF-8");
			if (decodeString != null) {
				StringBuilder queryBuilder = new StringBuilder();
				// The query is decoded before the new parameters are added, so only the appended
				// language and version values stay percent-encoded in the final URL.
				queryBuilder.append(decodeString)
						.append("&width=" + MixManager.getWidth())
						.append("&height=" + MixManager.getHeight())
						.append("&os_lang="
								+ URLEncoder.encode(MixManager.getOsLanguage()).replaceAll(
										"\\+", "%20"))
						.append("&os_ver="
								+ URLEncoder.encode(
										android.os.Build.VERSION.RELEASE)
										.replaceAll("\\+", "%20"));

				MixManager.requestUrl(queryBuilder.toString());
				if (MIXView.getListener() != null) {
					// This success callback fires as soon as requestUrl returns, without checking
					// any outcome of the request.
					MIXView.getListener().mixViewDidShowAd(MIXViewActivity.requestedPm);
				}

				AdLog.debug("impression successful.");
			}
		} catch (UnsupportedEncodingException exception) {
			if (MIXView.getListener() != null) {
				MIXView.getListener().mixViewDidFailtoShowAd(MIXViewActivity.requestedPm);
			}
		}
	}
}
