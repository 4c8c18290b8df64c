// Stand-in for the TopOn ad SDK's error.
package com.anythink.core.api;

public class AdError {
    private final String mDesc;

    public AdError(String desc) {
        mDesc = desc;
    }

    public String getFullErrorInfo() {
        return "AdError: " + mDesc;
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
