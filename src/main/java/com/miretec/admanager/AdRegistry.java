/*
 * Maps integer ad-type ids to adapter classes for banner, interstitial and offer ads, behind one
 * lazily built shared instance. The first getInstance call creates the three maps, then passes the
 * registry to each adapter's static load method; the register methods fill the maps. Callers then
 * look up an adapter class by ad type through the ForAdType methods. An id with no registered
 * class yields null.
 */
package com.miretec.admanager;

import android.util.SparseArray;

import com.miretec.admanager.banner.adapters.AdBaiduAdapter;
import com.miretec.admanager.banner.adapters.AdFillAdapter;
import com.miretec.admanager.banner.adapters.AdMobAdapter;
import com.miretec.admanager.banner.adapters.AdViewBIDAdapter;
import com.miretec.admanager.banner.adapters.AdViewHouseAdapter;
import com.miretec.admanager.banner.adapters.BannerAdapter;
import com.miretec.admanager.banner.adapters.EasouAdapter;
import com.miretec.admanager.banner.adapters.EventAdapter;
import com.miretec.admanager.banner.adapters.EvvatecAdapter;
import com.miretec.admanager.banner.adapters.MobiSageAdapter;
import com.miretec.admanager.banner.adapters.OTOAdapter;
import com.miretec.admanager.banner.adapters.QQAdapter;
import com.miretec.admanager.interstitial.adapters.BaiduAdapter;
import com.miretec.admanager.interstitial.adapters.InterstitialAdAdapter;
import com.miretec.admanager.interstitial.adapters.MixAdapter;
import com.miretec.admanager.interstitial.adapters.ZhixunAdapter;
import com.miretec.admanager.offer.adapters.OfferAdapter;

public class AdRegistry {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static AdRegistry mInstance = null;
    /**
     * Keyed by ad-type id; each id holds at most one class.
     */
    private SparseArray<Class<? extends BannerAdapter>> mBannerAdapterSparseArray = null;
    private SparseArray<Class<? extends InterstitialAdAdapter>> mInterstitialAdapterSparseArray = null;
    private SparseArray<Class<? extends OfferAdapter>> mOfferAdapterSparseArray = null;

    private AdRegistry() {
    	mBannerAdapterSparseArray = new SparseArray<Class<? extends BannerAdapter>>();
    	mInterstitialAdapterSparseArray = new SparseArray<Class<? extends InterstitialAdAdapter>>();
    	mOfferAdapterSparseArray = new SparseArray<Class<? extends OfferAdapter>>();
    }

    public static AdRegistry getInstance() {
        if (mInstance == null) {
        	// Assigned before loadAdapters runs, so a call back into getInstance during loading
        	// returns this same, partly filled instance instead of building another.
        	mInstance = new AdRegistry();
        	mInstance.loadAdapters();
        }
        return mInstance;
    }

    private void loadAdapters() {
        loadBannerAdapters();
        loadInterstitialAdapters();
        loadOfferAdapters();
    }
    
    // Each adapter registers itself; an Error (e.g. a missing SDK) only skips that adapter.
    private void loadBannerAdapters() {
		// Order matters only for shared ids: SparseArray.put replaces, so a later adapter
		// registering an id already taken wins.
		try { AdBaiduAdapter.load(this); } catch (Error e) {}
		try { AdFillAdapter.load(this); } catch (Error e) {}
		try { AdMobAdapter.load(this); } catch (Error e) {}
		try { AdViewBIDAdapter.load(this); } catch (Error e) {}
		try { AdViewHouseAdapter.load(this); } catch (Error e) {}
        try { EasouAdapter.load(this); } catch (Error e) {}
        try { EventAdapter.load(this); } catch (Error e) {}
        try { EvvatecAdapter.load(this); } catch (Error e) {}
        try { MobiSageAdapter.load(this); } catch (Error e) {}
        try { OTOAdapter.load(this); } catch (Error e) {}
		try { QQAdapter.load(this); } catch (Error e) {}
    }

    private void loadInterstitialAdapters() {
		try { BaiduAdapter.load(this); } catch (Error e) {}
		// Qualified names are needed because the banner classes with the same simple names are the
		// ones imported.
		try { com.miretec.admanager.interstitial.adapters.EasouAdapter.load(this); } catch (Error e) {}
		try { com.miretec.admanager.interstitial.adapters.EvvatecAdapter.load(this); } catch (Error e) {}
		try { MixAdapter.load(this); } catch (Error e) {}
		try { com.miretec.admanager.interstitial.adapters.MobiSageAdapter.load(this); } catch (Error e) {}
		try { com.miretec.admanager.interstitial.adapters.OTOAdapter.load(this); } catch (Error e) {}
		try { ZhixunAdapter.load(this); } catch (Error e) {}
    }
    
    private void loadOfferAdapters() {
    	
    }

    /**
     * The Integer id is unboxed for SparseArray, so a null id throws NullPointerException; the
     * same holds in the other register and lookup methods.
     */
    public void registerClass(Integer id, Class<? extends BannerAdapter> clazz) {
    	mBannerAdapterSparseArray.put(id, clazz);
    }
    
    public void registerInterstitialClass(Integer id, Class<? extends InterstitialAdAdapter> clazz) {
    	mInterstitialAdapterSparseArray.put(id, clazz);
    }
    
    public void registerOfferClass(Integer id, Class<? extends OfferAdapter> clazz) {
    	mOfferAdapterSparseArray.put(id, clazz);
    }

	/**
	 * Returns null when no class is registered for adType, so callers must check before
	 * instantiating.
	 */
	public Class<? extends BannerAdapter> bannerAdapterClassForAdType(Integer adType) {
		return mBannerAdapterSparseArray.get(adType);
	}
	
	public Class<? extends InterstitialAdAdapter> interstitialAdapterClassForAdType(Integer adType) {
		return mInterstitialAdapterSparseArray.get(adType);
	}
	
	public Class<? extends OfferAdapter> offerAdapterClassForAdType(Integer adType) {
		return mOfferAdapterSparseArray.get(adType);
	}
}
