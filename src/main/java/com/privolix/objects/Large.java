/*
 * A 4 by 6 quad spanning x -2 to 2 and y -0.7 to 5.3, at depth 0.
 */
package com.privolix.objects;

import android.content.Context;

/** The large scene's model; it stays inside the far plane (30) as it turns. */
public class Large extends PlaceholderModel {

    public Large(Context context) {
        super(4f, 6f, 2.3f, 0f);
    }
}
