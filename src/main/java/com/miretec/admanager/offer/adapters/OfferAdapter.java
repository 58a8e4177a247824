/*
 * Abstract contract for offer networks: show() opens the network's offer wall for the activity,
 * and getPoints() asks for the points earned there.
 */
package com.miretec.admanager.offer.adapters;

import android.app.Activity;

import com.miretec.admanager.obj.Ration;

/**
 * An offer network (an offer wall where users earn gold). The adapter hands the points it gets to
 * the activity when that activity is an OfferNotifier.
 */
public abstract class OfferAdapter {
    public abstract void show(Activity activity, Ration ration);

    public abstract void getPoints(Activity activity, Ration ration);
}
