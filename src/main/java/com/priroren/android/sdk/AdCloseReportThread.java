package com.priroren.android.sdk;

class AdCloseReportThread extends Thread {
	final AdDialog ad;

	AdCloseReportThread(AdDialog ad) {
		this.ad = ad;
	}

	@Override
	public void run() {
		// Without a network, the close report is skipped; the onCloseAd callback still happens.
		if (AdUtils.isNetworkAvailable(ad.context)) {
			ApiClient.getInstance().reportClick(ad.context, ad.adId, ad.adSign,
					String.valueOf(System.currentTimeMillis() - ad.openTime),
					ad.adExtra, ad.adLink);
		}
		if (ad.listener != null) {
			ad.listener.onCloseAd();
		}
	}
}
