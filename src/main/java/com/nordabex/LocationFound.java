/*
 * Callback that receives a latitude and longitude as strings.
 */
package com.nordabex;

public interface LocationFound {
    void locationresult(String lat, String lng);
}
