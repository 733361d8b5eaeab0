package com.anythink.core.api;

/**
 * Stand-in for the TopOn SDK's ATAdStatusInfo: whether a load is under way.
 */
public class ATAdStatusInfo {
    public boolean loading;

    public ATAdStatusInfo(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
