/*
 * Shows a bare activity whose content comes entirely from the floatingactivity layout.
 */
package com.privolix.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.privolix.shiv.parvati.R;

public class FloatingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since window features can't be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.floatingactivity);

    }
}
