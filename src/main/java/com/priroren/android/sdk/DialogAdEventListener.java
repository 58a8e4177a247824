/*
 * Relays a WaitingAdDialog's ad events. Click, fail and success callbacks each run on a new
 * thread, and close and fail also dismiss the dialog; on fail, the thread is started before the
 * dismiss.
 */
package com.priroren.android.sdk;

class DialogAdEventListener implements AdEventListener {
  final WaitingAdDialog dialog;

  DialogAdEventListener(WaitingAdDialog dialog) {
    this.dialog = dialog;
  }

  public void onClickAd() {
    new WaitingAdClickCallbackThread(this).start();
  }

  public void onCloseAd() {
    dialog.dismiss();
  }

  public void onDisplayAdfail() {
    new WaitingDialogFailThread(this).start();
    dialog.dismiss();
  }

  public void onDisplayAdsuccess(int width, int height) {
    new WaitingDialogSuccessThread(this, width, height).start();
  }
}
