/*
 * Robolectric tests of KActivity on a fixed phone-sized screen. They check the banner's width, the
 * five menu items and the intents they start, and how often the interstitial is logged. They also
 * check that a drag turns the KRenderer scene. The tests read KActivity's private field krsnaLive
 * and KRenderer's xRotation by name, so renaming either one breaks them.
 */
package com.privolix.engine;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.privolix.shiv.parvati.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-420dpi")
public class KActivityTest {
    private KActivity activity;

    @Before
    public void start() {
        // setup runs create, start, resume and visible; idling the main looper then runs anything
        // those steps posted.
        activity = Robolectric.buildActivity(KActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerFillsTheContainerWidthInWholeDp() {
        FrameLayout container = activity.findViewById(R.id.ad_view_container);
        assertEquals(1, container.getChildCount());
        AdView adView = (AdView) container.getChildAt(0);
        float density = activity.getResources().getDisplayMetrics().density;
        int width = adView.getLayoutParams().width;
        // The width must lie within one dp below the container width; at density 2.625, a 1079 px
        // container allows 1077 to 1079 px.
        assertTrue(width + " in " + container.getWidth(), width <= container.getWidth() && width > container.getWidth() - density);
    }

    @Test
    public void menuItemsStartTheirScreensAndOnlyTheFirstOpenShowsTheInterstitial() {
        // Item 0 opens the settings. Items 1 to 4 start, in order, a plain-text share chooser, the
        // app's store page, the publisher's store search and the live-wallpaper picker.
        assertEquals(SettingActivity.class.getName(), choose(0).getComponent().getClassName());

        Intent chooser = choose(1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());

        assertEquals("market://details?id=com.privolix.shiv.parvati", choose(2).getDataString());
        assertEquals("market://search?q=pub:Example Studio", choose(3).getDataString());

        Intent wallpaper = choose(4);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, wallpaper.getAction());
        ComponentName named = wallpaper.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals("com.privolix.wallpaper.GLWallpaperService", named.getClassName());
        // The named service is one that the system would offer as a live wallpaper.
        ResolveInfo service = activity.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
        assertEquals(named, new ComponentName(service.serviceInfo.packageName, service.serviceInfo.name));

        // Five menu choices are made in this test, yet exactly one message starting with
        // "interstitial" may appear under the Ads tag.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith("interstitial")).count());
    }

    /** Opens the menu, picks an item and waits for the GL thread to start its screen. */
    private Intent choose(int item) {
        activity.findViewById(R.id.image_button).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Every time the menu opens it must list exactly five items.
        assertEquals(5, menu.getListView().getCount());
        shadowOf(menu).clickOnItem(item);
        // Idles the main looper each round because the start is posted back from another thread;
        // gives up after five seconds.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.yield();
        }
        throw new AssertionError("item " + item + " started nothing");
    }

    @Test
    public void dragTurnsTheSceneOnTheGlThread() throws InterruptedException {
        View glView = activity.findViewById(R.id.gl_surface_view);
        // The move is 260 px right of the press and 30 px below it; only the horizontal part is
        // checked.
        glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 50f, 0));
        glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 360f, 80f, 0));
        KRenderer renderer = ReflectionHelpers.getField(activity, "krsnaLive");
        // 260 px of horizontal drag turn the scene 10°.
        for (int i = 0; i < 500 && (float) ReflectionHelpers.getField(renderer, "xRotation") == 0f; i++) {
            Thread.sleep(10);
        }
        assertEquals(10f, (float) ReflectionHelpers.getField(renderer, "xRotation"), 1e-4f);
    }
}
