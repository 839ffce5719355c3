/*
 * Fans each analytics event out to a fixed list of trackers, in the order the constructor received
 * them. The public track methods only choose an event name and, for some, a number. Events without
 * a number go through the name-only call on every tracker. Events with a number get one Bundle,
 * built per call with the number under "value", and that same Bundle is handed to each tracker in
 * turn.
 */
package com.renrovel.offline.controllers.App;

import android.os.Bundle;

import com.renrovel.libs.HWUtil.GooglePlay.GooglePlayProduct;
import com.renrovel.libs.HWUtil.a.AnalyticsTracker;

import java.util.Arrays;
import java.util.List;

/**
 * The app's analytics events, each sent to every installed tracker.
 * Kept in the common data context under "AnalyticsCommonDataContextKey".
 */
public class AppAnalytics {

    private final List<AnalyticsTracker> trackers;

    public AppAnalytics(AnalyticsTracker... trackers) {
        // Arrays.asList gives a fixed-size list backed by the varargs array, so no tracker can be
        // added later; with no arguments the list is empty and every event goes nowhere.
        this.trackers = Arrays.asList(trackers);
    }

    public void startSession() {
        for (AnalyticsTracker tracker : trackers) {
            tracker.startSession();
        }
    }

    private void logEvent(String name) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.logEvent(name);
        }
    }

    private void logEvent(String name, double value) {
        Bundle bundle = new Bundle();
        // Int amounts reach here widened to double, so trackGeocodingRequest(2) sends
        // "geocoding_request" with value 2.0.
        bundle.putDouble("value", value);
        for (AnalyticsTracker tracker : trackers) {
            tracker.logEvent(name, bundle);
        }
    }

    // Page commands, under their keys (Google Analytics logs them as ui_action events)
    public void trackGoogleEvent(String key) { logEvent(key); }

    public void trackExitDialog() { logEvent("exit_dialog"); }

    public void trackGeocodingRequest(int requestType) { logEvent("geocoding_request", requestType); }

    public void trackStoreOpened() { logEvent("store_opened"); }

    /**
     * Sends the int amount as the "value" of "pay_purchase"; the GooglePlayProduct overload below
     * sends the separate "pay_purchase_done" event.
     */
    public void trackPayPurchase(int value) { logEvent("pay_purchase", value); }

    // A finished purchase, as SubscribePageNew reports it with the purchased product
    public void trackPayPurchase(GooglePlayProduct product) { logEvent("pay_purchase_done"); }

    public void trackPremiumPromoSuccess() { logEvent("premium_promo_success"); }

    public void trackNavigationStart() { logEvent("navigation_start"); }

    /**
     * The distance travelled becomes the event's "value", e.g. 12.5 km gives value 12.5.
     */
    public void trackNavigationFinish(double kilometers) { logEvent("navigation_finish", kilometers); }

    public void trackTravelAutoFinish() { logEvent("travel_auto_finish"); }

    public void trackEmailRegistration() { logEvent("registration_email"); }

    public void logFacebookRegistration() { logEvent("registration_facebook"); }

    public void logTwitterRegistration() { logEvent("registration_twitter"); }
}
