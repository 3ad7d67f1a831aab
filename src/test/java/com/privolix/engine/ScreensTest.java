/*
 * Uses Robolectric to check two screens. On SettingActivity, the bg list offers five choices and
 * the anim list four, and a chosen entry is saved as a string that parses back to its position.
 * The particle checkbox is checked by default and is stored as a boolean once unchecked, and
 * rotate stays checked. FloatingActivity's window is also checked for the no-title feature.
 */
package com.privolix.engine;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    @SuppressWarnings("deprecation")
    public void settingsWriteTheNumericStringsAndBooleansThatKRendererReads() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListPreference bg = (ListPreference) settings.findPreference("bg");
        ListPreference anim = (ListPreference) settings.findPreference("anim");
        assertEquals(5, bg.getEntryValues().length);
        assertEquals(4, anim.getEntryValues().length);
        // Picks the last bg entry and the last anim entry; the asserts below need their stored
        // values to parse to 4 and 3.
        bg.setValue(bg.getEntryValues()[4].toString());
        anim.setValue(anim.getEntryValues()[3].toString());
        CheckBoxPreference particle = (CheckBoxPreference) settings.findPreference("particle");
        assertTrue(particle.isChecked());
        particle.setChecked(false);

        // Reads back from the default shared preferences, the store the settings screen is
        // expected to write to.
        SharedPreferences read = PreferenceManager.getDefaultSharedPreferences(settings);
        assertEquals(4, Integer.parseInt(read.getString("bg", "0")));
        assertEquals(3, Integer.parseInt(read.getString("anim", "0")));
        // The fallback is true, so reading false proves that unchecking was written and not just
        // defaulted.
        assertFalse(read.getBoolean("particle", true));
        assertTrue(((CheckBoxPreference) settings.findPreference("rotate")).isChecked());
    }

    @Test
    public void floatingActivityOpensWithoutTitle() {
        FloatingActivity floating = Robolectric.buildActivity(FloatingActivity.class).setup().get();
        assertTrue(floating.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
    }
}
