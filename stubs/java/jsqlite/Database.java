// Stand-in for jsqlite (javasqlite, the SpatiaLite Java binding), which no registry serves.
// It hands on to SQLite JDBC (org.xerial:sqlite-jdbc) and loads the SpatiaLite functions from
// the system's mod_spatialite extension (Debian: libsqlite3-mod-spatialite).
package jsqlite;

import org.sqlite.SQLiteConfig;
import org.sqlite.SQLiteOpenMode;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/** A connection to one SQLite database file with the SpatiaLite functions. */
public class Database {
    private Connection connection;

    /** Opens the file; mode holds SQLite's open flags (2 read-write, 4 create). */
    public void open(String filename, int mode) throws Exception {
        SQLiteConfig config = new SQLiteConfig();
        config.enableLoadExtension(true);
        if ((mode & 2) == 0) {
            config.setReadOnly(true);
        }
        if ((mode & 4) == 0) {
            config.resetOpenMode(SQLiteOpenMode.CREATE);
        }
        try {
            connection = config.createConnection("jdbc:sqlite:" + filename);
            try (Statement st = connection.createStatement()) {
                st.execute("SELECT load_extension('mod_spatialite')");
            }
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Runs the SQL. A single query hands its rows to the callback as text; a script of several
     * statements runs them all and hands on no rows.
     */
    public void exec(String sql, Callback cb) throws Exception {
        String trimmed = sql.trim();
        boolean single = trimmed.indexOf(';') < 0 || trimmed.indexOf(';') == trimmed.length() - 1;
        try (Statement st = connection.createStatement()) {
            if (cb == null || !single) {
                st.executeUpdate(sql);
            } else if (st.execute(sql)) {
                ResultSet rs = st.getResultSet();
                ResultSetMetaData meta = rs.getMetaData();
                String[] names = new String[meta.getColumnCount()];
                String[] types = new String[names.length];
                for (int i = 0; i < names.length; i++) {
                    names[i] = meta.getColumnName(i + 1);
                    types[i] = meta.getColumnTypeName(i + 1);
                }
                cb.columns(names);
                cb.types(types);
                boolean stop = false;
                while (!stop && rs.next()) {
                    String[] row = new String[names.length];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = rs.getString(i + 1);
                    }
                    stop = cb.newrow(row);
                }
            }
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public Stmt prepare(String sql) throws Exception {
        try {
            return new Stmt(connection.prepareStatement(sql));
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public void close() throws Exception {
        try {
            if (connection != null) {
                connection.close();
                connection = null;
            }
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }
}
