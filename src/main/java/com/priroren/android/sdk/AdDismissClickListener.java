package com.priroren.android.sdk;

import android.view.View;

class AdDismissClickListener implements View.OnClickListener {
  final AdDialog ad;

  AdDismissClickListener(AdDialog ad) {
    this.ad = ad;
  }

  public void onClick(View v) {
    // Disables ads through AdConfig before closing this dialog.
    AdConfig.setEnabled(false);
    ad.dismiss();
  }
}
