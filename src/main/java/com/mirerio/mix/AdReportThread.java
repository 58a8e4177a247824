package com.mirerio.mix;

final class AdReportThread extends Thread {
	AdReportThread(String message) {
		this.message = message;
	}
	
	private final String message;

	@Override
	public final void run() {
		MIXView.instance.manager.report(this.message);
	}
}
