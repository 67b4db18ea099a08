/*
 * Maps rows of one table to com.appnext.base.a.b.a objects, each built from a package name and an
 * integer, on top of the generic helpers in d. Inserts go through b(item), reads go through
 * a(Cursor), and bd supplies the create statement that b_2 runs in onCreate.
 */
package com.appnext.base.a.c;

import android.content.ContentValues;
import android.database.Cursor;

import igmmo.NativeBridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class a extends d {

    public static final String eo = "";

    private static final String ep = "";

    private static final String COLUMN_PACKAGE_NAME = "";

    /**
     * Column list handed to the base class through bf.
     */
    private String[] columns = new String[]{NativeBridge.decode(""), NativeBridge.decode("")};

    @Override
    protected com.appnext.base.a.b.d b(Cursor cursor) {
        return a(cursor);
    }


    public static String bd() {
        return NativeBridge.decode("");
    }

    public long a(com.appnext.base.a.b.a item) {
        ContentValues values = b(item);
        return super.a(NativeBridge.decode(""), values);
    }

    public long a(JSONArray jsonArray) {
        return super.a(NativeBridge.decode(""), jsonArray);
    }

    public void delete() {
        super.ab(NativeBridge.decode(""));
    }

    public void V(String packageName) {
        ArrayList<d.a> matches = new ArrayList<>();
        matches.add(d.a.Equals);
        // The match list lines up with the column and value arrays, one Equals for the one column,
        // so the package name is compared for exact equality.
        super.a(NativeBridge.decode(""), new String[]{NativeBridge.decode("")}, new String[]{packageName}, matches);
    }

    public List<com.appnext.base.a.b.a> be() {
        return super.ac(NativeBridge.decode(""));
    }

    public List<com.appnext.base.a.b.a> W(String packageName) {
        ArrayList<d.a> matches = new ArrayList<>();
        matches.add(d.a.Equals);
        // Uses the same single Equals filter as V, but the matching rows are returned as a list of
        // objects.
        return super.a(NativeBridge.decode(""), new String[]{NativeBridge.decode("")}, new String[]{packageName}, null, matches);
    }

    private ContentValues b(com.appnext.base.a.b.a item) {
        ContentValues values = new ContentValues();
        values.put(NativeBridge.decode(""), item.getPackageName());
        values.put(NativeBridge.decode(""), item.aQ());
        return values;
    }

    @Override
    protected String[] bf() {
        return columns;
    }

    /**
     * Column indexes are looked up by name on each call, so the result does not depend on the
     * column order in the cursor.
     */
    protected com.appnext.base.a.b.a a(Cursor cursor) {
        String packageName = cursor.getString(cursor.getColumnIndex(NativeBridge.decode("")));
        int i = cursor.getInt(cursor.getColumnIndex(NativeBridge.decode("")));
        return new com.appnext.base.a.b.a(packageName, i);
    }


}
