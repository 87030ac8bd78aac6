/*
 * Stand-in for the Google Mobile Ads adapter status.
 */
package com.google.android.gms.ads.initialization;

/**
 * Lacks getInitializationState, which the real interface also declares.
 */
public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
