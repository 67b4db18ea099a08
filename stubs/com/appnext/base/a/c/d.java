// Stand-in for the Appnext ad SDK's base table, which is not rebuilt: inserts, deletes and queries on the
// SDK database (com.appnext.base.a.b_2), each row read by the table's b(Cursor). Values are bound as
// parameters. Errors go to ErrorLogger.
package com.appnext.base.a.c;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.appnext.base.ErrorLogger;
import com.appnext.base.a.b_2;
import com.appnext.base.archive.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class d {

    public enum a {
        Equals("=");

        private final String operator;

        a(String operator) {
            this.operator = operator;
        }
    }

    protected abstract com.appnext.base.a.b.d b(Cursor cursor);

    protected abstract String[] bf();

    private SQLiteDatabase database() {
        return b_2.d(AppContext.get()).getWritableDatabase();
    }

    private static String where(String[] columns, List<a> matches) {
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            where.append(i == 0 ? "" : " AND ").append(columns[i]).append(' ')
                    .append(matches.get(i).operator).append(" ?");
        }
        return where.toString();
    }

    protected long a(String table, ContentValues values) {
        try {
            return database().insert(table, null, values);
        } catch (Throwable th) {
            ErrorLogger.log(th);
            return -1;
        }
    }

    // Inserts each object of the array by the table's columns; the last row's id, or -1.
    protected long a(String table, JSONArray rows) {
        long id = -1;
        try {
            SQLiteDatabase db = database();
            db.beginTransaction();
            try {
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    for (String column : bf()) {
                        if (row.has(column)) {
                            values.put(column, row.getString(column));
                        }
                    }
                    id = db.insert(table, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
            return -1;
        }
        return id;
    }

    protected void ab(String table) {
        try {
            database().delete(table, null, null);
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }

    protected void a(String table, String[] columns, String[] values, List<a> matches) {
        try {
            database().delete(table, where(columns, matches), values);
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }

    protected <T extends com.appnext.base.a.b.d> List<T> ac(String table) {
        return query(table, null, null, null);
    }

    protected <T extends com.appnext.base.a.b.d> List<T> a(String table, String[] columns, String[] values,
                                                          String orderBy, List<a> matches) {
        return query(table, where(columns, matches), values, orderBy);
    }

    @SuppressWarnings("unchecked")
    private <T extends com.appnext.base.a.b.d> List<T> query(String table, String selection, String[] args,
                                                           String orderBy) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = database().query(table, null, selection, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                rows.add((T) b(cursor));
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
        return rows;
    }
}
