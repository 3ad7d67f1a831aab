/*
 * Shows the preference screen defined in R.xml.settings; the framework stores each change as it is
 * made.
 */
package com.privolix.engine;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.privolix.shiv.parvati.R;

/**
 * Edits the default shared preferences that KRenderer reads: bg and anim as numeric strings,
 * rotate and particle as booleans.
 */
public class SettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the preference manager that super.onCreate sets up.
        addPreferencesFromResource(R.xml.settings);
    }
}
