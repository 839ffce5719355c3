package com.renrovel.libs.HWUI.DataContextTableView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;

import java.util.function.Predicate;

/** Test helper: the first row of a table whose data context matches, for a test to tap as a user would. */
public class TableRows {
    public static HWDataContext data(UIHWDataContextTableView table, Predicate<HWDataContext> row) {
        return ((UIHWDataContextTableViewCell) find(table, row)).dataContext;
    }

    public static android.view.View find(UIHWDataContextTableView table, Predicate<HWDataContext> row) {
        for (int i = 0; i < table.getTableAdapter().getCount(); i++) {
            UIHWDataContextTableViewCell cell = (UIHWDataContextTableViewCell) table.getTableAdapter().getItem(i);
            if (row.test(cell.dataContext)) {
                return cell;
            }
        }
        throw new AssertionError("no such row");
    }
}
