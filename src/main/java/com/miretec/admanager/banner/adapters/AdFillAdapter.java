package com.miretec.admanager.banner.adapters;

import com.miretec.admanager.AdRegistry;

/** The mediation backend's fill ads, shown where no network has one (ServedAdAdapter). */
public class AdFillAdapter extends ServedAdAdapter {

    /** Served by the backend itself, so it is always there. */
    public static void load(AdRegistry registry) {
        registry.registerClass(networkType(), AdFillAdapter.class);
    }

    private static int networkType() {
        return 8;
    }
}
