package com.anythink.core.api;

/**
 * Stand-in for the TopOn SDK's ATAdInfo: which network served the ad and its placement there.
 */
public class ATAdInfo {
    public int networkFirmId;
    public String networkPlacementId;

    public ATAdInfo(int networkFirmId, String networkPlacementId) {
        this.networkFirmId = networkFirmId;
        this.networkPlacementId = networkPlacementId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }
}
