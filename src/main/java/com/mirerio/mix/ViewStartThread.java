/*
 * Starts a MixManagerThread for the view's manager from a separate thread, then ends without
 * waiting for it.
 */
package com.mirerio.mix;

final class ViewStartThread extends Thread {
	private MIXView view;

	ViewStartThread(MIXView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		MixManager manager = this.view.manager;
		Thread thread = new MixManagerThread(manager);

		thread.start();
	}
}
