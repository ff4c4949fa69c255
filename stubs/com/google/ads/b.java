// Stand-in for the ad network's listener type (obfuscated name "b"); b() means that no ad came.
package com.google.ads;

public interface b {
    void a();

    void b();

    void c();

    void d();

    void e();
}
