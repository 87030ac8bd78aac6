/*
 * Stand-in for the Google Mobile Ads banner sizes the activities use.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * These constants carry no width or height, unlike the real AdSize values.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
