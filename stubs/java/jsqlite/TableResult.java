// Stand-in for jsqlite (javasqlite, the SpatiaLite Java binding), which no registry serves.
package jsqlite;

import java.util.Vector;

/** Collects the rows of a query run by {@link Database#exec}. */
public class TableResult implements Callback {
    public String[] column = new String[0];
    public String[] types;
    public Vector<String[]> rows = new Vector<>();
    public int ncolumns;
    public int nrows;

    @Override
    public void columns(String[] coldata) {
        column = coldata;
        ncolumns = coldata.length;
    }

    @Override
    public void types(String[] types) {
        this.types = types;
    }

    @Override
    public boolean newrow(String[] rowdata) {
        rows.addElement(rowdata);
        nrows++;
        return false;
    }
}
