package com.miretec.admanager;

import android.app.Activity;

import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.offer.adapters.OfferAdapter;

/**
 * The offer walls: show() opens the first configured offer network that has an adapter,
 * getPoints() asks it for the user's points. With no offer adapter registered both do nothing.
 */
public class Offer {
    private static Offer instance;

    public static synchronized Offer getInstance() {
        if (instance == null) {
            instance = new Offer();
        }
        return instance;
    }

    public void show(Activity activity) {
        run(activity, null, true);
    }

    public void getPoints(Activity activity) {
        run(activity, null, false);
    }

    /** Runs the given ration's offer network, or the first one with an adapter when it is null. */
    void run(final Activity activity, final Ration only, final boolean show) {
        final AdManager manager = AdManager.getInstance();
        manager.whenReady(activity, new Runnable() {
            public void run() {
                for (Ration ration : manager.rations(AdManager.OFFER)) {
                    OfferAdapter adapter = only == null || only == ration ? AdManager.newAdapter(
                            AdRegistry.getInstance().offerAdapterClassForAdType(ration.type), ration) : null;
                    if (adapter != null) {
                        if (show) {
                            adapter.show(activity, ration);
                        } else {
                            adapter.getPoints(activity, ration);
                        }
                        return;
                    }
                }
            }
        });
    }
}
