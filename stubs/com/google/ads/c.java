// Stand-in for the ad network's request (obfuscated name "c"): it only keeps its test device ids.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class c {
    public static final String a = "TEST_EMULATOR";
    private final Set<String> testDevices = new HashSet<String>();

    public c b(String device) {
        testDevices.add(device);
        return this;
    }
}
