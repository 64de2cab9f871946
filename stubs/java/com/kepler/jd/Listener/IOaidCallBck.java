// Stand-in for the JD Kepler SDK OAID provider (com.kepler.jd.Listener.IOaidCallBck).
package com.kepler.jd.Listener;

public interface IOaidCallBck {
    String getOaid();
}
