/*
 * Creates and upgrades a local SQLite database holding chat rooms, their members, sync timestamps
 * and room groups. onCreate builds the newest schema directly. onUpgrade falls through version
 * steps that add columns, backfill sort keys, create the room_group table and schedule a
 * background fold-room setup. The first read access in the process creates a temp directory and
 * points SQLite's temporary files at it, just as the friend helper does.
 */
package org.dalrorix.blocknew.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class MineGroupHelper extends SQLiteOpenHelper {

    /**
     * Creates the room table. For older databases, onUpgrade fills sort_key from name, and
     * certificate is one of the later upgrade additions.
     */
    public static final String CREATE_FRIEND = "create table room ( "
            + " id integer primary key autoincrement,"
            + " room_id text,"
            + " name text,"
            + " sort_key text,"
            + " customer_id text," //群主
            + " rno text,"
            + " category text,"
            + " self_id text," //多账号切换用
            + " update_time text," //最后更新时间戳
            + " update_time_data text," //最后更新时间
            + " qr_path text,"
            + " certificate integer,"
            + " icon text)";


    public static final String CRETE_MEMBER = "create table member ("
            + "id integer primary key autoincrement,"
            + "self_id text," //多账号切换用
            + "member_id text," //成员 id
            + "room_id text,"
            + "name text," //昵称
            + "group_id text," //群组 id
            + "role integer,"
            + "state integer,"
            + "update_time text," //该成员最后更新时间戳
            + "update_time_data text)"; //该成员最后更新时间


    public static final String CRETE_SYNCH = "create table room_synch ("
            + "id integer primary key autoincrement,"
            + "self_id text," //多账号切换用
            + "update_time text," //最后更新时间戳
            + "update_time_data text)"; //最后更新时间

    /**
     * Newest table; it exists only through onCreate or the oldVersion-5 upgrade step.
     */
    public static final String CREATE_GROUP = "create table room_group ("
            + "id integer primary key autoincrement,"
            + "self_id text," //多账号切换用
            + "group_id text," //群组 id
            + "customer_id text,"
            + "name text,"  //群组名称
            + "sequence integer," //群组排序
            + "create_time integer)";


    /**
     * Static, so the setup in getReadableDatabase runs once per process for all instances of this
     * class, separately from the friend helper's own flag.
     */
    private static boolean mainTmpDirSet = false;

    private Context context;

    public MineGroupHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_FRIEND);
        db.execSQL(CRETE_MEMBER);
        db.execSQL(CRETE_SYNCH);
        db.execSQL(CREATE_GROUP);
    }

    //升级数据库
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Wraps the synchronous steps in one transaction: a throwing statement skips
        // setTransactionSuccessful, so endTransaction rolls them back.
        db.beginTransaction();
        try {
            // The cases fall through in order. E.g. oldVersion 2 adds sort_key and backfills it,
            // adds certificate, schedules the fold setup, then creates room_group and adds
            // member.group_id.
            switch (oldVersion) {
                case 1:
                    db.execSQL("ALTER TABLE room ADD COLUMN qr_path text");
                case 2:
                    db.execSQL("ALTER TABLE room ADD COLUMN sort_key text");
                    String sql = "select * from room";
                    Cursor cursor = db.rawQuery(sql, null);
                    // Backfills sort_key for each existing room from its name using
                    // CommonUtils.getSortLetters.
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        String SortKey = CommonUtils.getSortLetters(name);

                        Logger.e("onUpgrade ", "sort_key:" + SortKey);

                        ContentValues cv = new ContentValues();
                        cv.put("sort_key", SortKey);
                        db.update("room", cv, "id = ?", new String[]{id + ""});

                    }
                    cursor.close();
                case 3:
                    db.execSQL("ALTER TABLE room ADD COLUMN certificate integer");
                case 4://for fold
                    // Schedules initFoldRoom on an io thread about 500 ms later instead of running
                    // it here. It is not among the statements this transaction commits or rolls
                    // back, and the emitted value is ignored.
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .map(aLong -> {
                                GroupManager.getInstance().initFoldRoom();
                                return aLong;
                            })
                            .subscribeOn(Schedulers.io())
                            .subscribe(new RxSubscriber<Long>() {
                                @Override
                                public void _onNext(Long aLong) {
                                }
                            });
                case 5:
                    // Both the room_group table and member.group_id are already part of the
                    // onCreate schema, so a freshly created database never runs this step.
                    db.execSQL(CREATE_GROUP);
                    db.execSQL("ALTER TABLE member ADD COLUMN group_id text");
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
