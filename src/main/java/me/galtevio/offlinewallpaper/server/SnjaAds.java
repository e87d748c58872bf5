/*
 * Wraps AdMob and StartApp behind one object. The constructor opens a private preferences store
 * and calls restart, which initialises each SDK whose id in ConfigApp is non-blank and preloads an
 * AdMob interstitial. show enforces a minimum gap in seconds between full-screen ads, storing the
 * last showing time in preferences, and falls back to StartApp when no AdMob interstitial is
 * ready. banner fills a container with an AdMob banner, and admob_native hands batches of native
 * ads to a NativeAdListener.
 */
package me.galtevio.offlinewallpaper.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.Date;

import me.galtevio.offlinewallpaper.ConfigApp;

public class SnjaAds {

    private int INTERVAL;
    Context context;
    private long last_showing;
    InterstitialAd interstitial;
    SharedPreferences sp;

    public SnjaAds( Context context) {

        this.context = context;

        // The preferences must be opened before restart runs, because restart reads and writes the
        // stored showing time.
        sp = context.getSharedPreferences("adstimer",Context.MODE_PRIVATE);

        restart();

    }

    private void restart() {

        last_showing = sp.getLong("ads",new Date().getTime());
        INTERVAL = ConfigApp.DELAY_ADS;

        if(true){
            last_showing = new Date("01/01/2018").getTime();
            sp.edit().putLong("ads",last_showing).apply();
        }

        // Admob
        MobileAds.initialize(context);

        // A blank id turns AdMob interstitials off; interstitial then stays null, and show checks
        // the same id before touching it.
        if( ! ConfigApp.ADMOB_INT.trim().isEmpty() ) {

            interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(ConfigApp.ADMOB_INT);

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Reloading on close keeps an ad ready for the next show call.
                    interstitial.loadAd(new AdRequest.Builder().build());
                }
            });

            interstitial.loadAd(new AdRequest.Builder().build());
        }

        // Start App
        if( ! ConfigApp.STARTAPP_ID.trim().isEmpty() ) {
            StartAppSDK.init(context, ConfigApp.STARTAPP_ID, false);
            StartAppAd.disableSplash();
        }


    }


    public void banner(ViewGroup v) {

        banner(v, AdSize.SMART_BANNER);

    }

    public void banner(final ViewGroup v, AdSize sizes) {




        // Does nothing when the banner id is blank, leaving the container as it was.
        if( ConfigApp.ADMOB_BAN.trim().isEmpty() ) return;


        // Clearing first stops repeated calls from stacking banners in the same container.
        v.removeAllViews();

        AdView mAdView = new AdView(context);
        mAdView.setAdUnitId( ConfigApp.ADMOB_BAN );
        mAdView.setAdSize(sizes);

        v.addView(mAdView);


        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errno) {

                // A failed load empties the container so the blank ad view takes no space.
                v.removeAllViews();
            }
        });



        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

    }

    public void show() {




        Date current = new Date();



        Date lastShowing = new Date(last_showing);

        // Elapsed time in whole seconds, compared against INTERVAL; with INTERVAL 60 and the last
        // showing 90 s ago, difference is 90 and an ad is attempted.
        Long difference = (current.getTime() - lastShowing.getTime()) / 1000;





        if (difference > INTERVAL) {

            // The timestamp is saved before any ad is known to display, so an attempt where
            // neither network has an ad still restarts the wait.
            last_showing = current.getTime();

            sp.edit().putLong("ads",last_showing).apply();


            // StartApp is skipped only when AdMob actually showed; an unloaded interstitial or a
            // blank AdMob id leaves the fallback on.
            boolean showStartApp = true;

            /**
             * Admob
             */
            if( ! ConfigApp.ADMOB_INT.trim().isEmpty() ) {

                if (interstitial.isLoaded()) {
                    interstitial.show();
                    showStartApp = false;
                }

                interstitial.loadAd(new AdRequest.Builder().build()); //  load another
            }

            /**
             * StartApp
             */
            if( ! ConfigApp.STARTAPP_ID.trim().isEmpty() && showStartApp ) {
                StartAppAd.showAd(context);
            }

        }
    }

    public void admob_native(int size, final NativeAdListener adListener) {
        if( ConfigApp.ADMOB_NATIVE.trim().isEmpty() ) return;
        final ArrayList<UnifiedNativeAd> natives = new ArrayList<>();


        AdLoader.Builder builder = new AdLoader.Builder(context, ConfigApp.ADMOB_NATIVE);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            // OnUnifiedNativeAdLoadedListener implementation.
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                natives.add(unifiedNativeAd);
                // The listener fires once the batch reaches the requested size; with size 3, the
                // third loaded ad triggers delivery of all three.
                if( natives.size()==size ) adListener.onNativeAds(natives);
            }

        });


        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .build();


        builder.withNativeAdOptions(adOptions);



        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // On failure the listener gets whatever has been collected so far, possibly an
                // empty list.
                adListener.onNativeAds(natives);

            }
        }).build();

        adLoader.loadAds(new AdRequest.Builder().build(), size);
    }

    public interface NativeAdListener {
        void onNativeAds(ArrayList<UnifiedNativeAd> natives);
    }


}
