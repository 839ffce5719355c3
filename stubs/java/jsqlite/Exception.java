// Stand-in for jsqlite (javasqlite, the SpatiaLite Java binding), which no registry serves.
package jsqlite;

/** A database error: the message of the SQLite error that caused it. */
public class Exception extends java.lang.Exception {
    public Exception(String message) {
        super(message);
    }
}
