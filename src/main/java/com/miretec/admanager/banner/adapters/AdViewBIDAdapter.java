/*
 * Registers the bidding-won served banner under network id 9; fetching and showing come entirely
 * from ServedAdAdapter.
 */
package com.miretec.admanager.banner.adapters;

import com.miretec.admanager.AdRegistry;

/** The mediation backend's ads won by bidding (ServedAdAdapter). */
public class AdViewBIDAdapter extends ServedAdAdapter {

    /** Served by the backend itself, so it is always there. */
    public static void load(AdRegistry registry) {
        registry.registerClass(networkType(), AdViewBIDAdapter.class);
    }

    private static int networkType() {
        return 9;
    }
}
