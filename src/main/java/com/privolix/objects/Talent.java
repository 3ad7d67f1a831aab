/*
 * A 14 by 20 quad, x -7 to 7, y -6.8 to 13.2.
 */
package com.privolix.objects;

import android.content.Context;

/** The single scene's model. */
public class Talent extends PlaceholderModel {

    public Talent(Context context) {
        super(14f, 20f, 3.2f, 0f);
    }
}
