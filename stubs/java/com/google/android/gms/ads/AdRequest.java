/*
 * Stand-in for the ad service's request (play-services-ads is not served): built, handed to the
 * ad views, and carrying nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
