/*
 * A 12 by 18 quad, x -6 to 6, y -4.7 to 13.3, at z 0.
 */
package com.privolix.objects;

import android.content.Context;

/** The gate scene's model, in front of StageGold. */
public class TalentForStage extends PlaceholderModel {

    public TalentForStage(Context context) {
        super(12f, 18f, 4.3f, 0f);
    }
}
