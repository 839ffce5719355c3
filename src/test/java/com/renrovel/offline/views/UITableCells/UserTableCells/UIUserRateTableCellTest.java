/*
 * Builds a table view holding one rating row and lets Robolectric render its cell. It then taps
 * the fourth star, the OK row and the same star again, and checks which of those taps reach the
 * delegate. The delegate records each click's star count and changed flag, read from the row's
 * data context.
 */
package com.renrovel.offline.views.UITableCells.UserTableCells;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.TableDelegate;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The profile's rating row: star taps and the OK row reach the table's delegate. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.renrovel.libs.HWCore", "com.renrovel.libs.jnisupport"})
public class UIUserRateTableCellTest {

    @Test
    public void starsAndOkReachTheDelegate() {
        UIHWDataContextTableView table = new UIHWDataContextTableView(RuntimeEnvironment.getApplication());
        List<Object[]> clicks = new ArrayList<>();
        // Each entry holds the star count and the changed flag read from the row's context when
        // onItemClicked runs.
        table.setDelegate(new TableDelegate() {
            public void onItemClicked(UIHWDataContextTableView t, HWDataContext c) {
                clicks.add(new Object[]{c.get(UIUserRateTableCell.countStarsKey), c.get(UIUserRateTableCell.wasChangeStarsKey)});
            }
            public void onItemLongClicked(UIHWDataContextTableView t, HWDataContext c) { }
        });
        HWDataContext row = new HWDataContext();
        // TYPE_KEY names the cell class the adapter builds for this row, and the row starts with 0
        // stars.
        row.set(UIHWDataContextTableViewCell.TYPE_KEY, UIUserRateTableCell.class);
        row.set(UIUserRateTableCell.countStarsKey, 0);
        table.setData(new ArrayList<>(Collections.singletonList(row)));
        UIUserRateTableCell cell = (UIUserRateTableCell) table.getTableAdapter().getView(0, null, table);

        ViewGroup stars = cell.findViewById(R.id.ratingView);
        // Child 3 is the fourth star, so the first entry expects a count of 4 and a changed flag
        // of true.
        stars.getChildAt(3).performClick();
        // The OK tap reports the kept count of 4, with the flag now false.
        cell.findViewById(R.id.okClickLinLay).performClick();
        stars.getChildAt(3).performClick(); // the same star again takes the rating back: not reported

        // Three taps give two entries, because the repeated star tap adds none.
        assertEquals(2, clicks.size());
        assertEquals(4, clicks.get(0)[0]);
        assertEquals(true, clicks.get(0)[1]);
        assertEquals(4, clicks.get(1)[0]);
        assertEquals(false, clicks.get(1)[1]);
    }
}
