package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

// Stand-in for the platform's database: an in-memory H2 database, loaded at first use from stubs/data.sql,
// or from the file that -Dstubs.data names. Values always go in as parameters.
public final class Db {

    private static Connection connection;

    private Db() {
    }

    /**
     * The entity's rows that match the filters, in id order. A DynamicObject value stands for its id.
     */
    public static List<DynamicObject> select(String entity, String fields, QFilter... filters) {
        StringJoiner where = new StringJoiner(" AND ", " WHERE ", "").setEmptyValue("");
        Object[] values = new Object[filters.length];
        for (int i = 0; i < filters.length; i++) {
            where.add(filters[i].getProperty() + " " + filters[i].getCP() + " ?");
            Object value = filters[i].getValue();
            values[i] = value instanceof DynamicObject ? ((DynamicObject) value).getLong("id") : value;
        }
        return execute("SELECT " + fields + " FROM " + entity + where + " ORDER BY id", values);
    }

    /**
     * Runs one statement with the values as its parameters, and returns the rows it gives, if any.
     */
    public static synchronized List<DynamicObject> execute(String sql, Object... values) {
        try (PreparedStatement statement = connection().prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            List<DynamicObject> rows = new ArrayList<>();
            if (statement.execute()) {
                ResultSet resultSet = statement.getResultSet();
                ResultSetMetaData meta = resultSet.getMetaData();
                while (resultSet.next()) {
                    Map<String, Object> row = new HashMap<>();
                    for (int column = 1; column <= meta.getColumnCount(); column++) {
                        row.put(meta.getColumnLabel(column).toLowerCase(Locale.ROOT), resultSet.getObject(column));
                    }
                    rows.add(new DynamicObject(row));
                }
            }
            return rows;
        } catch (SQLException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The data file holds one statement a line; the lines below a statement that start with | are its rows
     * of values, split at |. Lines starting with -- are comments.
     */
    private static Connection connection() throws SQLException, IOException {
        if (connection == null) {
            connection = DriverManager.getConnection("jdbc:h2:mem:");
            String sql = null;
            for (String line : Files.readAllLines(Path.of(System.getProperty("stubs.data", "stubs/data.sql")))) {
                if (line.startsWith("|")) {
                    execute(sql, (Object[]) line.substring(1).strip().split("\\s*\\|\\s*"));
                } else if (!line.isBlank() && !line.startsWith("--")) {
                    sql = line;
                    if (!sql.contains("?")) {
                        execute(sql);
                    }
                }
            }
        }
        return connection;
    }
}
