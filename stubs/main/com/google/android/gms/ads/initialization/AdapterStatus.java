/*
 * Stand-in for the Google Mobile Ads adapter status: a() is its description, b() its latency.
 */
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String a();

    int b();
}
