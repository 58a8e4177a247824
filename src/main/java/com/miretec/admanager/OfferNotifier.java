package com.miretec.admanager;

/** What an offer network tells the activity that shows it, when that activity implements this. */
public interface OfferNotifier {
    void onReceivedGold(int coins);

    void onSpendGold();
}
