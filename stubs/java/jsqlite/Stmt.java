// Stand-in for jsqlite (javasqlite, the SpatiaLite Java binding), which no registry serves.
package jsqlite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** A prepared statement: bind, step through the rows, read the columns (0-based), reset. */
public class Stmt {
    private final PreparedStatement statement;
    private ResultSet rows;

    Stmt(PreparedStatement statement) {
        this.statement = statement;
    }

    /** Binds a text value to the parameter at pos (1-based). */
    public void bind(int pos, String value) throws Exception {
        try {
            statement.setString(pos, value);
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Moves to the next row; the first call runs the statement. False when no row is left, or when
     * a statement without rows (an INSERT) has run.
     */
    public boolean step() throws Exception {
        try {
            if (rows == null) {
                if (!statement.execute()) {
                    return false;
                }
                rows = statement.getResultSet();
            }
            return rows.next();
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    /** Ends the current run; the bound values stay until bound again. */
    public void reset() throws Exception {
        try {
            if (rows != null) {
                rows.close();
                rows = null;
            }
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    /** Frees the statement; it can't be used again. */
    public void close() throws Exception {
        try {
            reset();
            statement.close();
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public int column_int(int col) throws Exception {
        try {
            return rows.getInt(col + 1);
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public double column_double(int col) throws Exception {
        try {
            return rows.getDouble(col + 1);
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public String column_string(int col) throws Exception {
        try {
            return rows.getString(col + 1);
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }
}
