package com.priroren.android.sdk;

import android.view.View;

class AdDismissClickListener implements View.OnClickListener {
  final AdDialog ad;

  AdDismissClickListener(AdDialog ad) {
    this.ad = ad;
  }

  public void onClick(View v) {
    // Marks the ad dialog closed in AdConfig before closing this dialog.
    AdConfig.setDialogShown(false);
    ad.dismiss();
  }
}
