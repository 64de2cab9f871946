// Stand-in for the JD Kepler SDK scheme callback (com.kepler.jd.Listener.OpenSchemeCallback).
package com.kepler.jd.Listener;

public interface OpenSchemeCallback {
    void callback(String s);
}
