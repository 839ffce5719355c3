package com.renrovel.libs.HWUI.DataContextTableView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;

/**
 * Receives click and long-click events from cells. UIHWDataContextTableView implements it and
 * forwards the events to its TableDelegate.
 */
public interface CellEventListener {

    /**
     * Tells the listener that a cell received a click event.
     * @param tableViewCell the cell that emitted the event
     * @param userInfo the associated data
     */
    void onCellClicked(UIHWDataContextTableViewCell tableViewCell, HWDataContext userInfo);

    /**
     * Tells the listener that a cell received a long click event.
     * @param tableViewCell the cell that emitted the event
     * @param userInfo the associated data
     */
    void onCellLongClicked(UIHWDataContextTableViewCell tableViewCell, HWDataContext userInfo);
}
