/*
 * Keeps a local SQLite cache of rooms, the membership rows of the id returned by
 * BlockNewApi.getMeId(), and custom room groups, and serves plain and Rx reads from that cache.
 * synchRooms drives syncing on an io thread: if no room row exists for that id it fetches every
 * membership through getAllRoom, otherwise only memberships not yet stored through
 * getNeedCreateRoom. The returned rooms, each carrying its matching member as SelfMember, are
 * written through synchRoom and synchMember in one transaction, together with the synchTime those
 * fetches capture. Then groups are fetched and written through synchGroup in a second transaction.
 * Every query and write is filtered by self_id, so one database file can hold rows for several
 * ids; readers such as getJoinGroupMap combine getLocalRoom and getCustomGroupList into an ordered
 * map.
 */
package org.dalrorix.blocknew.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.google.common.collect.Maps;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Group;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Book;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_FoldChange;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.OperationRong;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class GroupManager {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static GroupManager manager;
    private MineGroupHelper groupHelper;
    /**
     * Set by getAllRoom and getNeedCreateRoom to the create_time of the first fetched member; read
     * and then reset to "" in synchRooms' first flatMap, so it is stored at most once per fetch.
     */
    private String synchTime;

    /**
     * Writable database opened once in the constructor and shared by every method, including the
     * Rx lambdas that run on io threads.
     */
    SQLiteDatabase db;

    /**
     * Lazily creates the instance; later calls return the same object. The constructor is public,
     * so direct construction opens a separate helper and database handle.
     */
    public static GroupManager getInstance() {
        if (manager == null)
            manager = new GroupManager();
        return manager;
    }

    public GroupManager() {
        // Opens "room.db" through MineGroupHelper with version 6; the tables used below (room,
        // member, room_group, room_synch) are expected to come from that helper.
        groupHelper = new MineGroupHelper(BlockNewApplication.getInstance(), "room.db", null, 6);
        db = groupHelper.getWritableDatabase();
    }

    /**
     * For each member row of this id whose state is 4, calls OperationRong.setConverstionNotif on
     * the GROUP conversation of its room with true; rows in other states are left untouched, not
     * reset.
     */
    public void initFoldRoom() {
        Cursor c = db.rawQuery("select * from  member where self_id =? ", new String[]{BlockNewApi.getMeId()});
        while (c.moveToNext()) {
            int state = c.getInt(c.getColumnIndex("state"));
            if (state == 4) {
                String room_id = c.getString(c.getColumnIndex("room_id"));
                OperationRong.setConverstionNotif(Conversation.ConversationType.GROUP, room_id, true);
            }
        }
        c.close();
    }

    /**
     * Removes the room row and every member row of that room for this id, as two separate deletes
     * without a transaction.
     */
    public void delRoomAndMember(String room_id) {
        db.delete("room", "self_id =? and room_id=?", new String[]{BlockNewApi.getMeId(), room_id});
        db.delete("member", "self_id =? and room_id=?", new String[]{BlockNewApi.getMeId(), room_id});

    }
    /**
     * Deletes only the single member row that matches both the room and the member id.
     */
    public void delMemberFormRoom(String room_id, String member_id) {
       db.delete("member", "self_id =? and room_id=? and member_id=?", new String[]{BlockNewApi.getMeId(), room_id,member_id});
    }

    /**
     * Unlike the one-argument overload, the member delete is keyed by member_id alone, so it
     * removes that member's rows in any room of this id.
     */
    public void delRoomAndMember(String room_id, String member_id) {
        db.delete("room", "self_id =? and room_id=?", new String[]{BlockNewApi.getMeId(), room_id});
        db.delete("member", "self_id =? and member_id=?", new String[]{BlockNewApi.getMeId(), member_id});

    }
    /**
     * Clears group_id to "" on the member rows that point at the group, so getRoomIdByGroup_id no
     * longer returns them, then removes the room_group row itself.
     */
    public void delGroup(String group_id) {
        ContentValues values1 = new ContentValues();
        values1.put("group_id", "");
        db.update("member", values1, "self_id = ? and group_id =?", new String[]{BlockNewApi.getMeId(), group_id});
        db.delete("room_group", "self_id =? and group_id=?", new String[]{BlockNewApi.getMeId(), group_id});
    }

    /**
     * Upserts one room_group row: an existing row only has its sequence refreshed, while a new row
     * gets all fields. create_time is stored in seconds, e.g. a Date of 5500 ms becomes 5.
     */
    public void synchGroup(Group group) {
        Logger.e("synchGroup", "================>Thread.currentThread :" + Thread.currentThread().getName());
        Cursor c = db.rawQuery("select * from  room_group where self_id =? and group_id =? ", new String[]{BlockNewApi.getMeId(), group.id});
        ContentValues values = new ContentValues();
        values.put("sequence", group.sequence);
        // Existence is decided by the row count of the lookup, so duplicate rows for the same
        // group are all updated together.
        if (c.getCount() > 0) {
            db.update("room_group", values, "self_id = ? and group_id =?", new String[]{BlockNewApi.getMeId(), group.id});
            Logger.e("update group", " =====> group_id : " + group.id);
        } else {
            values.put("group_id", group.id);
            values.put("customer_id", group.customer_id);
            values.put("name", group.name);
            values.put("create_time", group.create_time.getTime() / 1000);
            values.put("self_id", BlockNewApi.getMeId());
            db.insert("room_group", null, values);
            Logger.e("insert room_group", " =====> group_id : " + group.id);
        }
        c.close();
    }

    /**
     * Upserts one room row keyed by self_id and room_id. Name, sort_key, icon, both update times
     * and certificate are rewritten on every call; room_id, customer_id, rno, category and self_id
     * are written only on insert.
     */
    public void synchRoom(Room room) {
        Logger.e("synchRoom", "================>Thread.currentThread :" + Thread.currentThread().getName());
        Cursor c = db.rawQuery("select * from  room where self_id =? and room_id =? ", new String[]{BlockNewApi.getMeId(), room.id});
        ContentValues values = new ContentValues();
        values.put("name", room.name);
        // sort_key is derived from the name so getLocalRoom and getRoomByGroup_id can ORDER BY it.
        values.put("sort_key", CommonUtils.getSortLetters(room.name));
        values.put("icon", room.icon);
        // The formatted time is what readers parse back with the same pattern; update_time_data
        // keeps Date.toString(). room.update_time must be non-null because both lines dereference
        // it.
        values.put("update_time", TimeDateUtil.getFormatTime(room.update_time, "yyyy-MM-dd HH:mm:ss"));
        values.put("update_time_data", room.update_time.toString());
        values.put("certificate", room.certificate);
        if (c.getCount() > 0) {
            db.update("room", values, "self_id = ? and room_id =?", new String[]{BlockNewApi.getMeId(), room.id});
            Logger.e("update room", " =====> room_id : " + room.id);
        } else {
            values.put("room_id", room.id);
            values.put("customer_id", room.customer_id);
            values.put("rno", room.rno);
            values.put("category", room.category);
            values.put("self_id", BlockNewApi.getMeId());
            db.insert("room", null, values);
            Logger.e("insert room", " =====> room_id : " + room.id);
        }
        c.close();
    }

    /**
     * Before touching the database, posts a fold_change event for every member: state 4 also sets
     * the conversation notification flag and passes true as the last event argument, and any other
     * state passes false.
     */
    public void synchMember(Member member) {
        if(member.state==4){
            OperationRong.setConverstionNotif(Conversation.ConversationType.GROUP,member.room_id,true);
            RxBus.getInstance().post(new RxBusEvent_FoldChange("fold_change", Conversation.ConversationType.GROUP,member.room_id,true,true));
        }else{
            RxBus.getInstance().post(new RxBusEvent_FoldChange("fold_change", Conversation.ConversationType.GROUP,member.room_id,true,false));
        }
        Logger.e("synchMember", "================>Thread.currentThread :" + Thread.currentThread().getName());
        // The lookup and the update are keyed by member_id only, not room_id. room_id is written
        // only when the row is first inserted.
        Cursor c = db.rawQuery("select * from  member where self_id =? and member_id =? ", new String[]{BlockNewApi.getMeId(), member.id});
        ContentValues values = new ContentValues();
        values.put("name", member.name);
        values.put("role", member.role);
        values.put("state", member.state);
        values.put("update_time", TimeDateUtil.getFormatTime(member.update_time, "yyyy-MM-dd HH:mm:ss"));
        values.put("update_time_data", member.update_time.toString());
        values.put("group_id",member.group_id);
        if (c.getCount() > 0) {
            db.update("member", values, "self_id = ? and member_id =?", new String[]{BlockNewApi.getMeId(), member.id});
            Logger.e("update member", " =====> member_id : " + member.id);
        } else {
            values.put("self_id", BlockNewApi.getMeId());
            values.put("member_id", member.id);
            values.put("room_id", member.room_id);
            db.insert("member", null, values);
        }
        c.close();
    }

    /**
     * An outer Observable on an io thread decides which fetch to run, builds the inner chain, and
     * subscribes to it. The outer emitter fires true as soon as the inner chain is subscribed,
     * without waiting for the writes to finish.
     */
    public void synchRooms() {
        Observable.create((ObservableEmitter<Boolean> emitter) -> {
            Logger.e("synchRooms", "================>Thread.currentThread :" + Thread.currentThread().getName());
            Cursor c = db.rawQuery("select * from room Where self_id =?", new String[]{BlockNewApi.getMeId()});
            Observable<ArrayList<Room>> groups = null;
            // An empty room table for this id means a first sync, so all memberships are fetched.
            // Otherwise only memberships whose ids are missing locally are fetched.
            if (c.getCount() == 0) {
                groups = getAllRoom();
            } else {
                groups = getNeedCreateRoom();
            }
            c.close();
            groups.flatMap(new Function<ArrayList<Room>, ObservableSource<ArrayList<Group>>>() {
                @Override
                public ObservableSource<ArrayList<Group>> apply(ArrayList<Room> rooms) {
                    Logger.e("synchRooms  observable.flatMap", "================>Thread.currentThread :" + Thread.currentThread().getName());
                    db.beginTransaction();  // 手动设置开始事务
                    try {
                        // synchRoom and synchMember use the same db, so their writes join this
                        // transaction and commit or roll back together with the room_synch write
                        // below.
                        for (Room room : rooms) {
                            synchRoom(room);
                            synchMember(room.SelfMember);
                        }
                        // synchTime is set only when the fetch returned members. After it is saved
                        // it is cleared, so a later run that returns nothing does not write it
                        // again.
                        if (!TextUtils.isEmpty(synchTime)) {
                            Cursor c = db.rawQuery("select * from   room_synch where self_id =? ", new String[]{BlockNewApi.getMeId()});
                            ContentValues values = new ContentValues();
                            values.put("update_time_data", synchTime);
                            // room_synch keeps one row per self_id: update it when present,
                            // otherwise insert it.
                            if (c.getCount() > 0) {
                                db.update("room_synch", values, "self_id=?", new String[]{BlockNewApi.getMeId()});
                            } else {
                                values.put("self_id", BlockNewApi.getMeId());
                                db.insert("room_synch", null, values);
                            }
                            c.close();
                            synchTime = "";
                        }
                        db.setTransactionSuccessful();   // 设置事务处理成功，不设置会自动回滚不提交
                    } finally {
                        db.endTransaction();        // 处理完成
                    }
                    // Returning getGroups from the flatMap makes the group fetch start only after
                    // the room and member writes have finished.
                    return getGroups();
                }
            }).map(groups1 -> {
                // Group writes use their own transaction, so a failure here rolls back only
                // room_group changes; the rooms and members committed above stay.
                Logger.e("synchRooms  observable.flatMap.map", "================>Thread.currentThread :" + Thread.currentThread().getName());
                db.beginTransaction();  // 手动设置开始事务
                try {
                    for (Group group : groups1) {
                        synchGroup(group);
                    }
                    db.setTransactionSuccessful();   // 设置事务处理成功，不设置会自动回滚不提交
                } finally {
                    db.endTransaction();        // 处理完成
                }
                return true;
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Boolean>() {
                        @Override
                        public void _onNext(Boolean aBoolean) {
                            // Runs on the main thread because of observeOn, after both
                            // transactions. It signals listeners that the local data has been
                            // refreshed.
                            RxBus.getInstance().post(new RxBusEvent_Book());
                        }
                    });
            // The outer subscriber ignores this value; it only makes the outer Observable emit
            // once the inner chain has been started.
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io())
                .subscribe(new RxSubscriber<Boolean>() {
                    @Override
                    public void _onNext(Boolean aBoolean) {

                    }
                });

    }

    /**
     * Fetches the Group records whose customer_id is this id, with offset 0 and the shown limit,
     * through query_io.
     */
    private Observable<ArrayList<Group>> getGroups() {
        Logger.e("getGroups", "================>Thread.currentThread :" + Thread.currentThread().getName());
        Conditions conditions = Conditions.build();
        conditions.add("customer_id", BlockNewApi.getMeId());
        return BlockNewApi.getInstance().query_io(Group.class, conditions, Filters.build("offset", 0).add("limit", 999999999), 1);
    }


    /**
     * Collects the member_ids already stored locally and excludes them with a $not id condition,
     * so only memberships new to this device are fetched. With no local member rows the $not
     * condition is left out entirely.
     */
    private Observable<ArrayList<Room>> getNeedCreateRoom() {
        Logger.e("getNeedCreateRoom", "================>Thread.currentThread :" + Thread.currentThread().getName());
        Cursor c = db.rawQuery("select * from member Where self_id =?", new String[]{BlockNewApi.getMeId()});
        c.getCount();
        ArrayList<String> ids = new ArrayList<>();
        while (c.moveToNext()) {
            ids.add(c.getString(c.getColumnIndex("member_id")));
        }
        Conditions conditions = Conditions.build();
        conditions.add("customer_id", BlockNewApi.getMeId());
        if (ids.size() > 0) {
            // The exclusion is given as a map from "id" to the list of ids, nested under the
            // "$not" key of the conditions.
            HashMap<String, ArrayList<String>> conditionsMap = new HashMap<>();
            conditionsMap.put("id", ids);
            conditions.add("$not", conditionsMap);
        }
        c.close();
        return BlockNewApi.getInstance().query_io(Member.class, conditions, Filters.build("offset", 0).add("limit", 999999999), 1)
                .flatMap((Function<ArrayList<Member>, Observable<ArrayList<Room>>>) bookMembers -> {
                    Logger.e("getNeedCreateRoom query(Member.class)", "================>Thread.currentThread :" + Thread.currentThread().getName());
                    // Null or empty results fall through to an empty room list, so synchRooms
                    // writes no rooms and leaves synchTime unchanged. Otherwise synchTime takes
                    // the first member's create_time.
                    if (bookMembers != null && bookMembers.size() > 0) {
                        synchTime = bookMembers.get(0).create_time.toString();
                        Conditions conditions2 = Conditions.build();
                        ArrayList<String> ids1 = new ArrayList<>();
                        for (Member member : bookMembers) {
                            ids1.add(member.room_id);
                        }
                        // Rooms are requested by the room_ids of the fetched members, so each
                        // returned room should have a member with the same room_id.
                        conditions2.add("id", ids1);

                        return BlockNewApi.getInstance().query_io(Room.class, conditions2).map(new Function<ArrayList<Room>, ArrayList<Room>>() {
                            @Override
                            public ArrayList<Room> apply(ArrayList<Room> rooms) {
                                // Attaches to each room the first fetched member whose room_id
                                // equals the room id; synchRooms later passes it to synchMember.
                                for (Room room : rooms) {
                                    for (Member bookMember : bookMembers) {
                                        if (room.id.equals(bookMember.room_id)) {
                                            room.SelfMember = bookMember;
                                            break;
                                        }
                                    }
                                }
                                return rooms;
                            }
                        });

                    }
                    return Observable.just(new ArrayList<Room>());
                });
    }
    /**
     * Used on a first sync. It fetches every membership of this id ordered by create_time DESC, so
     * index 0, which feeds synchTime, is the membership with the latest create_time.
     */
    private Observable<ArrayList<Room>> getAllRoom() {
        return BlockNewApi.getInstance().query_io(Member.class, Conditions.build("customer_id", BlockNewApi.getMeId()),
                Filters.build("offset", 0).add("limit", 999999999).add("order", "create_time DESC"), 1)
                .flatMap((Function<ArrayList<Member>, Observable<ArrayList<Room>>>) bookMembers -> {
                    Logger.e("getAllRoom", "================>Thread.currentThread :" + Thread.currentThread().getName());
                    if (bookMembers != null && bookMembers.size() > 0) {
                        //save update time
                        synchTime = bookMembers.get(0).create_time.toString();
                        Conditions conditions2 = Conditions.build();
                        ArrayList<String> ids = new ArrayList<>();
                        for (Member member : bookMembers) {
                            ids.add(member.room_id);
                        }
                        conditions2.add("id", ids);

                        // Same room lookup and SelfMember pairing as in getNeedCreateRoom: each
                        // room gets the first member whose room_id matches.
                        return BlockNewApi.getInstance().query_io(Room.class, conditions2).map(new Function<ArrayList<Room>, ArrayList<Room>>() {
                            @Override
                            public ArrayList<Room> apply(ArrayList<Room> rooms) {
                                for (Room room : rooms) {
                                    for (Member bookMember : bookMembers) {
                                        if (room.id.equals(bookMember.room_id)) {
                                            room.SelfMember = bookMember;
                                            break;
                                        }
                                    }
                                }
                                return rooms;
                            }
                        });
                    }
                    return Observable.just(new ArrayList<Room>());
                });
    }

    /**
     * Emits one list built from two queries, each sorted by sort_key: first the rooms whose
     * customer_id equals this id, then the rest. Rooms owned by this id therefore always come
     * first. Work is done on an io thread.
     */
    public Observable<ArrayList<Room>> getLocalRoom() {
        return Observable.create((ObservableOnSubscribe<ArrayList<Room>>) e -> {
            Cursor c = db.rawQuery("SELECT * FROM room where self_id =? and customer_id =? order by sort_key asc", new String[]{BlockNewApi.getMeId(), BlockNewApi.getMeId()});
            ArrayList<Room> rooms = new ArrayList<>();
            while (c.moveToNext()) {
                Room room = new Room();
                room.id = c.getString(c.getColumnIndex("room_id"));
                room.name = c.getString(c.getColumnIndex("name"));
                room.customer_id = c.getString(c.getColumnIndex("customer_id"));
                room.rno = c.getString(c.getColumnIndex("rno"));
                room.category = c.getString(c.getColumnIndex("category"));
                room.certificate = c.getInt(c.getColumnIndex("certificate"));
                // update_time is parsed only when a non-empty string was stored; otherwise the
                // Room keeps its default value.
                String update_time = c.getString(c.getColumnIndex("update_time"));
                if (!TextUtils.isEmpty(update_time)) {
                    room.update_time = TimeDateUtil.getDateFormString(update_time, "yyyy-MM-dd HH:mm:ss");
                }
                room.icon = c.getString(c.getColumnIndex("icon"));
                rooms.add(room);
            }
            c.close();
            // SQL comparisons with NULL are never true, so a room row with a NULL customer_id
            // matches neither query and is left out.
            Cursor c1= db.rawQuery("SELECT * FROM room where self_id =? and customer_id !=? order by sort_key asc", new String[]{BlockNewApi.getMeId(), BlockNewApi.getMeId()});
            while (c1.moveToNext()) {
                Room room = new Room();
                room.id = c1.getString(c1.getColumnIndex("room_id"));
                room.name = c1.getString(c1.getColumnIndex("name"));
                room.customer_id = c1.getString(c1.getColumnIndex("customer_id"));
                room.rno = c1.getString(c1.getColumnIndex("rno"));
                room.category = c1.getString(c1.getColumnIndex("category"));
                room.certificate = c1.getInt(c1.getColumnIndex("certificate"));
                String update_time = c1.getString(c1.getColumnIndex("update_time"));
                if (!TextUtils.isEmpty(update_time)) {
                    room.update_time = TimeDateUtil.getDateFormString(update_time, "yyyy-MM-dd HH:mm:ss");
                }
                room.icon = c1.getString(c1.getColumnIndex("icon"));
                rooms.add(room);
            }
            c1.close();
            e.onNext(rooms);
        }).subscribeOn(Schedulers.io());
    }
    /**
     * Returns the room_ids of member rows in state 4, with the state passed as the string "4".
     * Rows with a null or empty room_id are skipped.
     */
    public  ArrayList<String> getFoldData(){
        Cursor c = db.rawQuery("select * from   member where self_id =? and state=?",
                new String[]{BlockNewApi.getMeId(),"4"});
        ArrayList<String> foldData=new ArrayList<String>();
        while (c.moveToNext()) {
            String room_id=c.getString(c.getColumnIndex("room_id"));
            if(!TextUtils.isEmpty(room_id)){
                foldData.add(room_id);
            }
        }
        c.close();
        return foldData;
    }
    /**
     * When CommonUtils.isLogin() is false, emits an empty list. Otherwise it matches rooms whose
     * name contains the keyword or whose rno equals it exactly; for example "ab" matches the name
     * "Cabin" or the rno "ab". With no subscribeOn, the query runs on the subscribing thread.
     */
    public Observable<ArrayList<Room>> getLocalSearchRoom(String keyword) {
        return Observable.create((ObservableOnSubscribe<ArrayList<Room>>) e -> {
            ArrayList<Room> rooms = new ArrayList<>();
            if (CommonUtils.isLogin()) {
                Cursor cursor = db.rawQuery("select * from room where self_id =? and (name like ? or rno = ?)",
                        new String[]{BlockNewApi.getMeId(), "%" + keyword + "%", keyword});
                while (cursor.moveToNext()) {
                    Room room = new Room();
                    room.id = cursor.getString(cursor.getColumnIndex("room_id"));
                    room.name = cursor.getString(cursor.getColumnIndex("name"));
                    room.customer_id = cursor.getString(cursor.getColumnIndex("customer_id"));
                    room.rno = cursor.getString(cursor.getColumnIndex("rno"));
                    room.category = cursor.getString(cursor.getColumnIndex("category"));
                    room.certificate = cursor.getInt(cursor.getColumnIndex("certificate"));
                    String update_time = cursor.getString(cursor.getColumnIndex("update_time"));
                    if (!TextUtils.isEmpty(update_time)) {
                        room.update_time = TimeDateUtil.getDateFormString(update_time, "yyyy-MM-dd HH:mm:ss");
                    }
                    room.icon = cursor.getString(cursor.getColumnIndex("icon"));
                    rooms.add(room);
                }
                cursor.close();
            }
            e.onNext(rooms);
        });
    }


    /**
     * Returns null when no row exists. Otherwise only customer_id, icon, rno, name and certificate
     * are filled, taken from the last matching row; id and update_time are not set.
     */
    public Room getRoom(String room_id) {
        Cursor c = db.rawQuery("select * from room where self_id =? and room_id=?",
                new String[]{BlockNewApi.getMeId(), room_id});
        if (c.getCount() == 0) {
            c.close();
            return null;
        }
        Room room = new Room();
        while (c.moveToNext()) {
            room.customer_id = c.getString(c.getColumnIndex("customer_id"));
            room.icon = c.getString(c.getColumnIndex("icon"));
            room.rno = c.getString(c.getColumnIndex("rno"));
            room.name = c.getString(c.getColumnIndex("name"));
            room.certificate = c.getInt(c.getColumnIndex("certificate"));
        }
        c.close();
        return room;
    }

    /**
     * Builds the messaging library's Group from the stored name and icon, or returns null when the
     * room is unknown. The icon is parsed as a Uri only when it is non-null.
     */
    public io.rong.imlib.model.Group getGroup(String room_id) {
        Cursor c = db.rawQuery("select * from room where self_id =? and room_id=?",
                new String[]{BlockNewApi.getMeId(), room_id});
        if (c.getCount() == 0) {
            c.close();
            return null;
        }
        String name = "";
        String img = "";
        while (c.moveToNext()) {
            name = c.getString(c.getColumnIndex("name"));
            img = c.getString(c.getColumnIndex("icon"));
        }
        c.close();
        return new io.rong.imlib.model.Group(room_id, name, img == null ? null : Uri.parse(img));
    }

    /**
     * Never returns null: with no matching row the Member is new and unfilled. customer_id is
     * filled from the self_id column, and with several rows the last one wins.
     */
    public Member getMember(String room_id) {
        Cursor c = db.rawQuery("select * from member where self_id =? and room_id=?",
                new String[]{BlockNewApi.getMeId(), room_id});
        Member member = new Member();
        while (c.moveToNext()) {
            member.state = c.getInt(c.getColumnIndex("state"));
            member.role = c.getInt(c.getColumnIndex("role"));
            member.customer_id=c.getString(c.getColumnIndex("self_id"));
            member.id=c.getString(c.getColumnIndex("member_id"));
            member.name=c.getString(c.getColumnIndex("name"));
            member.room_id=c.getString(c.getColumnIndex("room_id"));
        }
        c.close();
        return member;
    }

    /**
     * Returns "" when the room is missing; it can be null when the row exists but qr_path was
     * never set.
     */
    public String getQR_path(String room_id) {
        Cursor c = db.rawQuery("select * from room where self_id =? and room_id=?",
                new String[]{BlockNewApi.getMeId(), room_id});
        String QR_path = "";
        while (c.moveToNext()) {
            QR_path = c.getString(c.getColumnIndex("qr_path"));
        }
        c.close();

        return QR_path;
    }

    /**
     * Only updates a room row that already exists, so a QR path for an unknown room is dropped and
     * not inserted.
     */
    public void synchQR(String QR_path, String room_id) {
        Cursor c = db.rawQuery("select * from room where self_id =? and room_id=?",
                new String[]{BlockNewApi.getMeId(), room_id});
        if (c.getCount() > 0) {
            ContentValues values2 = new ContentValues();
            values2.put("qr_path", QR_path);
            db.update("room", values2, "self_id = ? and room_id =?", new String[]{BlockNewApi.getMeId(), room_id});
        }
        c.close();
    }

    /**
     * Same owned-room selection as the first query of getLocalRoom, but unsorted, gated on
     * CommonUtils.isLogin(), and without subscribeOn.
     */
    public Observable<ArrayList<Room>> getMineRoom() {
        return Observable.create((ObservableOnSubscribe<ArrayList<Room>>) e -> {
            ArrayList<Room> rooms = new ArrayList<>();
            if (CommonUtils.isLogin()) {
                Cursor cursor = db.rawQuery("select * from room where self_id =? and customer_id = ?",
                        new String[]{BlockNewApi.getMeId(), BlockNewApi.getMeId()});
                while (cursor.moveToNext()) {
                    Room room = new Room();
                    room.id = cursor.getString(cursor.getColumnIndex("room_id"));
                    room.name = cursor.getString(cursor.getColumnIndex("name"));
                    room.customer_id = cursor.getString(cursor.getColumnIndex("customer_id"));
                    room.rno = cursor.getString(cursor.getColumnIndex("rno"));
                    room.category = cursor.getString(cursor.getColumnIndex("category"));
                    room.certificate = cursor.getInt(cursor.getColumnIndex("certificate"));
                    String update_time = cursor.getString(cursor.getColumnIndex("update_time"));
                    if (!TextUtils.isEmpty(update_time)) {
                        room.update_time = TimeDateUtil.getDateFormString(update_time, "yyyy-MM-dd HH:mm:ss");
                    }
                    room.icon = cursor.getString(cursor.getColumnIndex("icon"));
                    rooms.add(room);
                }
                cursor.close();
            }
            e.onNext(rooms);
        });
    }

    /**
     * True when at least one room row of this id has this room_id and is owned by this id.
     */
    public boolean isMineRoom(String room_id) {
        Cursor cursor = db.rawQuery("select * from room where self_id =? and customer_id = ? and room_id = ?",
                new String[]{BlockNewApi.getMeId(), BlockNewApi.getMeId(), room_id});
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }


    /**
     * Ordered by sequence descending, with ties broken by ascending create_time; for example
     * sequences 2 and 5 list the 5 group first.
     */
    public ArrayList<Group> getLocalGroups() {
        ArrayList<Group> groups = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from room_group where self_id =? order by sequence DESC , create_time ASC ",
                new String[]{BlockNewApi.getMeId()});
        while (cursor.moveToNext()) {
            Group group = new Group();
            group.id = cursor.getString(cursor.getColumnIndex("group_id"));
            group.customer_id = cursor.getString(cursor.getColumnIndex("customer_id"));
            group.name = cursor.getString(cursor.getColumnIndex("name"));
            group.sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
            groups.add(group);
        }
        cursor.close();
        return groups;
    }


    /**
     * Room ids of the member rows tagged with this group; delGroup clears these tags.
     */
    public ArrayList<String> getRoomIdByGroup_id(String group_id) {
        ArrayList<String> room_ids = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from  member where self_id =? and group_id = ? ",
                new String[]{BlockNewApi.getMeId(), group_id});
        while (cursor.moveToNext()) {
            String room_id = cursor.getString(cursor.getColumnIndex("room_id"));
            room_ids.add(room_id);
        }
        cursor.close();
        return room_ids;
    }
    /**
     * Runs one query per room id, so the ORDER BY only sorts within a single room. The result
     * follows the member-row order from getRoomIdByGroup_id, not sort_key.
     */
    public ArrayList<Room> getRoomByGroup_id(String group_id) {
        ArrayList<String> room_ids = getRoomIdByGroup_id(group_id);

        ArrayList<Room> rooms = new ArrayList<>();
        for (String room_id : room_ids) {
            Cursor cursor = db.rawQuery("select * from room where self_id =? and room_id = ? order by sort_key ASC ",
                    new String[]{BlockNewApi.getMeId(), room_id});
            while (cursor.moveToNext()) {
                Room room = new Room();
                room.id = cursor.getString(cursor.getColumnIndex("room_id"));
                room.name = cursor.getString(cursor.getColumnIndex("name"));
                room.customer_id = cursor.getString(cursor.getColumnIndex("customer_id"));
                room.rno = cursor.getString(cursor.getColumnIndex("rno"));
                room.category = cursor.getString(cursor.getColumnIndex("category"));
                room.certificate = cursor.getInt(cursor.getColumnIndex("certificate"));
                String update_time = cursor.getString(cursor.getColumnIndex("update_time"));
                if (!TextUtils.isEmpty(update_time)) {
                    room.update_time = TimeDateUtil.getDateFormString(update_time, "yyyy-MM-dd HH:mm:ss");
                }
                room.icon = cursor.getString(cursor.getColumnIndex("icon"));

                rooms.add(room);
            }
            cursor.close();
        }
        return rooms;
    }
    /**
     * A LinkedHashMap keyed by group name keeps the getLocalGroups order. Two groups with the same
     * name end up as one entry: the later group's rooms replace the earlier list, while the key
     * keeps its first position.
     */
    public Observable<Map<String,ArrayList<Room>>> getCustomGroupList(){
        return Observable.create((ObservableOnSubscribe<Map<String, ArrayList<Room>>>) e -> {
            Map<String, ArrayList<Room>> groupMaps = Maps.newLinkedHashMap();
            ArrayList<Group> localGroups = getLocalGroups();
            for (Group group : localGroups) {
                ArrayList<Room> roomByGroup_id = getRoomByGroup_id(group.id);
                groupMaps.put(group.name, roomByGroup_id);
            }
            e.onNext(groupMaps);
        });
    }
    /**
     * Builds an ordered map that starts with the "mine" and "join" room lists and continues with
     * each custom group's rooms. A custom group named "mine" or "join" replaces that list while
     * keeping its position.
     */
    public Observable<Map<String, ArrayList<Room>>> getJoinGroupMap() {
        return getLocalRoom().flatMap(rooms -> {
            final Map<String, ArrayList<Room>> groupMaps = Maps.newLinkedHashMap();
            List<String> foldData = GroupManager.getInstance().getFoldData();
            ArrayList<Room> foldRooms = new ArrayList<Room>();
            ArrayList<Room> mineRooms = new ArrayList<Room>();
            ArrayList<Room> joinRooms = new ArrayList<Room>();
            for (Room room : rooms) {
                // getLocalRoom never returns a row with a NULL customer_id, so equals is not
                // called on null here.
                if (room.customer_id.equals(BlockNewApi.getMeId())) {
                    mineRooms.add(room);
                } else {
                    joinRooms.add(room);
                }
                // Each indexOf is a linear scan of foldData, so the loop costs rooms times fold
                // entries.
                if(foldData.indexOf(room.id)!=-1){
                    foldRooms.add(room);
                }
            }
            groupMaps.clear();
            groupMaps.put("mine", mineRooms);
            groupMaps.put("join", joinRooms);
            return  getCustomGroupList().map(roomsMap->{
                // Both branches return the same map; an empty custom-group map just leaves "mine"
                // and "join" as the only entries.
                if (roomsMap.size() > 0) {
                    for (Map.Entry<String, ArrayList<Room>> entry : roomsMap.entrySet()) {
                        groupMaps.put(entry.getKey(), entry.getValue());
                    }
                    return groupMaps;
                }
                return groupMaps;
            });

        });
    }
}
