/*
 * Forwards analytics to Mixpanel through a MixpanelAPI instance that startSession obtains with the
 * static project token. setProjectToken must run before startSession, and startSession before any
 * tracking, flush or people call; only getDistinctId checks for a missing instance. Events are
 * sent either from a Bundle converted to a map or from a caller's map wrapped in a JSONObject. The
 * people methods identify the user and set, increment or charge profile properties, and
 * initPushHandling uses the separately stored push sender id.
 */
package com.renrovel.libs.HWUtil.f;

import android.content.Context;
import android.os.Bundle;

import com.renrovel.libs.HWUtil.a.AnalyticsTracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MixpanelAnalyticsTracker implements AnalyticsTracker {
	public static final String TRACKER_NAME = "MixpanelAnalytics";

	private static String projectToken = null;
	private static String pushSenderId = null;

	private Context context;
	private MixpanelAPI mixpanel;

	public static void setProjectToken(String projectToken) {
		MixpanelAnalyticsTracker.projectToken = projectToken;
	}
	public static void setPushSenderId(String senderId) {
		MixpanelAnalyticsTracker.pushSenderId = senderId;
	}

	public MixpanelAnalyticsTracker(Context context) {
		this.context = context;
	}

	public String getDistinctId() {
		// Returns null before startSession instead of failing.
		return this.mixpanel != null ? this.mixpanel.getDistinctId() : null;
	}

	@Override
	public void startSession() {
		mixpanel = MixpanelAPI.getInstance(this.context, projectToken);
	}

	@Override
	public void endSession() {

	}

	@Override
	public void flush() {
		mixpanel.flush();
	}

	@Override
	public void logEvent(String name) {
		mixpanel.track(name);
	}

	@Override
	public void logEvent(String eventName, Bundle bundle) {
		// Bundle values are copied as objects without string conversion, and trackMap sends the
		// map as the event's properties.
		HashMap<String, Object> props = new HashMap<>();
		Set<String> keys = bundle.keySet();
		for (String key : keys) {
			props.put(key, bundle.get(key));
		}
		mixpanel.trackMap(eventName, props);
	}

	public void trackWithProperties(String eventName, Map<String, ?> userData) {
		JSONObject props = new JSONObject(userData);
		mixpanel.track(eventName, props);
	}

	public void trackPremiumPurchase(Map<String, ?> userData) {
		// Fixed event name, so every premium purchase is recorded under the same event and differs
		// only in its properties.
		String eventName = "premium_purchase_success";
		JSONObject props = new JSONObject(userData);
		mixpanel.track(eventName, props);
	}

	public void identifyCurrentUser() {
		// Ties later events to the instance's current distinct id. identifyPeopleUser does the
		// same for people profile updates.
		mixpanel.identify(mixpanel.getDistinctId());
	}

	public void identifyPeopleUser() {
		mixpanel.getPeople().identify(mixpanel.getDistinctId());
	}

	public void setPeopleStringProperty(String propName, String value) {
		mixpanel.getPeople().set(propName, value);
	}

	public void incrementPeopleProperty(String propName, int value) {
		mixpanel.getPeople().increment(propName, new Integer(value));
	}

	public void setPeopleIntProperty(String propName, int value) {
		mixpanel.getPeople().set(propName, value);
	}

	public void trackCharge(float amount) {
		// Records the charge with no extra properties, which is why null is passed for them.
		mixpanel.getPeople().trackCharge(amount, null);
	}

	public void initPushHandling() {
		mixpanel.getPeople().initPushHandling(pushSenderId);
	}

	@Override
	public String getName() {
		return TRACKER_NAME;
	}


}
