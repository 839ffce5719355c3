package com.renrovel.libs.HWPages.Core.UILockView;

/**
 * Defines the structure of the lock overlay.
 */
public interface LockOverlay {

    void show(String message);

    boolean isLockShown();

    void showWithoutMessage();

    void hide();

    void reset();

    String getMessage();

    void setMessage(String message);

    /**
     * Progress is taken relative to max, not as an absolute percentage.
     */
    void setProgress(float progress, float max);
}
