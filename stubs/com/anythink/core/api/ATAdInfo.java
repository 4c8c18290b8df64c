// Stand-in for the TopOn ad SDK's shown-ad info: no network paid, so firm id, ecpm and revenue are 0.
package com.anythink.core.api;

public class ATAdInfo {
    private final String mPlacementId;

    public ATAdInfo(String placementId) {
        mPlacementId = placementId;
    }

    public int getNetworkFirmId() {
        return 0;
    }

    public String getNetworkPlacementId() {
        return mPlacementId;
    }

    public double getEcpm() {
        return 0;
    }

    public double getPublisherRevenue() {
        return 0;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + mPlacementId + ", networkFirmId=0, ecpm=0, revenue=0}";
    }
}
