/*
 * Stand-in for the Google Mobile Ads load error: b() is its message.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
