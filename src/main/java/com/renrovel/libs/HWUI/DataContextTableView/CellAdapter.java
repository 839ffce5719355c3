/*
 * Adapter over a list of table cells owned by its caller, where each cell is itself the row view.
 * The list is read live, so changes to it show up after notifyDataSetChanged is called.
 */
package com.renrovel.libs.HWUI.DataContextTableView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class CellAdapter extends BaseAdapter {

    private Context context;
    private List<UIHWDataContextTableViewCell> cells;

    public CellAdapter(Context c, List<UIHWDataContextTableViewCell> cells) {
        this.context = c;
        this.cells = cells;
    }

    private UIHWDataContextTableViewCell getCellForItem(int position) {
        return (UIHWDataContextTableViewCell) getItem(position);
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and the stored cell instance is returned, because every row is a
        // distinct view kept in the list.
        return getCellForItem(position).getView();
    }

    public UIHWDataContextTableViewCell getCell(int position){
        return cells.get(position);
    }
}
