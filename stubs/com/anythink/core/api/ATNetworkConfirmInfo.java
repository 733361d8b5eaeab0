package com.anythink.core.api;

/**
 * Stand-in for the TopOn SDK's ATNetworkConfirmInfo (download confirmation data; unused here).
 */
public class ATNetworkConfirmInfo {
}
