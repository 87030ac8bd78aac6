/*
 * Stand-in for the Google Mobile Ads error handed to a failed show.
 */
package com.google.android.gms.ads;

/**
 * Carries no code, message or domain, unlike the real AdError, which has getters for each.
 */
public class AdError {
}
