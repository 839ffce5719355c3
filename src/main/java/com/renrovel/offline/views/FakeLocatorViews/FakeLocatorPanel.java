/*
 * Common base for the emulator panels: a LinearLayout whose subclasses receive the locator to work
 * with in start and are told to finish in stop.
 */
package com.renrovel.offline.views.FakeLocatorViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;

//Базовый интерфейс для эмуляторов
public abstract class FakeLocatorPanel extends LinearLayout {

    public FakeLocatorPanel(Context context) {
        super(context);
    }

    public FakeLocatorPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FakeLocatorPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void start(HWGeoLocator locator, Context context);
    public abstract void stop();

}
