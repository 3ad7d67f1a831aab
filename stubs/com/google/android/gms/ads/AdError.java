/* Stand-in for the Google Mobile Ads SDK: only the members KActivity calls. */
package com.google.android.gms.ads;

/**
 * Holds no code or message, unlike the SDK's AdError.
 */
public class AdError {
}
