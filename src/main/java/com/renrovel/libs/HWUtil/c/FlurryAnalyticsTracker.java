/*
 * Sends analytics to Flurry through the static FlurryAgent. The constructor builds the agent with
 * the static API key, so setApiKey must be called before any instance is created. startSession and
 * endSession bracket a Flurry session using the stored context. The category helpers compose event
 * names from a category, an action and the label, such as ui_action.button_tap.Play.
 */
package com.renrovel.libs.HWUtil.c;

import android.content.Context;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.renrovel.libs.HWUtil.a.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FlurryAnalyticsTracker implements AnalyticsTracker {
	public static final String TRACKER_NAME = "FlurryAnalytics";

	/**
	 * Package-visible and shared by every instance. It stays null until setApiKey runs.
	 */
	static String apiKey = null;
	private static final String UI_ACTION_CATEGORY = "ui_action";
	private static final String PURCHASE_ACTION_CATEGORY = "purchase_action";
	private static final String SOCIAL_ACTION_CATEGORY = "social_action";
	private static final String NAVIGATION_CATEGORY = "navigation";

	private Context context;


	public static void setApiKey(String apiKey) {
		FlurryAnalyticsTracker.apiKey = apiKey;
	}


	public FlurryAnalyticsTracker(Context context) {
		this.context = context;

		new FlurryAgent.Builder().withLogEnabled(false).build(this.context, apiKey);
	}

	/**
	 * String.format renders a null label as the text null, giving names such as
	 * navigation.common.null.
	 */
	private String formatEventName(String category, String action, String label) {
		return String.format("%s.%s.%s", category, action, label);
	}

	@Override
	public void startSession() {
		// The agent keeps the key it was built with in the constructor.
		FlurryAgent.onStartSession(context);
	}

	@Override
	public void endSession() {
		FlurryAgent.onEndSession(this.context);
	}

	@Override
	public void logEvent(String name) {
		FlurryAgent.logEvent(name);
	}

	@Override
	public void logEvent(String name, Bundle bundle) {
		// Flurry parameters are strings, so each bundle value is converted with toString; an int
		// 3, for example, becomes "3".
		Map<String, String> params = new HashMap<String, String>();
		Set<String> keys = bundle.keySet();
		for (String key : keys) {
			params.put(key, bundle.get(key).toString());
		}
		FlurryAgent.logEvent(name, params);
	}

	public void logUiCommonAction(String label) {
		FlurryAgent.logEvent(formatEventName(UI_ACTION_CATEGORY, "common", label));
	}

	public void logButtonTap(String label) {
		FlurryAgent.logEvent(formatEventName(UI_ACTION_CATEGORY, "button_tap", label));
	}

	public void logPageOpen(String label) {
		FlurryAgent.logEvent(formatEventName(UI_ACTION_CATEGORY, "page_open", label));
	}

	public void logNavigation(String label) {
		FlurryAgent.logEvent(formatEventName(NAVIGATION_CATEGORY, "common", label));
	}

	public void logPurchase(String label) {
		FlurryAgent.logEvent(formatEventName(PURCHASE_ACTION_CATEGORY, "common", label));
	}

	public void logSocialAction(String label) {
		FlurryAgent.logEvent(formatEventName(SOCIAL_ACTION_CATEGORY, "common", label));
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
