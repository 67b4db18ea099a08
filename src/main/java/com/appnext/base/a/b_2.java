/*
 * Opens the SDK's local SQLite database through one shared helper, creating four tables on first
 * use and rebuilding them on any version change.
 */
package com.appnext.base.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.appnext.base.a.c.a;
import com.appnext.base.a.c.b;
import com.appnext.base.a.c.c;
import com.appnext.base.a.c.e;

import igmmo.NativeBridge;

public class b_2 extends SQLiteOpenHelper {
    private static final int    DATABASE_VERSION = 6;
    private static final String dQ    = "";

    /**
     * Volatile so that the double-checked locking in d publishes a fully built instance to other
     * threads.
     */
    private static volatile b_2 instance;

    public static b_2 d(Context context) {
        if (instance == null) {
            synchronized (b_2.class) {
                if (instance == null) {
                    // The application context is kept rather than the caller's, so the singleton
                    // does not hold on to a short-lived context.
                    instance = new b_2(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private b_2(Context context) {
        super(context, NativeBridge.decode(""), null, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The version numbers are ignored: every upgrade drops and recreates the tables through a,
        // so rows stored before the upgrade are not kept.
        a(sqLiteDatabase);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // All four statements share one try, so if one fails the later ones are skipped, and the
        // error is only logged, not thrown.
        try {
            sqLiteDatabase.execSQL(a.bd());
            sqLiteDatabase.execSQL(b.bd());
            sqLiteDatabase.execSQL(e.bd());
            sqLiteDatabase.execSQL(c.bd());
        } catch (Throwable th){
            com.appnext.base.ErrorLogger.log(th);
        }
    }

    // Drops the tables and creates them again.
    public void a(SQLiteDatabase sqLiteDatabase){
        try {
            sqLiteDatabase.execSQL(NativeBridge.decode(""));
            sqLiteDatabase.execSQL(NativeBridge.decode(""));
            sqLiteDatabase.execSQL(NativeBridge.decode(""));
            sqLiteDatabase.execSQL(NativeBridge.decode(""));
            onCreate(sqLiteDatabase);
        } catch (Throwable th){
            com.appnext.base.ErrorLogger.log(th);
        }
    }

}
