/*
 * Sends one stats URL on a background thread through the shared manager's report call.
 */
package com.mirerio.mix;

final class AdReportThread extends Thread {
	AdReportThread(String statsUrl) {
		this.statsUrl = statsUrl;
	}
	
	private final String statsUrl;

	@Override
	public final void run() {
		MIXView.instance.manager.report(this.statsUrl);
	}
}
