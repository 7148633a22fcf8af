// Stand-in for javasqlite's jsqlite.Database (no registry serves it): the members the project calls, handed on to android.database.sqlite.
package jsqlite;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class Database {

    private SQLiteDatabase db;

    /**
     * mode takes javasqlite's flags: 1 read only, 2 read and write, 4 create.
     */
    public void open(String filename, int mode) throws jsqlite.Exception {
        int flags = (mode & 1) != 0 ? SQLiteDatabase.OPEN_READONLY : SQLiteDatabase.OPEN_READWRITE;
        if ((mode & 4) != 0) flags |= SQLiteDatabase.CREATE_IF_NECESSARY;
        try {
            db = SQLiteDatabase.openDatabase(filename, null, flags);
        } catch (SQLiteException e) {
            throw new jsqlite.Exception(e.getMessage());
        }
    }

    public Stmt prepare(String sql) throws jsqlite.Exception {
        return new Stmt(db, sql);
    }

    public void close() throws jsqlite.Exception {
        if (db != null) db.close();
        db = null;
    }
}
