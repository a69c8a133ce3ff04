/*
 * Creates and upgrades a local SQLite database that holds a friend table and a show table.
 * onCreate builds the newest schema directly. onUpgrade moves an old database forward step by
 * step, adding columns and backfilling them from the existing rows. The first read access in the
 * process also creates a directory under the app's databases folder and points SQLite's temporary
 * files at it.
 */
package org.dalrorix.blocknew.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.File;

import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;

public class MineFriendHelper extends SQLiteOpenHelper {

    /**
     * Current friend schema. show_name and show_sort_key are derived columns that onUpgrade fills
     * in for rows of older databases, and certificate is the last column the upgrade steps add.
     */
    public static final String CREATE_FRIEND = "create table friend ( "
            + " id integer primary key autoincrement,"
            + " friend_model_id text," //好友分组 id
            + " directory_model_id text," //联系人来自手机通讯录识别好友 id
            + " friend_id text,"
            + " friend_customer_name text," //客户名
            + " friend_nick_name text," //私有昵称
            + " avatar text," //头像
            + " customer_id text," //好友 id
            + " cno text,"
            + " apply text," //申请信息
            + " comment text," //备注
            + " name text," //手机联系人
            + " show_name text," //用显示
            + " show_sort_key text," //用来排序
            + " phone text,"
            + " update_time text," //好友同步最后时间戳
            + " update_time_date text," //好友同步最后时间
            + " certificate integer,"
            + " state integer)";

    public static final String CREATE_SHOW = "create table show ( "
            + " id integer primary key autoincrement,"
            + " self_id text," //自己id
            + " customer_id text)";

    /**
     * Static, so the temp-directory setup in getReadableDatabase runs once per process and is
     * shared by every instance of this class.
     */
    private static boolean mainTmpDirSet = false;

    private Context context;

    public MineFriendHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_FRIEND);
        db.execSQL(CREATE_SHOW);
    }

    //升级数据库
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All upgrade steps run inside one transaction. If any statement throws,
        // setTransactionSuccessful is skipped and endTransaction in the finally block rolls back
        // the work done here.
        db.beginTransaction();
        try {
            // The cases fall through, so an old database runs every later step in order. E.g.
            // oldVersion 1 adds show_name, then show_sort_key, then certificate, while oldVersion
            // 3 only adds certificate.
            switch (oldVersion) {
                case 1:
                    db.execSQL("ALTER TABLE friend ADD COLUMN show_name text");
                    String sql = "select * from friend";
                    Cursor cursor = db.rawQuery(sql, null);
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        String friend_customer_name = cursor.getString(cursor.getColumnIndex("friend_customer_name"));
                        String friend_nick_name = cursor.getString(cursor.getColumnIndex("friend_nick_name"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        // Display-name rule: a non-empty nickname wins, then a non-empty customer
                        // name, then the contact name, else an empty string. E.g. an empty
                        // nickname, an empty customer name and the name "Ann" give "Ann".
                        if (TextUtils.isEmpty(name)) {
                            name = "";
                        }
                        if (TextUtils.isEmpty(friend_customer_name)) {
                            friend_customer_name = name;
                        }
                        if (!TextUtils.isEmpty(friend_nick_name)) {
                            friend_customer_name = friend_nick_name;
                        }

                        Logger.e("onUpgrade ", "show_name:" + friend_customer_name);

                        ContentValues cv = new ContentValues();
                        cv.put("show_name", friend_customer_name);
                        db.update("friend", cv, "id = ?", new String[]{id + ""});

                    }
                    cursor.close();
                // This step computes the sort key from show_name, so show_name must already exist
                // and be filled; for version-1 databases the step above does that.
                case 2:
                    db.execSQL("ALTER TABLE friend ADD COLUMN show_sort_key text");
                    sql = "select * from friend";
                    cursor = db.rawQuery(sql, null);
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        String show_name = cursor.getString(cursor.getColumnIndex("show_name"));
                        String SortKey = CommonUtils.getSortLetters(show_name);

                        Logger.e("onUpgrade ", "show_sort_key:" + SortKey);

                        ContentValues cv = new ContentValues();
                        cv.put("show_sort_key", SortKey);
                        db.update("friend", cv, "id = ?", new String[]{id + ""});

                    }
                    cursor.close();
                case 3:
                    db.execSQL("ALTER TABLE friend ADD COLUMN certificate integer");
                default:
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        if (!mainTmpDirSet) {
            File main = new File("/data/data/org.dalrorix.blocknew/databases/main");
            boolean result = main.mkdir();
            Logger.d("ahang", result + "");
            //设置 temp 变量之前，先触发初始化 db
            super.getReadableDatabase().execSQL("PRAGMA temp_store_directory = '/data/data/org.dalrorix.blocknew/databases/main'");
            mainTmpDirSet = true;
            return super.getReadableDatabase();
        }
        return super.getReadableDatabase();
    }
}
