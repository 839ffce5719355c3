/*
 * Adapts the Facebook App Events logger to the AnalyticsTracker interface. The constructor
 * initializes the Facebook SDK and activates event tracking for the application. startSession
 * creates the logger that every log and flush call uses, so those calls need startSession first.
 * endSession does nothing.
 */
package com.renrovel.libs.HWUtil.b;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.renrovel.libs.HWUtil.a.AnalyticsTracker;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookAnalyticsTracker implements AnalyticsTracker {
	public static final String TRACKER_NAME = "FacebookAnalytics";

	private Context context;
	private AppEventsLogger logger;

	public FacebookAnalyticsTracker(Context context, Application app) {
        this.context = context;
        FacebookSdk.sdkInitialize(this.context.getApplicationContext());
        AppEventsLogger.activateApp(app);
	}

	@Override
	public void startSession() {
		logger = AppEventsLogger.newLogger(context);
	}

	@Override
	public void endSession() {
	}

	@Override
	public void flush() {
		logger.flush();
	}

	@Override
	public void logEvent(String name) {
		logger.logEvent(name);
	}

	@Override
	public void logEvent(String name, Bundle bundle) {
		logger.logEvent(name, bundle);
	}

	/**
	 * The amount and currency go straight to the logger. The variant below also attaches the
	 * Bundle as purchase parameters.
	 */
	public void logPurchase(BigDecimal bigDecimal, Currency currency) {
		logger.logPurchase(bigDecimal, currency);
	}

	public void logPurchaseWithParams(BigDecimal bigDecimal, Currency currency, Bundle bundle) {
		logger.logPurchase(bigDecimal, currency, bundle);
	}

	@Override
	public String getName() {
		return TRACKER_NAME;
	}

}
