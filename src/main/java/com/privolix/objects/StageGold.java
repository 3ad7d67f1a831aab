/*
 * A 22 by 24 quad spanning y -7.7 to 16.3, set back at z -2.
 */
package com.privolix.objects;

import android.content.Context;

/** The gate behind TalentForStage. */
public class StageGold extends PlaceholderModel {

    public StageGold(Context context) {
        super(22f, 24f, 4.3f, -2f);
    }
}
