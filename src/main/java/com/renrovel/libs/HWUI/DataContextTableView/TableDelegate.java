package com.renrovel.libs.HWUI.DataContextTableView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;

/**
 * Gets clicks from UIHWDataContextTableView. The data argument is the HWDataContext the clicked
 * cell was built from.
 */
public interface TableDelegate {
    /**
     * Tells the delegate that a cell was clicked.
     * @param tableView the table view that emitted the event
     * @param parent the data associated with the cell
     */
    void onItemClicked(UIHWDataContextTableView tableView, HWDataContext parent);

    /**
     * Tells the delegate that a cell was long clicked.
     * @param tableView the table view that emitted the event
     * @param parent the data associated with the cell
     */
    void onItemLongClicked(UIHWDataContextTableView tableView, HWDataContext parent);
}
