/*
 * Plain data for one configured network: AdRegistry maps type to an adapter, weight and priority
 * steer the pick and the rollover, and key to key3 carry the network's own ids.
 */
package com.miretec.admanager.obj;

/**
 * One ad network of one kind (banner, interstitial or offer), as the mediation backend configures
 * it for the app's key.
 */
public class Ration {
    /** The network id under which AdRegistry holds the network's adapter. */
    public int type;
    public String name;
    /** Share of the weighted pick that starts each rotation. */
    public int weight;
    /** Place in the rollover after a failure; lower goes first. */
    public int priority;
    /** The network's ids: what each means is up to the network's adapter. */
    public String key;
    public String key2;
    public String key3;

    /** The name, as TestModeActivity lists it. */
    @Override
    public String toString() {
        return name;
    }
}
