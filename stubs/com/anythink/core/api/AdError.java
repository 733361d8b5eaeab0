package com.anythink.core.api;

/**
 * Stand-in for the TopOn SDK's AdError: the network's message.
 */
public class AdError {
    public String platformMSG;

    public AdError(String platformMSG) {
        this.platformMSG = platformMSG;
    }

    public String getPlatformMSG() {
        return platformMSG;
    }
}
