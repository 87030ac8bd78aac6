/*
 * Stand-in for the Google Mobile Ads banner sizes, under the names the activities use.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize a = new AdSize();
    public static final AdSize e = new AdSize();
    public static final AdSize g = new AdSize();
}
