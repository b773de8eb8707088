// Stand-in for the ad network SDK (com.google.ads, legacy AdMob): what an ad view asks the network for.
package com.google.ads;

import java.util.Set;

public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    public enum ErrorCode {
        INVALID_REQUEST,
        NO_FILL,
        NETWORK_ERROR,
        INTERNAL_ERROR
    }

    private Set<String> testDevices;

    public AdRequest() {
    }

    public void setTestDevices(Set<String> devices) {
        testDevices = devices;
    }
}
