/*
 * Calls the dialog listener's onCloseAd on a separate thread, and does nothing when no listener is
 * set.
 */
package com.priroren.android.sdk;

class CloseNotifyThread extends Thread {
  final WaitingAdDialog dialog;

  CloseNotifyThread(WaitingAdDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    if (dialog.listener != null)
      dialog.listener.onCloseAd();
  }
}
