/*
 * Gives the language library's fixed UI strings through one getter per string. Each getter makes a
 * single Context.getString call with a fixed resource id and keeps nothing between calls, so the
 * text follows whatever locale the context's resources hold at the moment of the call. No getter
 * depends on another, so they can be called in any order and any number of times.
 */
package com.example.bohalanglib;

import android.content.Context;

/**
 * The language library's strings, read from its resources in the context's current language.
 * Each string is read when it is asked for, so the helper may be made before the context is
 * attached.
 */
public class StringResourceHelper {

    private final Context context;

    /**
     * Stores the context as given, with no null check; a null context shows up only later, as a
     * NullPointerException from the first getter that is called.
     */
    public StringResourceHelper(Context context) {
        this.context = context;
    }

    public String getOK() {
        return context.getString(R.string.ok);
    }

    public String getCancel() {
        return context.getString(R.string.cancel);
    }

    /**
     * Returns the resource text for the 12-hour choice as it is stored; this helper does not
     * format any time with it.
     */
    public String get12HrFormat() {
        return context.getString(R.string.TwelveHourFormat);
    }

    public String get24HrFormat() {
        return context.getString(R.string.TwentyFourHourFormat);
    }

    public String getActive() {
        return context.getString(R.string.active);
    }

    public String getInactive() {
        return context.getString(R.string.inactive);
    }

    public String getApplySettings() {
        return context.getString(R.string.applySettings);
    }

    public String getApplyStarted() {
        return context.getString(R.string.applyStarted);
    }

    public String getCannotReverse() {
        return context.getString(R.string.cannotReverse);
    }

    public String getCloudNotConnected() {
        return context.getString(R.string.cloudNotConnected);
    }

    public String getConnected() {
        return context.getString(R.string.connected);
    }

    public String getConnectionStatus() {
        return context.getString(R.string.connectionStatus);
    }

    public String getConnectionStatusRefreshed() {
        return context.getString(R.string.connectionStatusRefreshed);
    }

    public String getError() {
        return context.getString(R.string.error);
    }

    public String getEthernet() {
        return context.getString(R.string.ethernet);
    }

    public String getEthernetConnectedButNoInternet() {
        return context.getString(R.string.ethernetConnectedButNoInternet);
    }

    public String getFolderLocationError() {
        return context.getString(R.string.folderLocationError);
    }

    /**
     * Read as its own resource rather than built from getActive and the word LTE, so each
     * translation holds the whole phrase.
     */
    public String getLTEActive() {
        return context.getString(R.string.lteActive);
    }

    public String getLTEInactive() {
        return context.getString(R.string.lteInactive);
    }

    public String getNotConnected() {
        return context.getString(R.string.notConnected);
    }

    public String getNotReady() {
        return context.getString(R.string.notReady);
    }

    public String getOffline() {
        return context.getString(R.string.offline);
    }

    public String getReady() {
        return context.getString(R.string.ready);
    }

    public String getUnableToConnectCheckNetworkSettings() {
        return context.getString(R.string.unableToConnectCheckNetworkSettings);
    }

    public String getUnableToConnectToAnyNetwork() {
        return context.getString(R.string.unableToConnectToAnyNetwork);
    }

    public String getUnableToDetermineDeviceModel() {
        return context.getString(R.string.unableToDetermineDeviceModel);
    }

    public String getWiFiConnectedButNoInternet() {
        return context.getString(R.string.wifiConnectedButNoInternet);
    }
}
