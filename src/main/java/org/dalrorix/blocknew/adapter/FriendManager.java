/*
 * Keeps a local SQLite cache of the signed-in user's friendships and phone contacts in one
 * "friend" table, plus a "show" table of user ids. synchFriends checks whether the table already
 * holds rows for BlockNewApi.getMeId(). It then does a full or an incremental fetch of Friend and
 * Directory lists from the server, uploads phone contacts not yet known, and attaches Customer
 * records. All rows are then written in one transaction through synchFriend and synchLinkMan, and
 * RxBusEvent_Book is posted. Friend rows carry a friend_model_id, contact rows leave it null, and
 * the read methods rebuild FriendData or Directory objects from these rows.
 */
package org.dalrorix.blocknew.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.localmodels.FriendData;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Directory;
import org.dalrorix.blocknew.models.Friend;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Book;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.TimeDateUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class FriendManager {
    /**
     * Static holder for the single instance returned by getInstance; each caller therefore shares
     * the same database handle below.
     */
    private static FriendManager manager;
    /**
     * Opens "friend.db" at schema version 4 when the instance is built. The writable handle in db
     * is reused by every query, update and transaction in this class. Most queries narrow rows to
     * the signed-in user with customer_id = getMeId(); the show table uses self_id instead.
     */
    private MineFriendHelper friendHelper =new MineFriendHelper(BlockNewApplication.getInstance(), "friend.db", null, 4);
    SQLiteDatabase db = friendHelper.getWritableDatabase();
    /**
     * Created on the first call and kept in the static field afterwards, so the database helper
     * above is constructed only once for the lifetime of the class.
     */
    public static FriendManager getInstance() {
        if (manager == null)
            manager = new FriendManager();
        return manager;
    }
    /**
     * Upserts one friendship row. The lookup matches the signed-in user's rows whose
     * friend_model_id or friend_id equals the incoming values. Example: a contact row stored
     * earlier with friend_id "X" and no friend_model_id is matched when a friendship with
     * friend_id "X" arrives. That row is turned into the friend row instead of a second row being
     * inserted.
     */
    public void synchFriend(FriendData friendData){
        Logger.e("synchFriend", "=========> Thread.currentThread :" + Thread.currentThread().getName());
            // The cursor is used only for its row count; the values themselves are written by
            // update or insert below.
            Cursor cursor = db.rawQuery("select * from   friend where (friend_model_id =? or friend_id = ?) and customer_id = ? ", new String[]{friendData.getFriend_model_id(), friendData.getFriend_id(), BlockNewApi.getMeId()});
            ContentValues values = new ContentValues();
            values.put("friend_customer_name", friendData.getFriend_customer_name());
            values.put("friend_nick_name", friendData.getFriend_nick_name());
            values.put("avatar", friendData.getAvatar());
            values.put("comment", friendData.getComment());
            values.put("state", friendData.getState());
            values.put("update_time", friendData.getUpdate_time());
            values.put("update_time_date", friendData.getUpdate_time_date());
            values.put("friend_model_id", friendData.getFriend_model_id());
            values.put("friend_id", friendData.getFriend_id());
            // The stored customer_id comes from friendData, while the lookup above and every
            // per-user query use getMeId(). An inserted row is seen by those queries only when the
            // two agree.
            values.put("customer_id", friendData.getCustomer_id());
            values.put("cno",friendData.getCno());
            values.put("apply",friendData.getApply());
            values.put("phone",friendData.getPhone());
            values.put("name", friendData.getName());
            values.put("show_name", friendData.getShowName());
            // The sort key from FriendData is what getLocalLink orders by, so it must be filled
            // for friends to sort with contacts.
            values.put("show_sort_key", friendData.getSortLetters());
            values.put("certificate", friendData.getCertificate());
            // The update applies to every matching row. If one row matches by friend_model_id and
            // another by friend_id, both receive the same values.
            if (cursor.getCount() > 0) {
                db.update("friend", values, "(friend_model_id =? or friend_id = ?) and customer_id = ? ", new String[]{friendData.getFriend_model_id(), friendData.getFriend_id(), BlockNewApi.getMeId()});
                Logger.e("update friend", " =====> friend_model_id : " + friendData.getFriend_model_id());
            } else {
                db.insert("friend", null, values);
                Logger.e("insert friend", " =====> friend_model_id : " + friendData.getFriend_model_id());
            }
            cursor.close();
    }
    /**
     * Upserts a phone-contact row. It first fills name, directory id, avatar and a show name and
     * sort key derived from the contact's name. When the contact is linked to a Customer, those
     * display fields are overwritten with the Customer's values and the row is keyed by friend_id;
     * otherwise it is keyed by phone.
     */
    public void synchLinkMan(Directory directory){
        Logger.e("synchLinkMan", "=========> Thread.currentThread :" + Thread.currentThread().getName());
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", directory.name);
        contentValues.put("directory_model_id",directory.id);
        contentValues.put("avatar",directory.avatar);
        contentValues.put("show_name", directory.name);
        contentValues.put("show_sort_key", CommonUtils.getSortLetters(directory.name));
        Cursor cursor;
        // With a linked Customer, an existing friendship row with the same friend_id is also
        // matched. That row's name, directory_model_id, show_name, avatar and times are
        // overwritten, while its friend_model_id and state are left as they were.
        if(directory.customer != null){
            contentValues.put("friend_id", directory.customer_id);
            contentValues.put("friend_customer_name", ((Customer) directory.customer).name);
            contentValues.put("show_name", ((Customer) directory.customer).name);
            contentValues.put("show_sort_key", CommonUtils.getSortLetters(((Customer)directory.customer).name));
            contentValues.put("avatar", ((Customer) directory.customer).avatar);
            contentValues.put("cno", ((Customer) directory.customer).cno);
            // update_time is stored in the "yyyy-MM-dd HH:mm:ss" pattern that getDirectorys parses
            // back. update_time_date keeps the Date.toString() text.
            contentValues.put("update_time", TimeDateUtil.getFormatTime(((Customer) directory.customer).update_time, "yyyy-MM-dd HH:mm:ss"));
            contentValues.put("update_time_date", ((Customer) directory.customer).update_time.toString());
            cursor = db.rawQuery("select * from   friend where friend_id =? and customer_id =? ", new String[]{directory.customer_id, BlockNewApi.getMeId()});
            if (cursor.getCount() > 0) {
                // The update does not write customer_id or phone, which are only put in before
                // insert. The early return skips the insert, and the cursor is closed first
                // because the common close at the end is not reached.
                db.update("friend", contentValues, "friend_id =? and customer_id =?", new String[]{directory.customer_id, BlockNewApi.getMeId()});
                cursor.close();
                return;
            }
        } else {
            // Without a Customer, the phone number is the only key. Two phone contacts with the
            // same number therefore end up sharing one row, the later one's values winning.
            cursor = db.rawQuery("select * from   friend where phone =? and customer_id =? ", new String[]{directory.mobile,BlockNewApi.getMeId()});
            if (cursor.getCount() > 0) {
                db.update("friend", contentValues, "phone =? and customer_id =?", new String[]{directory.mobile,BlockNewApi.getMeId()});
                cursor.close();
                return;
            }
        }
        // customer_id and phone are set only for new rows. customer_id takes the directory's
        // owner_id, so the row appears in the per-user queries only when the owner is the
        // signed-in user.
        contentValues.put("customer_id",directory.owner_id);
        contentValues.put("phone", directory.mobile);
        db.insert("friend", null, contentValues);
        cursor.close();
    }

    /**
     * 判断数据库中是否有customer_id 的好友信息或者是联系人
     * @return  返回{@link boolean}   true：数据库不存此用户， false：数据库中存此用户
     */
    public boolean isNotSQL() {
        // A count-only query over all rows of the signed-in user, friends and contacts alike.
        // synchFriends uses the same test to decide between a full and an incremental download.
        Cursor cursor = db.rawQuery("select * from friend where customer_id =? ", new String[]{BlockNewApi.getMeId()});
        if (cursor.getCount() == 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }



    /**
     * 更新数据库；
     * 数据库中还没有当前用户的数据时，获取全部好友和手机联系人并存表；
     * 否则只获取数据库中还没有的好友和联系人，整理以后存表；
     * 存表完成后发送RxBusEvent_Book事件；
     * """"""""""""""""""""""需要获取通讯录，故要在获取手机联系人权限通过后才能执行"""""""""""""""""""""""""""""""""""""""""""
     */
    public void synchFriends(){
        // The outer Observable is subscribed on an io thread. The row count below and the
        // synchronous cursor read inside getNeedSynchFriends, which runs when that method is
        // called here, therefore stay off the main thread.
        Observable.<Boolean>create(e -> {
                    Logger.e("synchFriends", "================>currentThread name :" + Thread.currentThread().getName());
                    Observable<ArrayList<Friend>> getFriends;
                    Observable<ArrayList<Directory>> getLinkMan;
                    Cursor cursor = db.rawQuery("select * from friend where customer_id =? ", new String[]{BlockNewApi.getMeId()});
                    // An empty table for this user means first sync: fetch every friend and every
                    // directory entry. Otherwise only ids the table does not hold yet are
                    // requested, plus phone contacts not yet stored.
                    if (cursor.getCount() == 0) {
                        //直接获取并存表
                        getFriends = getAllFriends();
                        getLinkMan = getAllLinkManList();
                    } else {
                        //获取好友和联系人，整理以后存表
                        getFriends = getNeedSynchFriends();
                        getLinkMan = getNeedSynchLinkMan();
                    }
                    cursor.close();
                    // zip waits for one list from each source before writing anything. If either
                    // source signals an error, the combiner never runs, so nothing is written and
                    // no event is posted.
                    Observable.zip(getFriends, getLinkMan, (friends, directories) -> {
                                Logger.e("synchFriends Observable.zip", "================>currentThread name :" + Thread.currentThread().getName());
                                // All upserts share one transaction. If any synchFriend or
                                // synchLinkMan call throws, endTransaction runs without
                                // setTransactionSuccessful and the whole batch is rolled back.
                                // Friends are written before contacts, so a contact linked to the
                                // same friend_id overwrites the friend row's display name and
                                // avatar.
                                db.beginTransaction();
                                try {
                                    for (Friend friend : friends) {
                                        FriendData friendData = new FriendData(friend);
                                        synchFriend(friendData);
                                    }
                                    for (Directory directory : directories) {
                                        synchLinkMan(directory);
                                    }
                                    db.setTransactionSuccessful();
                                } finally {
                                    db.endTransaction();
                                }
                                return true;
                            }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RxSubscriber<Boolean>() {
                                @Override
                                public void _onNext(Boolean mineFriendDatas) {
                                    // Posted on the main thread once the transaction has finished,
                                    // so listeners can reload lists through getLocalLink or
                                    // getMineFriends.
                                    RxBus.getInstance().post(new RxBusEvent_Book());
                                }
                            });
                    // Emitted right after the inner chain is subscribed, not after it finishes.
                    // The only signal that the data has been stored is the RxBusEvent_Book posted
                    // above.
                    e.onNext(true);
                }).subscribeOn(Schedulers.io())
                .subscribe(new RxSubscriber<Boolean>() {
                    @Override
                    public void _onNext(Boolean aBoolean) {
                        Logger.e("synchFriends", "================> _onNext cur time :" + System.currentTimeMillis());
                        Logger.e("synchFriends", "================>_onNext currentThread name :" + Thread.currentThread().getName());
                    }
                });
    }

    /**
     * 查找所有状态为1或4的好友
     */
    private Observable<ArrayList<Friend>> getAllFriends() {
        // States 1 and 4 are the ones requested. getMineFriends and getLocalLink keep the same two
        // states when reading back, and getFoldData and isFold single out state 4.
        ArrayList<Integer> states = new ArrayList<>();
        states.add(1);
        states.add(4);
        // Offset 0 with a limit of 999999999 asks for the whole set in one page. Each returned
        // Friend then gets its Customer attached through getFriend_Customer before the list is
        // emitted.
        Observable getFriendObservable = BlockNewApi.getInstance().query_io(Friend.class, Conditions.build("customer_id", BlockNewApi.getMeId()).add("state", states), Filters.build("offset", 0).add("limit", 999999999), 1)
                .flatMap((Function<ArrayList<Friend>, Observable<ArrayList<Friend>>>) friends -> {
                    return getFriend_Customer(friends);
                });
        return getFriendObservable;
    }

    /**
     * 非第一次登陆时，只获取数据库中还没有的好友
     */
    private Observable<ArrayList<Friend>> getNeedSynchFriends() {
        Logger.e("getNeedSynchFriends", "================>Thread.currentThread :" + Thread.currentThread().getName());
        // Collects the server ids of friend rows already stored. Contact rows have a null
        // friend_model_id and are excluded by the query.
        Cursor cursor = db.rawQuery("SELECT * FROM friend where customer_id =? and friend_model_id is not null", new String[]{BlockNewApi.getMeId()});
        ArrayList<String> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            String friend_model_id = cursor.getString(cursor.getColumnIndex("friend_model_id"));
            ids.add(friend_model_id);
        }
        ArrayList<Integer> states = new ArrayList<>();
        states.add(1);
        states.add(4);
        Conditions conditions = Conditions.build("customer_id", BlockNewApi.getMeId()).add("state", states);
        // The "$not" condition is added only when there are stored ids. Example: stored ids [a, b]
        // ask the server for this user's friends in states 1 or 4 whose id is not a or b.
        if (ids.size() > 0) {
            HashMap<String, ArrayList<String>> params = new HashMap<>();
            params.put("id", ids);
            conditions.add("$not", params);
        }
        cursor.close();
        // observeOn io moves the following Customer lookup onto an io thread, whatever thread
        // query_io delivers on.
        return BlockNewApi.getInstance().query_io(Friend.class, conditions, Filters.build("offset", 0).add("limit", 999999999), 1).observeOn(Schedulers.io())
                .flatMap((Function<ArrayList<Friend>, Observable<ArrayList<Friend>>>) friends -> {
                    return getFriend_Customer(friends);
                });
    }

    //根据朋友关系绑定用户的具体信息 user 的id (uuid)是朋友关系表的friend_id
    private Observable<ArrayList<Friend>> getFriend_Customer(ArrayList<Friend> friends) {
        // An empty list is returned directly, so no Customer query is sent with an empty id list.
        if (friends.size() > 0) {
            Logger.e("getFriend_Customer", "================>Thread.currentThread() :" + Thread.currentThread().getName());
            Conditions conditions = Conditions.build();
            ArrayList<String> ids = new ArrayList<>();
            for (Friend friend : friends)
                ids.add(friend.friend_id);
            // All friend_ids go into one Customer query. The nested loop below then pairs each
            // Friend with the Customer whose id equals its friend_id.
            conditions.add("id", ids);
            return BlockNewApi.getInstance().query_io(Customer.class, conditions, Filters.build(), 1).map(customers -> {
                for (Friend friend : friends) {
                    for (Customer customer : customers) {
                        // A Friend whose friend_id matches no returned Customer keeps whatever
                        // customer value it had. synchFriend then writes it without Customer data.
                        if (customer.id.equals(friend.friend_id))
                            friend.customer = customer;
                    }
                }
                return friends;
            });
        } else
            return Observable.just(friends);
    }

    /**
     * 用于第一次登录状态下获取所有手机联系人并且更新数据库
     */
    private Observable<ArrayList<Directory>> getAllLinkManList() {
        // First-sync path. It fetches every server directory entry owned by the user, lets
        // UploadLink merge in phone contacts, and finally attaches Customers to entries that carry
        // a customer_id.
        return BlockNewApi.getInstance().query_io(Directory.class, Conditions.build("owner_id", BlockNewApi.getMeId()), Filters.build("offset", 0).add("limit", 999999999))
                .flatMap((Function<ArrayList<Directory>, Observable<ArrayList<Directory>>>) directories -> {
                    return UploadLink(directories);
                })
                .flatMap((Function<ArrayList<Directory>, Observable<ArrayList<Directory>>>) directories -> {
                    return getDirectory_Customer(directories);
                });
    }

    /**
     * 非第一次登陆情况下，获取服务器上有而数据库中没有的联系人，以及新上传的手机联系人，返回合并后的集合，方便在更新数据库时添加
     */
    private Observable<ArrayList<Directory>> getNeedSynchLinkMan() {
        // Incremental path. Stored contact rows are read first, their ids are used to fetch only
        // unseen server entries, and phone contacts not yet stored are uploaded. The two lists are
        // then joined and Customers attached.
        return getDirectorys()
                .flatMap((Function<ArrayList<Directory>, Observable<ArrayList<Directory>>>) localDirectories -> {
                    return getDownDirectory(localDirectories)
                            .flatMap((Function<ArrayList<Directory>, Observable<ArrayList<Directory>>>) synchLinkMeans -> {
                                return UploadLink()
                                        .map((Function<ArrayList<Directory>, ArrayList<Directory>>) uploadDirectories -> {
                                            // The result is server entries first, then newly
                                            // created ones. Example: 2 unseen server entries plus
                                            // 1 uploaded contact give a list of 3, each later
                                            // written by synchLinkMan.
                                            ArrayList<Directory> result = new ArrayList<>();
                                            result.addAll(synchLinkMeans);
                                            result.addAll(uploadDirectories);
                                            return result;
                                        });
                            });
                })
                .observeOn(Schedulers.io())
                .flatMap((Function<ArrayList<Directory>, Observable<ArrayList<Directory>>>) directories -> {
                    return getDirectory_Customer(directories);
                })
                .observeOn(Schedulers.io());
    }

    /**
     * 查询服务器上id不在本地数据库中的联系人
     */
    private Observable<ArrayList<Directory>> getDownDirectory(ArrayList<Directory> sqlDirectories) {
        Logger.e("getDownDirectory", "================>Thread.currentThread :" + Thread.currentThread().getName());
        // Ids come from stored contact rows. Rows without a directory_model_id, which
        // getDirectorys returns as empty or null ids, are skipped so they do not enter the
        // exclusion list.
        ArrayList<String> ids = new ArrayList<>();
        for (Directory directory : sqlDirectories)
            if (!TextUtils.isEmpty(directory.id))
                ids.add(directory.id);
        Conditions conditions = Conditions.build("owner_id", BlockNewApi.getMeId());
        // As in getNeedSynchFriends, the "$not" filter is only added when at least one id was
        // collected; with none, every entry for this owner is requested.
        if (ids.size() > 0) {
            HashMap<String, ArrayList<String>> params = new HashMap<>();
            params.put("id", ids);
            conditions.add("$not", params);
        }
        return BlockNewApi.getInstance().query_io(Directory.class, conditions);
    }

    /**
     * 将现有手机联系人，数据库中没有的上传到服务器；
     * 返回上传后创建的联系人
     */
    private Observable<ArrayList<Directory>> UploadLink() {
        // Takes the phone's contacts from LinkManManager and keeps those isSQLiteExist reports as
        // not stored. Only these are sent to createDirectory.
        return LinkManManager.getInstance().getDirectories()
                .flatMap((Function<ArrayList<Directory>, Observable<ArrayList<Directory>>>) directories -> {
                    ArrayList<Directory> listToUpload = new ArrayList<>();
                    for (Directory directory : directories) {
                        if (!isSQLiteExist(directory)) {
                            listToUpload.add(directory);
                        }
                    }
                    // When nothing needs uploading, an empty list is emitted without calling the
                    // server, so the concatenation in getNeedSynchLinkMan simply adds nothing.
                    if (listToUpload.size() > 0)
                        return BlockNewApi.getInstance().createDirectory(listToUpload);
                    else {
                        return Observable.just(listToUpload);
                    }
                });
    }
    //判断本地手机联系人是否在数据库中有相同信息
    private boolean isSQLiteExist(Directory directory) {
        // Looks up the user's rows with the same phone number. When several rows match, the loop
        // keeps the values of the last one.
        Cursor cursor = db.rawQuery("select * from friend where customer_id =? and phone =? ", new String[]{BlockNewApi.getMeId(), directory.mobile});
        String id = "";
        String name = "";
        String customerID = "";
        while (cursor.moveToNext()) {
            id = cursor.getString(cursor.getColumnIndex("directory_model_id"));
            name = cursor.getString(cursor.getColumnIndex("name"));
            customerID = cursor.getString(cursor.getColumnIndex("friend_id"));
        }
        cursor.close();
        // No matching row, or a row without a directory id, counts as not stored. With the same
        // name it counts as stored. With a different name it counts as stored only if the row is
        // linked to a user. Example: row name "A", no friend_id, phone name "B" gives false, so
        // the contact is uploaded again.
        if (TextUtils.isEmpty(id)) {
            return false;
        } else {
            if (!name.equals(directory.name)) {
                return !TextUtils.isEmpty(customerID);
            } else
                return true;
        }
    }

    /**
     * 比较手机联系人和服务器返回的联系人，服务器不存在的上传——》创建；
     * 电话相同而名字不同的，以手机联系人的名字为准；
     * 返回新创建的和服务器已有的联系人集合
     */
    private Observable<ArrayList<Directory>> UploadLink(ArrayList<Directory> sqlDirectories) {
        // Here sqlDirectories is the server's list from getAllLinkManList, and phone contacts are
        // compared to it by mobile number. Unlike the no-argument version, the local table is not
        // consulted.
        return LinkManManager.getInstance().getDirectories()
                .flatMap((Function<ArrayList<Directory>, Observable<ArrayList<Directory>>>) directories -> {
                    ArrayList<Directory> listToUpload = new ArrayList<>();
                    for (Directory directory : directories) {
                        boolean isOk = false;
                        for (Directory sqlDirectory : sqlDirectories) {
                            // The first server entry with the same number counts as a match. Its
                            // name is replaced in memory by the phone's name, and that name
                            // reaches the table when synchLinkMan writes the entry.
                            if (directory.mobile.equals(sqlDirectory.mobile)) {
                                isOk = true;
                                if (!directory.name.equals(sqlDirectory.name)) {
                                    sqlDirectory.name = directory.name;
                                }
                                break;
                            }
                        }
                        // Example: phone [A:111, B:222] against server [111 named "Al"]. The
                        // server entry is renamed "A", B is uploaded, and the emitted list is
                        // [created B, A].
                        if (!isOk)
                            listToUpload.add(directory);
                    }
                    // When uploads are needed, the created entries come first, followed by the
                    // full server list. Otherwise the server list, with any renames, is emitted
                    // unchanged.
                    if (listToUpload.size() > 0)
                        return BlockNewApi.getInstance().createDirectory(listToUpload).flatMap((Function<ArrayList<Directory>, Observable<ArrayList<Directory>>>) data -> {
                            ArrayList<Directory> all = new ArrayList<>();
                            all.addAll(data);
                            all.addAll(sqlDirectories);
                            return Observable.just(all);
                        });
                    else {
                        return Observable.just(sqlDirectories);
                    }
                });
    }

    /**
     * 将联系人绑定到手机用户具体的用户个人页面（customer图片，昵称等信息）
     * 查找得到customer并将这个customer赋值给对应的要返回的联系人的customer
     * 联系人和customer都是通过customer_id(uuid)判断
     */
    private Observable<ArrayList<Directory>> getDirectory_Customer(ArrayList<Directory> directories) {
        // Gathers the non-empty customer_ids so that a single Customer query covers the whole
        // list. With none, the list is emitted as is and no query is sent.
        Conditions conditions = Conditions.build();
        ArrayList<String> ids = new ArrayList<>();
        for (Directory directory : directories)
            if (!TextUtils.isEmpty(directory.customer_id)) {
                ids.add(directory.customer_id);
            }
        if (ids.size() > 0) {
            conditions.add("id", ids);
            return BlockNewApi.getInstance().query_io(Customer.class, conditions).map(customers -> {
                if (customers.size() > 0)
                    for (Customer customer : customers) {
                        for (Directory directory : directories) {
                            if (!TextUtils.isEmpty(directory.customer_id) && directory.customer_id.equals(customer.id)) {
                                directory.customer = customer;
                                break;
                            }
                        }
                    }
                return directories;
            });
        } else
            return Observable.just(directories);
    }

    /**
     * 从数据库读取联系人并包装为directory
     *
     * @return 返回Directory集合
     */
    public Observable<ArrayList<Directory>> getDirectorys() {
        return Observable.<ArrayList<Directory>>create(e -> {
                    Logger.e("getDirectorys", "================>Thread.currentThread :" + Thread.currentThread().getName());
                    // Reads only contact rows, those with a null friend_model_id, for the
                    // signed-in user and maps columns back to Directory fields. The customer field
                    // is not filled here.
                    Cursor cursor = db.rawQuery("select * from friend where customer_id =? and friend_model_id is null ", new String[]{BlockNewApi.getMeId()});
                    ArrayList<Directory> directories = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        Directory directory = new Directory();
                        directory.id = cursor.getString(cursor.getColumnIndex("directory_model_id"));
                        directory.customer_id = cursor.getString(cursor.getColumnIndex("friend_id"));
                        directory.owner_id = cursor.getString(cursor.getColumnIndex("customer_id"));
                        directory.name = cursor.getString(cursor.getColumnIndex("name"));
                        directory.mobile = cursor.getString(cursor.getColumnIndex("phone"));
                        String update_time = cursor.getString(cursor.getColumnIndex("update_time"));
                        // update_time is parsed with the same pattern synchLinkMan writes. Rows
                        // with an empty time leave update_time unset.
                        if(!TextUtils.isEmpty(update_time)){
                            Date date = TimeDateUtil.getDateFormString(update_time, "yyyy-MM-dd HH:mm:ss");
                            directory.update_time = date;
                        }
                        directories.add(directory);
                    }
                    cursor.close();
                    // Emits one list and does not signal completion. It works with flatMap and
                    // zip, which take the single item, but an operator waiting for completion
                    // would not finish.
                    e.onNext(directories);
                }).observeOn(Schedulers.io());

    }
    /***************************************本地数据库读取数据、本地已有手机联系信息仅仅限于数据整理，以及二次分类******************************************/
    //从数据库获取对朋友关系的获取
    public Observable<ArrayList<FriendData>> getMineFriends(){
        return Observable.create(e -> {
            // Reads every row of the user. Filtering happens in Java below rather than in SQL.
            Cursor cursor = db.rawQuery("select * from friend where customer_id =? ", new String[]{BlockNewApi.getMeId()});
            ArrayList<FriendData> friendDatas = new ArrayList<>();
            while (cursor.moveToNext()) {
                FriendData friendData = new FriendData();
                friendData.setFriend_model_id(cursor.getString(cursor.getColumnIndex("friend_model_id")));
                friendData.setCustomer_id(cursor.getString(cursor.getColumnIndex("customer_id")));
                friendData.setFriend_id(cursor.getString(cursor.getColumnIndex("friend_id")));
                friendData.setFriend_customer_name(cursor.getString(cursor.getColumnIndex("friend_customer_name")));
                friendData.setFriend_nick_name(cursor.getString(cursor.getColumnIndex("friend_nick_name")));
                friendData.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                friendData.setApply(cursor.getString(cursor.getColumnIndex("apply")));
                friendData.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                friendData.setName(cursor.getString(cursor.getColumnIndex("name")));
                friendData.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                friendData.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
                friendData.setUpdate_time_date(cursor.getString(cursor.getColumnIndex("update_time_date")));
                friendData.setCno(cursor.getString(cursor.getColumnIndex("cno")));
                friendData.setState(cursor.getInt(cursor.getColumnIndex("state")));
                friendData.setCertificate(cursor.getInt(cursor.getColumnIndex("certificate")));
                // Only friendship rows are kept: a non-empty friend_model_id and state 1 or 4.
                // Contact rows are dropped.
                if(!TextUtils.isEmpty(friendData.getFriend_model_id()) && (friendData.getState() == 1 || friendData.getState() == 4))
                    friendDatas.add(friendData);
            }
            cursor.close();
            e.onNext(friendDatas);
        });
    }
    //返回本地联系人列表，专门用于显示
    public Observable<ArrayList<FriendData>> getLocalLink(){
        return Observable.create(e -> {
            Logger.e("getLocalLink", "==============>currentThread name:" + Thread.currentThread().getName());
            // Rows are ordered by show_sort_key, so friends and contacts come back interleaved
            // alphabetically by the sort key written at sync time.
            Cursor cursor = db.rawQuery("select * from friend where customer_id =? order by show_sort_key asc ", new String[]{BlockNewApi.getMeId()});
            ArrayList<FriendData> friendDatas = new ArrayList<>();
            while (cursor.moveToNext()) {
                FriendData friendData = new FriendData();
                friendData.setFriend_model_id(cursor.getString(cursor.getColumnIndex("friend_model_id")));
                friendData.setCustomer_id(cursor.getString(cursor.getColumnIndex("customer_id")));
                friendData.setFriend_id(cursor.getString(cursor.getColumnIndex("friend_id")));
                friendData.setFriend_customer_name(cursor.getString(cursor.getColumnIndex("friend_customer_name")));
                friendData.setFriend_nick_name(cursor.getString(cursor.getColumnIndex("friend_nick_name")));
                friendData.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                friendData.setApply(cursor.getString(cursor.getColumnIndex("apply")));
                friendData.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                friendData.setName(cursor.getString(cursor.getColumnIndex("name")));
                friendData.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                friendData.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
                friendData.setUpdate_time_date(cursor.getString(cursor.getColumnIndex("update_time_date")));
                friendData.setCno(cursor.getString(cursor.getColumnIndex("cno")));
                friendData.setState(cursor.getInt(cursor.getColumnIndex("state")));
                friendData.setCertificate(cursor.getInt(cursor.getColumnIndex("certificate")));
                // Friendship rows are kept only in state 1 or 4. Contact rows, with an empty
                // friend_model_id, are always kept.
                if(!TextUtils.isEmpty(friendData.getFriend_model_id())) {
                    if (friendData.getState() == 1 || friendData.getState() == 4)
                        friendDatas.add(friendData);
                } else{
                    friendDatas.add(friendData);
                }
            }
            cursor.close();
            e.onNext(friendDatas);
        });
    }

    //根据本地手机联系人的电话号和名字，匹配查找到已经注册的好友，
    public Observable<ArrayList<FriendData>> getLocalRegisteredData(){
        return Observable.create(e -> {
            // Selects contact rows that are linked to a user (friend_id set) but have no
            // friendship id. The result holds phone contacts who have an account but are not
            // friends.
            Cursor cursor = db.rawQuery("select * from friend where customer_id =? and friend_model_id is null and friend_id is not null",
                    new String[]{BlockNewApi.getMeId()});
            ArrayList<FriendData> friendDatas = new ArrayList<>();
            while (cursor.moveToNext()){
                FriendData friendData = new FriendData();
                friendData.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                friendData.setFriend_id(cursor.getString(cursor.getColumnIndex("friend_id")));
                friendData.setFriend_customer_name(cursor.getString(cursor.getColumnIndex("friend_customer_name")));
                friendData.setCustomer_id(cursor.getString(cursor.getColumnIndex("customer_id")));
                friendData.setName(cursor.getString(cursor.getColumnIndex("name")));
                friendData.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                friendData.setCno(cursor.getString(cursor.getColumnIndex("cno")));
                friendData.setCertificate(cursor.getInt(cursor.getColumnIndex("certificate")));
                friendDatas.add(friendData);
            }
            cursor.close();
            e.onNext(friendDatas);
        });
    }
    /**
     *      本地查询：按名字、昵称、用户名模糊匹配，或按电话、cno精确匹配
     * @return  返回搜索的数据的集合，包括已经取消的好友；未登录时返回空集合
     */
    public Observable<ArrayList<FriendData>> getLocalSearch(String str){
        return Observable.create(e -> {
            // When not logged in, the list stays empty and is emitted without touching the
            // database.
            ArrayList<FriendData> friendDatas = new ArrayList<>();
            //未登录
            if(!CommonUtils.isLogin()){
               //直接返回空集合
            }
            //已登录
            else{
                 // name, nickname and user name use LIKE with the text wrapped in %, so "an"
                 // matches "Dan". phone and cno need an exact match. A % or _ typed by the user
                 // acts as a wildcard in the LIKE parts.
                 Cursor cursor = db.rawQuery("select * from friend where customer_id =? and " +
                                "(name like ? or friend_nick_name like ? or friend_customer_name like ? or phone = ? or cno = ?)",
                        new String[]{
                                BlockNewApi.getMeId(),
                                "%" + str + "%",
                                "%" + str +"%",
                                "%" + str +"%",
                                str,
                                str
                        });
                while (cursor.moveToNext()){
                    FriendData friendData = new FriendData();
                    friendData.setFriend_model_id(cursor.getString(cursor.getColumnIndex("friend_model_id")));
                    friendData.setCustomer_id(cursor.getString(cursor.getColumnIndex("customer_id")));
                    friendData.setFriend_id(cursor.getString(cursor.getColumnIndex("friend_id")));
                    friendData.setFriend_customer_name(cursor.getString(cursor.getColumnIndex("friend_customer_name")));
                    friendData.setFriend_nick_name(cursor.getString(cursor.getColumnIndex("friend_nick_name")));
                    friendData.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                    friendData.setApply(cursor.getString(cursor.getColumnIndex("apply")));
                    friendData.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                    friendData.setName(cursor.getString(cursor.getColumnIndex("name")));
                    friendData.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                    friendData.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
                    friendData.setUpdate_time_date(cursor.getString(cursor.getColumnIndex("update_time_date")));
                    friendData.setCno(cursor.getString(cursor.getColumnIndex("cno")));
                    friendData.setState(cursor.getInt(cursor.getColumnIndex("state")));
                    friendData.setCertificate(cursor.getInt(cursor.getColumnIndex("certificate")));
                    friendDatas.add(friendData);
                }
                cursor.close();
            }
            e.onNext(friendDatas);
        });
    }

    /********************************************更新数据库--与数据库交互******************************************************/
    //更新本地
    public void synchData(Customer customer){
        // The where clause has only friend_id, so every row with that friend_id is updated
        // whatever its customer_id. The single update is still wrapped in a transaction.
        db.beginTransaction();
        try{
            ContentValues values = new ContentValues();
            values.put("friend_customer_name", customer.name);
            values.put("avatar", customer.avatar);
            values.put("cno",customer.cno);
            db.update("friend", values, "friend_id =?", new String[]{customer.id});
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }
    //从数据库获取连接，friend_model_id是数据库关系ID
    public FriendData queryByFriendId(String friend_model_id){
        FriendData friendData ;
        // Looks up one friendship row of the signed-in user by its server id.
        Cursor cursor = db.rawQuery("select * from friend where customer_id =? and friend_model_id= ?", new String[]{BlockNewApi.getMeId(),friend_model_id});
        // No matching row returns null, so callers must check for null before use.
        if(cursor.getCount() == 0){
            cursor.close();
            return null;
        }
        else{
            friendData = new FriendData();
            // If several rows match, each pass builds a new FriendData and the last row's values
            // are returned.
            while (cursor.moveToNext()) {
                friendData = new FriendData();
                friendData.setFriend_model_id(cursor.getString(cursor.getColumnIndex("friend_model_id")));
                friendData.setCustomer_id(cursor.getString(cursor.getColumnIndex("customer_id")));
                friendData.setFriend_id(cursor.getString(cursor.getColumnIndex("friend_id")));
                friendData.setFriend_customer_name(cursor.getString(cursor.getColumnIndex("friend_customer_name")));
                friendData.setFriend_nick_name(cursor.getString(cursor.getColumnIndex("friend_nick_name")));
                friendData.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                friendData.setApply(cursor.getString(cursor.getColumnIndex("apply")));
                friendData.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                friendData.setName(cursor.getString(cursor.getColumnIndex("name")));
                friendData.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                friendData.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
                friendData.setUpdate_time_date(cursor.getString(cursor.getColumnIndex("update_time_date")));
                friendData.setCno(cursor.getString(cursor.getColumnIndex("cno")));
                friendData.setState(cursor.getInt(cursor.getColumnIndex("state")));
                friendData.setCertificate(cursor.getInt(cursor.getColumnIndex("certificate")));
            }
            cursor.close();
            return friendData;
        }
    }
    //同步查询，并用最新的customer信息更新本地数据
    public FriendData query(Customer customer){
        FriendData friendData;
        // Looks up the user's rows whose friend_id is the given Customer. The Customer's name and
        // avatar take precedence over the stored values in the result.
        Cursor cursor = db.rawQuery("select * from friend where customer_id =? and friend_id= ?", new String[]{BlockNewApi.getMeId(),customer.id});
        if(cursor.getCount() > 0){
            friendData = new FriendData();
            while (cursor.moveToNext()) {
                friendData = new FriendData();
                friendData.setFriend_model_id(cursor.getString(cursor.getColumnIndex("friend_model_id")));
                friendData.setCustomer_id(cursor.getString(cursor.getColumnIndex("customer_id")));
                friendData.setFriend_id(cursor.getString(cursor.getColumnIndex("friend_id")));
                friendData.setFriend_customer_name(customer.name);
                friendData.setFriend_nick_name(cursor.getString(cursor.getColumnIndex("friend_nick_name")));
                friendData.setAvatar(customer.avatar);
                friendData.setCno(customer.cno);
                friendData.setApply(cursor.getString(cursor.getColumnIndex("apply")));
                friendData.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                friendData.setName(cursor.getString(cursor.getColumnIndex("name")));
                friendData.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                friendData.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
                friendData.setUpdate_time_date(cursor.getString(cursor.getColumnIndex("update_time_date")));
                friendData.setCno(cursor.getString(cursor.getColumnIndex("cno")));
                friendData.setState(cursor.getInt(cursor.getColumnIndex("state")));
                friendData.setCertificate(cursor.getInt(cursor.getColumnIndex("certificate")));
            }
            // After reading, synchData writes the Customer's name, avatar and cno back to every
            // row with this friend_id.
            synchData(customer);
        } else{
            // When no row exists, a minimal FriendData is returned with just the friend id, avatar
            // and cno. Its friend_model_id stays unset, so isFriend-style checks on it see no
            // friendship.
            friendData = new FriendData();
            friendData.setFriend_id(customer.id);
            friendData.setAvatar(customer.avatar);
            friendData.setCno(customer.cno);
        }
        cursor.close();
        return friendData;
    }
    public ArrayList<String> getFoldData(){
        // Returns friend_ids of the user's rows in state 4. Rows with an empty friend_id are left
        // out.
        Cursor cursor = db.rawQuery("select * from   friend where customer_id =? and state=?", new String[]{BlockNewApi.getMeId(), "4"});
        ArrayList<String> foldFriend = new ArrayList<>();
        while (cursor.moveToNext()){
            String friend_id = cursor.getString(cursor.getColumnIndex("friend_id"));
            if(!TextUtils.isEmpty(friend_id))
                foldFriend.add(friend_id);
        }
        cursor.close();
        return foldFriend;
    }

    public boolean isFold(String friendId){
        // If rows exist for this friend_id, the result is whether the last row's state is 4. With
        // no row, the id counts as folded unless it was added to the show table. Example: an
        // unknown id gives true until addShow(id) is called, then false.
        Cursor cursor = db.rawQuery("select * from   friend where customer_id =? and friend_id=?", new String[]{BlockNewApi.getMeId(),friendId});
        FriendData friendData = new FriendData();
        if(cursor.getCount() > 0){
            while(cursor.moveToNext()){
                friendData.setState(cursor.getInt(cursor.getColumnIndex("state")));
            }
            cursor.close();
            return friendData.getState() == 4;
        }
        cursor.close();
        return !isInShow(friendId);
    }

    public boolean isFriend(String friendId){
        // True as soon as one row for this friend_id has a friendship id and a state other than 0.
        // Contact-only rows never count.
        Cursor cursor = db.rawQuery("select * from   friend where customer_id =? and friend_id=?", new String[]{BlockNewApi.getMeId(),friendId});
        while(cursor.moveToNext()){
            String friend_model_id = cursor.getString(cursor.getColumnIndex("friend_model_id"));
            int state = cursor.getInt(cursor.getColumnIndex("state"));
            if(!TextUtils.isEmpty(friend_model_id) && state != 0) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }

    public void addShow(String id){
        // The show table pairs the signed-in user (self_id) with another user id. The lookup makes
        // repeated calls insert only one pair.
        Cursor cursor = db.rawQuery("select * from   show where self_id =? and customer_id=? ",
                new String[]{BlockNewApi.getMeId(),id});
        if(cursor.getCount() > 0){
            cursor.close();
            return;
        }
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("self_id", BlockNewApi.getMeId());
        values.put("customer_id", id);
        db.insert("show", null, values);
    }

    public boolean isInShow(String id){
        // Same lookup as addShow. isFold relies on it for ids that have no friend row.
        Cursor cursor = db.rawQuery("select * from   show where self_id =? and customer_id=? ", new String[]{BlockNewApi.getMeId(),id});
        if(cursor.getCount() > 0){
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }
    public void delShow(String id){
        // Removes the pair for the signed-in user; deleting a pair that does not exist changes
        // nothing.
        db.delete("show", "self_id =? and customer_id=?", new String[]{BlockNewApi.getMeId(),id});
    }
}
