// Stand-in for the ad network's request: it only keeps its test device ids.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";
    private final Set<String> testDevices = new HashSet<String>();

    public AdRequest addTestDevice(String device) {
        testDevices.add(device);
        return this;
    }
}
