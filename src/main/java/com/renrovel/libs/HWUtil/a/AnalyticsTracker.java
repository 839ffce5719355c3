package com.renrovel.libs.HWUtil.a;

import android.os.Bundle;

/**
 * One analytics back-end. startSession runs before any logging or flush; getName tells the
 * back-ends apart.
 */
public interface AnalyticsTracker {
	void startSession();

	void endSession();

	void flush();

	void logEvent(String name);

	void logEvent(String name, Bundle bundle);

	String getName();
}
