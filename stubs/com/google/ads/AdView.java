package com.google.ads;

/**
 * Stand-in for the ad SDK's view, which is not served here. Main only declares a field of this
 * type and calls nothing on it.
 */
public class AdView {
}
