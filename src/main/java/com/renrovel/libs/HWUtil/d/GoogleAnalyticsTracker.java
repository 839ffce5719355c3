/*
 * Sends Google Analytics event hits through a Tracker that startSession creates from the static
 * trackingId. setTrackingId must therefore come before startSession, and startSession before any
 * logging call. Every hit carries a category, an action and a label. Plain logEvent uses
 * ui_action/common with the event name as the label, while each helper method fixes its own
 * category and action pair. Only logEvent with a Bundle can attach a numeric value, and endSession
 * does nothing.
 */
package com.renrovel.libs.HWUtil.d;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.renrovel.libs.HWUtil.a.AnalyticsTracker;

import java.util.Set;

public class GoogleAnalyticsTracker implements AnalyticsTracker {
	public static final String TRACKER_NAME = "GoogleAnalytics";

	/**
	 * Static, so one id serves every instance. It is read only when startSession creates the
	 * tracker.
	 */
	private static String trackingId = null;
	private static final String UI_ACTION_CATEGORY = "ui_action";
	private static final String PURCHASE_ACTION_CATEGORY = "purchase_action";
	private static final String SOCIAL_ACTION_CATEGORY = "social_action";
	private static final String NAVIGATION_CATEGORY = "navigation";

	private Context context;
	/**
	 * Null until startSession runs. Each later startSession replaces it with a new tracker.
	 */
	private Tracker tracker;

	public static void setTrackingId(String trackingId) {
		GoogleAnalyticsTracker.trackingId = trackingId;
	}


	public GoogleAnalyticsTracker(Context context) {
		this.context = context;
	}

	@Override
	public void startSession() {
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this.context);
		tracker = analytics.newTracker(trackingId);
	}

	@Override
	public void endSession() {
	}

	@Override
	public void logEvent(String name) {
		tracker.send(new HitBuilders.EventBuilder().setCategory(UI_ACTION_CATEGORY).setAction("common").setLabel(name).build());
	}

	@Override
	public void logEvent(String name, Bundle bundle) {
		// A missing or empty bundle falls back to the plain event without a value.
		if (bundle == null || bundle.size() <= 0)
		{
			this.logEvent(name);
			return;
		}
		Set<String> keys = bundle.keySet();

		// Only the first bundle value is sent, and only if it is numeric
		Object arg1 = bundle.get((String)(keys.toArray()[0]));
		if (!(arg1 instanceof Number)) return;

		// longValue truncates fractions, so 4.9 is sent as 4.
		long value = ((Number)(arg1)).longValue();

		tracker.send(new HitBuilders.EventBuilder().setCategory(UI_ACTION_CATEGORY).setAction("common").setLabel(name).setValue(value).build());
	}

	public void logUiCommonAction(String label) {
		tracker.send(new HitBuilders.EventBuilder().setCategory(UI_ACTION_CATEGORY).setAction("common").setLabel(label).build());
	}

	public void logButtonTap(String label) {
		tracker.send(new HitBuilders.EventBuilder().setCategory(UI_ACTION_CATEGORY).setAction("button_tap").setLabel(label).build());
	}

	public void logPageOpen(String label) {
		tracker.send(new HitBuilders.EventBuilder().setCategory(UI_ACTION_CATEGORY).setAction("page_open").setLabel(label).build());
	}

	public void logNavigation(String label) {
		tracker.send(new HitBuilders.EventBuilder().setCategory(NAVIGATION_CATEGORY).setAction("common").setLabel(label).build());
	}

	public void logPurchase(String label) {
		tracker.send(new HitBuilders.EventBuilder().setCategory(PURCHASE_ACTION_CATEGORY).setAction("common").setLabel(label).build());
	}

	public void logSocialAction(String label) {
		tracker.send(new HitBuilders.EventBuilder().setCategory(SOCIAL_ACTION_CATEGORY).setAction("common").setLabel(label).build());
	}

	/**
	 * Shares the social_action category with logSocialAction but uses the action cloud instead of
	 * common.
	 */
	public void logSocialCloud(String label) {
		tracker.send(new HitBuilders.EventBuilder().setCategory(SOCIAL_ACTION_CATEGORY).setAction("cloud").setLabel(label).build());
	}

	@Override
	public void flush() {
		// Empty implementation
	}


	@Override
	public String getName() {
		return TRACKER_NAME;
	}
}
