/*
 * Appends list entries onto a base URL and requests the result through MixManager on a background
 * thread, restarting from the base URL after each request. A null list sends nothing, and so does
 * an empty one, since the loop never runs.
 */
package com.mirerio.mix;

import java.util.List;

final class BatchSendThread extends Thread {
	BatchSendThread(MIXView mixView, List list, String baseUrl) {
		this.list = list;
		this.baseUrl = baseUrl;
	}

	private final List list;
	private final String baseUrl;

	@Override
	public final void run() {
		if (this.list != null) {
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(this.baseUrl);
			int round = 0;
			// sends the entries in batches of at most 20
			for (int i = 0; i < this.list.size(); i++) {
				round++;
				urlBuilder.append((String) this.list.get(i));
				// With 45 entries, requests go out after entries 20, 40 and 45, the last holding
				// 5. Entries are joined with no separator, so any separator must be part of the
				// entries themselves.
				if (round >= 20 || i == this.list.size() - 1) {
					MixManager.requestUrl(urlBuilder.toString());
					urlBuilder.delete(0, urlBuilder.length());
					urlBuilder.append(this.baseUrl);
					round = 0;
				}
			}
		} else {
			return;
		}
	}
}
