/*
 * Callback that receives the raw response string of a background request on the main thread.
 */
package com.nordabex;

public interface BackgroundTaskResult {
    void webResult(String response);
}
