// Stand-in for jsqlite (javasqlite, the SpatiaLite Java binding), which no registry serves.
package jsqlite;

/** Receives the rows of a query run by {@link Database#exec}. */
public interface Callback {
    void columns(String[] coldata);

    void types(String[] types);

    /** Returns true to stop the query. */
    boolean newrow(String[] rowdata);
}
