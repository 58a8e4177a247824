/*
 * Registers house banner ads under network id 10 with no SDK check, because ServedAdAdapter
 * fetches and shows them over HTTP itself.
 */
package com.miretec.admanager.banner.adapters;

import com.miretec.admanager.AdRegistry;

/** The app maker's own (house) ads, served by the mediation backend (ServedAdAdapter). */
public class AdViewHouseAdapter extends ServedAdAdapter {

    /** Served by the backend itself, so it is always there. */
    public static void load(AdRegistry registry) {
        registry.registerClass(networkType(), AdViewHouseAdapter.class);
    }

    private static int networkType() {
        return 10;
    }
}
