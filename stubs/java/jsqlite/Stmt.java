// Stand-in for javasqlite's jsqlite.Stmt (no registry serves it): runs the statement through android.database.sqlite on the first step.
package jsqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

public class Stmt {

    private final SQLiteDatabase db;
    private final String sql;
    private final List<String> args = new ArrayList<>();
    private Cursor cursor;

    Stmt(SQLiteDatabase db, String sql) {
        this.db = db;
        this.sql = sql;
    }

    /**
     * pos counts from 1, as in SQLite.
     */
    public void bind(int pos, int value) throws jsqlite.Exception {
        while (args.size() < pos) args.add(null);
        args.set(pos - 1, String.valueOf(value));
    }

    /**
     * true while a row is available.
     */
    public boolean step() throws jsqlite.Exception {
        try {
            if (cursor == null) cursor = db.rawQuery(sql, args.toArray(new String[0]));
            return cursor.moveToNext();
        } catch (SQLiteException e) {
            throw new jsqlite.Exception(e.getMessage());
        }
    }

    public String column_string(int col) throws jsqlite.Exception {
        return cursor.getString(col);
    }

    public void close() throws jsqlite.Exception {
        if (cursor != null) cursor.close();
        cursor = null;
    }
}
