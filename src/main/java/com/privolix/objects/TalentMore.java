/*
 * A 7 by 16 quad, x -3.5 to 3.5, y -4.7 to 11.3, at z 0.
 */
package com.privolix.objects;

import android.content.Context;

/** The more scene's model; it stays inside the far plane (40) as it turns. */
public class TalentMore extends PlaceholderModel {

    public TalentMore(Context context) {
        super(7f, 16f, 3.3f, 0f);
    }
}
