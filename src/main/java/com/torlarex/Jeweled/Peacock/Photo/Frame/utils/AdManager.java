package com.torlarex.Jeweled.Peacock.Photo.Frame.utils;

import com.google.android.gms.ads.AdView;

/** Google's ads are not rebuilt here: AdView is a stand-in (stubs/). */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void LoadFullScreenAdd(int count) {
    }

    public void LoadBanner(AdView adView) {
        adView.loadAd();
    }
}
