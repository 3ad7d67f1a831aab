/*
 * Hosts a GL surface drawn by a KRenderer, together with a banner ad, an interstitial ad and an
 * image button that opens a menu dialog. Touch drags are measured on the UI thread, and each
 * movement is queued onto the GL thread, where the renderer adds it to its scene rotation. The
 * menu dialog shows any loaded interstitial when it is built. Each picked item queues an action
 * that opens settings, a share chooser, a store page, a store search or the live wallpaper picker.
 * Lifecycle calls are forwarded to the ad view, once it exists, and to the GL surface.
 */
package com.privolix.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.privolix.shiv.parvati.R;

public class KActivity extends Activity {

    /**
     * Found in the layout, not created here, so the layout must declare an OverGLSurface under the
     * gl_surface_view id.
     */
    private OverGLSurface mGLSurfaceView;
    /**
     * The touch code reaches this only through queueEvent, so drag updates run on the GL thread.
     */
    private KRenderer krsnaLive;

    /**
     * Null until the banner is built after layout, which is why each lifecycle method checks it.
     */
    private AdView adView;
    // Your ad unit id. Replace with your actual ad unit id.
    private static final String Banner = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Ad unit id passed to InterstitialAd.load; the banner id above goes to the AdView.
     */
    private static final String Interstitial = "ca-app-pub-0000000000000000/1111111111";

    /**
     * Holds a loaded interstitial ready to show. It is cleared after it is dismissed, fails to
     * show or fails to load, so each loaded ad is shown at most once.
     */
    private InterstitialAd interstitialAd;
    private FrameLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply gl_surface_view, ad_view_container and image_button, which the
        // lookups below rely on.
        setContentView(R.layout.over_surface_btn);
        mGLSurfaceView = findViewById(R.id.gl_surface_view);
        // setEGLContextClientVersion below must come before setRenderer, because GLSurfaceView
        // rejects the version call once a renderer is set.
        krsnaLive = new KRenderer(this);

        // Tell the surface view we want to create an OpenGL context.
        mGLSurfaceView.setEGLContextClientVersion(2);

        // Set the renderer.
        mGLSurfaceView.setRenderer(krsnaLive);

        // Completion is not awaited; both ad loads below start right away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Started here so an interstitial can be ready before the menu is first opened.
        loadInterstitial();

        // Since we’re loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainerView = findViewById(R.id.ad_view_container);
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        // Every tap uses dialog id 1. showDialog builds the dialog through onCreateDialog only the
        // first time and reuses it afterwards.
        findViewById(R.id.image_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(1);
            }
        });

        // Only the coordinates of the last down or move event are kept, so each move yields the
        // change since the previous event.
        mGLSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            private float previousX;
            private float previousY;
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                if (event != null) {
                    // A down event starts a new drag, so the first move doesn't jump from where
                    // the previous drag ended.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        previousX = event.getX();
                        previousY = event.getY();
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Example: a down at x 100 then a move to x 126 gives deltaX 26, which the
                        // renderer turns into 1 degree of rotation.
                        final float deltaX = event.getX() - previousX;
                        final float deltaY = event.getY() - previousY;
                        previousX = event.getX();
                        previousY = event.getY();

                        // Renderer state lives on the GL thread, so the update is queued there
                        // rather than applied from the UI thread; the runnable captures the final
                        // copies of the deltas.
                        mGLSurfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                // Rotate the scene by the drag distance on the renderer thread
                                krsnaLive.handleTouchDrag(deltaX, deltaY);
                            }
                        });
                    }
                    // Consuming the down event is what keeps later move events coming to this
                    // listener.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner may not exist yet if the activity pauses before the posted load has run.
        if (adView != null) {
            adView.pause();
        }

        // The following call pauses the rendering thread.
        // If your OpenGL application is memory intensive,
        // you should consider de-allocating objects that
        // consume significant memory here.
        mGLSurfaceView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // The following call resumes a paused rendering thread.
        // If you de-allocated graphic objects for onPause()
        // this is a good place to re-allocate them.
        mGLSurfaceView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * item is the position picked in the menu_items list, so the branches must follow that array's
     * order, and positions outside 0 to 4 do nothing. The whole action is queued onto the GL
     * thread, which then starts the chosen activity.
     */
    private void setMenu(final int item) {
        mGLSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (item == 0) {
                    Intent i = new Intent(KActivity.this, SettingActivity.class);
                    startActivity(i);
                } else if (item == 1) {
                    // Sends a plain text subject and store link through a chooser, so the user
                    // picks the target app.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out 4D Shiv Parvati Live Wallpaper");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.privolix.shiv.parvati");
                    startActivity(Intent.createChooser(sendIntent, "Share"));
                } else if (item == 2) {
                    // The market scheme opens the store app's page for this package; startActivity
                    // throws ActivityNotFoundException if no app handles that scheme.
                    Intent rate = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.privolix.shiv.parvati"));
                    startActivity(rate);
                } else if (item == 3) {
                    Intent moreApps = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:Example Studio"));
                    startActivity(moreApps);
                } else if (item == 4) {
                    // Both branches name the GLWallpaperService class under com.privolix.wallpaper
                    // in the com.privolix.shiv.parvati package, so renaming the package or service
                    // means updating these names.
                    Intent intent = new Intent();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // For JellyBean and above
                        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        // Ask user to set our live wallpaper
                        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                new ComponentName("com.privolix.shiv.parvati", "com.privolix.wallpaper.GLWallpaperService"));
                    } else {
                        // For other devices open a generic wallpaper chooser
                        intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                    }

                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName("com.privolix.shiv.parvati", "com.privolix.wallpaper.GLWallpaperService"));
                    startActivity(intent);

                }

            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Runs only when the dialog is first built, since showDialog reuses it, so the
        // interstitial appears before the first menu only. The id is not checked, so any id gets
        // this same menu.
        showInterstitial();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item positions come straight from the menu_items array and are handed to setMenu.
        builder.setItems(getResources().getStringArray(R.array.menu_items),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        KActivity.this.setMenu(item);
                    }
                });
        return builder.create();
    }

    private void loadBanner() {
        // Create a new ad view.
        adView = new AdView(this);
        // The unit id must be set before loadAd, and an AdView accepts it only once, which is why
        // each load builds a new view.
        adView.setAdUnitId(Banner);

        // Replace ad container with new ad view.
        adContainerView.removeAllViews();
        // Clearing first keeps a repeated call from stacking banners in the container.
        adContainerView.addView(adView);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // The size, like the unit id, must be in place before loadAd is called.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to density-independent pixels, since the adaptive
     * banner call takes dp. Example: a 1080 pixel container at density 2.75 gives 392.7, truncated
     * to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // The SDK picks the banner height for that width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(KActivity.this, adWidth);
    }

    private void showInterstitial() {
        // Does nothing if no interstitial has loaded yet or the last one was already used.
        if (interstitialAd != null) {
            interstitialAd.show(KActivity.this);
        }
    }

    /**
     * Loads asynchronously. The field is filled only when the load callback fires, so a show call
     * before then does nothing.
     */
    public void loadInterstitial() {
        InterstitialAd.load(this,
                Interstitial, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The parameter shadows the field, hence the explicit KActivity.this.
                        KActivity.this.interstitialAd = interstitialAd;
                        // Interstitial objects are single use, so the dismiss and show-failure
                        // callbacks drop the reference; nothing in this class loads a replacement
                        // afterwards.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                KActivity.this.interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                KActivity.this.interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The name isn't shadowed here, so this clears the activity's field.
                        interstitialAd = null;
                    }
                });
    }

}
