/*
 * Wraps the RongIM SDK for the app: it connects with a stored or server-fetched token, refreshes
 * the SDK's user and group caches, opens conversations and sends messages. connect reads the token
 * persisted through SpUtil and fetches and saves a new one through BlockNewApi whenever the local
 * check or the SDK reports TOKEN_ERROR. On success it records the connected user id in IM_UERID.
 * Group cache refreshes run only after that id is set and the SDK reports CONNECTED. SendChat and
 * SendImageChat save a Chat record to the server first and send the IM message only once that save
 * succeeds.
 */
package org.dalrorix.blocknew.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.adapter.GroupManager;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.im.message.GiftMessage;
import org.dalrorix.blocknew.im.message.GiftParams;
import org.dalrorix.blocknew.im.message.IMMessage;
import org.dalrorix.blocknew.im.message.RedMessage;
import org.dalrorix.blocknew.im.message.ShareMessage;
import org.dalrorix.blocknew.localmodels.FriendData;
import org.dalrorix.blocknew.models.Chat;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.models.RongyunRoom;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Book;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.MyException;
import org.dalrorix.blocknew.utils.common.SpUtil;
import org.dalrorix.blocknew.utils.rx.RxSchedulers;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

/**
 * 融云api二次封装
 */

public class IMUtil {

    public static String TAG = "IMUtil";

    /**
     * IM_DATA and IM_TOKEN_KEY are the pair of keys under which SpUtil persists the token.
     * setImToken writes the entry, the connect source and CheckLocalityImToken read it, and logout
     * removes it.
     */
    public static final String IM_DATA = "im_data";
    public static final String IM_TOKEN_KEY = "im_token_key";

    /**
     * In-memory copy of the token. _connect reloads it from SpUtil on each subscription and passes
     * this field, not the emitted value, to RongIM.connect.
     */
    public static String IM_TOKEN = "";
    /**
     * User id returned by a successful connect. It stays empty until then, and
     * refreshGroupInfoCache(Room) does nothing while it is empty.
     */
    public static String IM_UERID = "";

    /**
     * Updates both the field and the persisted value, so the next re-subscription of the _connect
     * source, which reads SpUtil, sees the new token.
     */
    public static void setImToken(String im_token) {
        IM_TOKEN = im_token;
        SpUtil.putString(IM_DATA, IM_TOKEN_KEY, im_token);
    }

    /**
     * 融云接口二次封装，connect
     *
     * @return
     */
    public static Observable<Boolean> connect() {
        // Same chain as _connect, with subscription and delivery threads set by
        // RxSchedulers.io_main.
        return _connect().compose(RxSchedulers.io_main());
    }

    /**
     * Emits true once after a successful connect. It emits false without connecting when called
     * outside the main process. Token errors are retried at most three times, and any other error
     * is passed downstream.
     */
    public static Observable<Boolean> _connect() {
        String packageName = BlockNewApplication.getInstance().getApplicationInfo().packageName;
        // The SDK connect runs only in the process whose name equals the package name; any other
        // process gets false at once.
        if(!packageName.equals(BlockNewApplication.getCurProcessName(BlockNewApplication.getInstance()))){
            Logger.e(TAG,"------> packageName error");
            return Observable.just(false);
        }

        // Source stage: emits the stored token, or fails with TOKEN_ERROR when none is stored,
        // which the next retryWhen turns into a server fetch.
        return Observable.create((ObservableOnSubscribe<String>) e -> {
            IM_TOKEN = SpUtil.getString(IM_DATA, IM_TOKEN_KEY);
            Logger.e(TAG, "---------> CheckLocalityImToken");
            if (IM_TOKEN.isEmpty()) {
                e.onError(new ImException(ImException.TOKEN_ERROR, "token null"));
            } else {
                e.onNext(IM_TOKEN);
            }
        })
                .compose(RxSchedulers.io_main())
                .retryWhen(observable -> {
                    return observable.flatMap(e -> {
                        Logger.e(TAG, "------> first retryWhen ");
                        if (e instanceof ImException) {
                            if (((ImException) e).getCode() == ImException.TOKEN_ERROR) {
                                return getImTokenBySever()
                                        .doOnNext(o -> setImToken(o));
                            }
                            return Observable.error(e);//非发送了token错误过来的就跳过
                        } else {
                            return Observable.error(e);//非发送了token错误过来的就跳过
                        }
                    });
                })
                .flatMap(token -> {
                    // Bridges the callback-based RongIM.connect to a single emission; onSuccess
                    // emits the user id that the final map stores.
                    return Observable.create((ObservableOnSubscribe<String>) e -> {
                        String name = Thread.currentThread().getName();
                        System.out.println("name=" + name);
                        RongIM.connect(IM_TOKEN, new RongIMClient.ConnectCallback() {
                            @Override
                            public void onTokenIncorrect() {
                                // Reports a rejected token as TOKEN_ERROR so the last retry stage
                                // fetches a fresh one.
                                Logger.e(IMUtil.TAG, "--------> onTokenIncorrect");
                                e.onError(new ImException(ImException.TOKEN_ERROR, "token error"));//TOKEN_ERROR 发送token的错误过来的
                            }

                            @Override
                            public void onSuccess(String s) {
                                Logger.e(IMUtil.TAG, "--------> onSuccess");
                                e.onNext(s);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Logger.e(IMUtil.TAG, "---------> RongIMClient.ConnectCallback onError");
                                // Other SDK failures keep the SDK error code, so the last retry
                                // stage passes them on instead of retrying.
                                e.onError(new ImException(errorCode));
                            }
                        });
                    });
                })
                .retryWhen(observable -> {
                    // Counts the errors seen by this retry stage; a new counter is created for
                    // each subscription to the whole chain.
                    AtomicInteger integer = new AtomicInteger();

                    // 最多重试3次，之后结束
                    return observable.takeWhile(throwable -> {
                        // Lets the first three errors through (counter 0, 1, 2) and stops on the
                        // fourth. When takeWhile completes, retryWhen completes the chain without
                        // emitting, so a fourth failure after three token retries ends with
                        // neither a value nor an error.
                        return integer.getAndIncrement() != 3;
                    })
                            .flatMap(throwable -> {
                                // integer.get() has already been incremented here, so the log
                                // shows 1 to 3.
                                Logger.e(TAG, "-----------> last retryWhen " + integer.get());
                                if (throwable instanceof ImException) {
                                    if (((ImException) throwable).getCode() == ImException.TOKEN_ERROR) {
                                        // For a token failure, waits five seconds, then fetches
                                        // and saves a new token. That emission re-subscribes
                                        // everything upstream, from the SpUtil read through
                                        // RongIM.connect.
                                        return Observable.timer(5, TimeUnit.SECONDS).flatMap(aLong -> getImTokenBySever().doOnNext(o -> {
                                            Logger.e(TAG, "--------> last  getImTokenBySever().doOnNext");
                                            setImToken(o);
                                        }));
                                    }
                                }
                                Logger.e(TAG, "------> 非token错误");
                                return Observable.error(throwable);
                            });
                }).map(o -> {
                    Logger.e(TAG, "------> RongIM.connect userId : " + o);
                    IM_UERID = o;
                    return true;
                });
    }


    /**
     * 服务器获取im token
     *
     * @return
     */
    public static Observable<String> getImTokenBySever() {
        Logger.e(TAG, "----------> getImTokenBySever ");
        return BlockNewApi.getInstance().getIMtoken();
    }

    /**
     * Standalone form of the token check at the start of _connect: reads the persisted token into
     * IM_TOKEN and emits it, or signals TOKEN_ERROR when it is empty.
     */
    public static class CheckLocalityImToken implements ObservableOnSubscribe<String> {

        @Override
        public void subscribe(ObservableEmitter<String> e) {
            IM_TOKEN = SpUtil.getString(IM_DATA, IM_TOKEN_KEY);
            Logger.e(TAG, "---------> CheckLocalityImToken");
            if (IM_TOKEN.isEmpty()) {
                e.onError(new ImException(ImException.TOKEN_ERROR, "token null"));
            } else {
                e.onNext(IM_TOKEN);
            }
        }
    }

    /**
     * 退出
     */
    public static void logout() {
        // The persisted token is removed only when the SDK instance exists, so a later connect
        // must fetch a new one from the server.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().logout();
            SpUtil.remove(IM_DATA, IM_TOKEN_KEY);
        }
    }

    /**
     * 检查是否链接
     *
     * @return
     */
    public static boolean checkConnect() {
        // True only for the CONNECTED status; connecting or disconnected states count as not
        // connected.
        return RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }


    /**
     * 刷新用户信息
     *
     * @param customer
     */
    public static void refreshUserInfoCache(FriendData customer) {
        // Builds SDK user info from the friend's id, display name and avatar URI and replaces the
        // SDK's cached entry.
        io.rong.imlib.model.UserInfo userInfo = new UserInfo(customer.getFriend_id(), customer.getShowName(), Uri.parse(customer.getAvatar()));
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

    /**
     * 刷新用户信息
     *
     * @param customer
     * @param nickName
     */
    public static void refreshUserInfoCache(Customer customer, String nickName) {
        io.rong.imlib.model.UserInfo userInfo = new UserInfo(customer.id, customer.name, Uri.parse(customer.avatar));
        // A non-empty nickName overrides customer.name; an empty or null one keeps the customer's
        // own name.
        if (!TextUtils.isEmpty(nickName)) userInfo.setName(nickName);
        Logger.e(TAG,"  ----> refreshUserInfoCache : " + customer.id + "customer.name: " + customer.name+" customer.avatar :"+customer.avatar);
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

    public static Observable<Boolean> refreshGroupInfoCache() {
        // Refreshes each room the current user has joined and emits true once the loop ends. Each
        // room is skipped on its own when the SDK is not connected.
        return getJoinGroupChat().map(roomList -> {
            for (Room room : roomList) {
                Logger.e(TAG, "  ----> refreshGroupInfoCache : " + room.id);
                refreshGroupInfoCache(room);
            }
            return true;
        });
    }

    public static void refreshGroupInfoCache(String room_id){
        // Looks the room up by id and refreshes only the first match; an empty result does
        // nothing.
        BlockNewApi.getInstance().query_io(Room.class, Conditions.build().add("id",room_id))
                .subscribe(new RxSubscriber<ArrayList<Room>>() {
                    @Override
                    public void _onNext(ArrayList<Room> rooms) {
                        if(rooms.size() > 0){
                            refreshGroupInfoCache(rooms.get(0));
                        }
                    }
                });
    }

    public static void refreshGroupInfoCache(Room room) {
        // Runs only when the SDK exists, connect has stored a user id and the SDK reports
        // CONNECTED. Otherwise the call is skipped without notice.
        if (RongIM.getInstance() != null && !TextUtils.isEmpty(IM_UERID) &&
                RongIM.getInstance().getCurrentConnectionStatus()
                        .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            // A null icon gives a group with no portrait URI instead of parsing null.
            Group group = new Group(room.id, room.name, room.icon == null ? null : Uri.parse(room.icon));
            try {//refreshGroupInfoCache 会抛出异常
                RongIM.getInstance().refreshGroupInfoCache(group);
            } catch (Exception e) {
                // The exception is logged and swallowed, so a failed refresh never reaches the
                // caller.
                Logger.e("refreshGroupInfoCache", e.toString());
            }
        }
    }

    public static void refreshGroupUserInfoCache(Member member) {
        // The display name falls back from member.name to member.customer.name and then to an
        // empty string.
        GroupUserInfo groupUserInfo = new GroupUserInfo(
                member.room_id,
                member.customer_id,
                TextUtils.isEmpty(member.name) ? (member.customer != null ? member.customer.name : "") : member.name);
        // Exceptions from the SDK are logged and dropped.
        try {
            RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
        } catch (Exception e) {
            Logger.e("refreshGroupUserInfoCache", e.toString());
        }
    }

    /**
     * 创建融云群聊
     *
     * @return
     */
    public static Observable<RongyunRoom> createGroupChat(Room room) {
        // Wraps the app room in a RongyunRoom, saves it through BlockNewApi and emits the saved
        // record.
        RongyunRoom rongYunRoom = new RongyunRoom(room);
        return BlockNewApi.getInstance().save_new(rongYunRoom);
    }

    /**
     * 加入群聊
     *
     * @param customer_id
     * @param customer_name
     * @param room
     * @return
     */
    public static Observable<String> joinGroupChat(String customer_id, String customer_name, Room room) {
        Logger.e("joinGroupChat","joinGroupChat");
        // A room with a delete_time is treated as dissolved and fails at once with a MyException.
        if(room.delete_time != null) return Observable.error(new MyException("该群已解散"));
        // Looks for an existing RongyunRoom for this room and creates one first if there is none.
        // Both branches set room.rongyunroom before saving the member, and both emit the member's
        // room_id.
        return BlockNewApi.getInstance().query_new(RongyunRoom.class, Conditions.build("room_id",room.id))
                .flatMap(rongYunRooms -> {
                    if(rongYunRooms == null || rongYunRooms.size() <= 0){
                        return createGroupChat(room).flatMap(rongYunRoom -> {
                            room.rongyunroom = rongYunRoom;
                            return createGroupMember(customer_id,customer_name,room);
                        }).map(member -> member.room_id);
                    }else{
                        // With several matches only the first one is used.
                        room.rongyunroom = rongYunRooms.get(0);
                        return createGroupMember(customer_id,customer_name,room).map(member -> member.room_id);
                    }
                });
    }

    /**
     * 打开群聊
     *
     * @param context 上下文
     * @param roomId  聊天室Id
     * @param title   聊天室名称
     */
    public static void openJoinGroupChat(Context context, String roomId, String title) {
        RongIM.getInstance().startGroupChat(context, roomId, title);
    }

    public static void openPrivateChat(Activity activity, String targetId, String title) {
        RongIM.getInstance().startPrivateChat(activity, targetId, title);
    }

    /**
     * 打开群聊
     *
     * @param context 上下文
     * @param roomId  聊天室Id
     * @param title   聊天室名称
     */
    public static void openGameChat(Activity context, String roomId, String title, String coin) {
        // A null context or empty roomId throws IllegalArgumentException, and a missing
        // RongContext throws ExceptionInInitializerError, before any intent is built.
        if (context == null || TextUtils.isEmpty(roomId))
            throw new IllegalArgumentException();
        if (RongContext.getInstance() == null) {
            throw new ExceptionInInitializerError("RongCloud SDK not init");
        }
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", roomId).appendQueryParameter("title", title)
                .appendQueryParameter("type", coin)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * 打开私聊
     *
     * @param context 上下文
     * @param roomId  聊天室Id
     * @param title   聊天室名称
     */
    public static void openBtcChat(Activity context, String roomId, String title, String type, String id) {
        // Same argument and SDK checks as openGameChat.
        if (context == null || TextUtils.isEmpty(roomId))
            throw new IllegalArgumentException();
        if (RongContext.getInstance() == null) {
            throw new ExceptionInInitializerError("RongCloud SDK not init");
        }
        // Private-conversation URI: coin is always btc, sub_title carries type and bid carries id,
        // alongside targetId and title.
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", roomId).appendQueryParameter("title", title)
                .appendQueryParameter("coin", "btc").appendQueryParameter("sub_title",type)
                .appendQueryParameter("bid",id)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void deleteGroupChat(Activity context, String targetId) {
    }

    /**
     * 创建群成员
     *
     * @param customer_id
     * @param customer_name
     * @param room
     * @return
     */
    private static Observable<Member> createGroupMember(String customer_id, String customer_name, Room room) {
        // Saves a new Member for the customer in the room, with 1 as the fourth constructor
        // argument.
        return BlockNewApi.getInstance().save_new(new Member(customer_id, customer_name, room.id, 1))
                .map(member -> {
                    // Only when the new member is the current user are the local GroupManager
                    // copies of member and room synced and an RxBusEvent_Book posted for
                    // listeners.
                    if (customer_id.equals(BlockNewApi.getMeId())) {
                        GroupManager.getInstance().synchMember(member);
                        GroupManager.getInstance().synchRoom(room);
                        RxBus.getInstance().post(new RxBusEvent_Book());
                    }
                    return member;
                });
    }

    /**
     * 获取加入群聊列表
     *
     * @return
     */
    public static Observable<ArrayList<Room>> getJoinGroupChat() {
        // Runs two queries: first the current user's Member rows, then the Rooms whose id is in
        // the collected room_id list.
        return BlockNewApi.getInstance()
                .query_new(Member.class, Conditions.build().add("customer_id", BlockNewApi.getMeId()))
                .flatMap(members -> {
                    Conditions conditions = Conditions.build();
                    ArrayList<String> list = new ArrayList<>();
                    for (Member member : members) {
                        list.add(member.room_id);
                    }
                    conditions.add("id", list);
                    return BlockNewApi.getInstance().query_custom(Room.class, conditions);
                });
    }

    /**
     * connectionStatus carries the conversation type. Only red packet, share and gift messages are
     * handled: each first saves a Chat record with a text and a value, and the IM message is sent
     * only after that save emits. Any other IMMessage subclass is neither saved nor sent, and its
     * callback is never called.
     */
    public static void SendChat(IMMessage msg, String roomId, Conversation.ConversationType connectionStatus, IRongCallback.ISendMessageCallback sendMessageCallback) {
        Observable<Chat> observable = null;
        if (msg instanceof RedMessage) {
            Chat chat = new Chat();
            chat.room_id = roomId;
            chat.content = "发了一个红包";
            chat.customer_id = BlockNewApi.getInstance().getmMe().id;
            // Values across the branches: red packet 10, share 5, gifts 100 to 4000 by equip_type.
            chat.value = 10;
            observable = BlockNewApi.getInstance().save_new(chat);
        } else if (msg instanceof ShareMessage) {
            Chat chat = new Chat();
            chat.room_id = roomId;
            chat.content = "转发了一个分享";
            chat.customer_id = BlockNewApi.getInstance().getmMe().id;
            chat.value = 5;
            observable = BlockNewApi.getInstance().save_new(chat);
        } else if (msg instanceof GiftMessage) {
            GiftParams giftParams = new GiftParams(((GiftMessage) msg).getContent());
            Chat chat = new Chat();
            chat.room_id = roomId;
            chat.customer_id = BlockNewApi.getInstance().getmMe().id;
            // equip_type 1, 2, 3 and 4 map to values 100, 500, 1000 and 4000. Any other type
            // leaves content and value at the Chat defaults, and the record is still saved.
            switch (giftParams.getEquip_type()) {
                case 1:
                    chat.content = "购买了一枚金币";
                    chat.value = 100;
                    break;
                case 2:
                    chat.content = "购买了幸运之星";
                    chat.value = 500;
                    break;
                case 3:
                    chat.content = "购买了旺势金牛";
                    chat.value = 1000;
                    break;
                case 4:
                    chat.content = "购买了财神到";
                    chat.value = 4000;
                    break;
            }
            observable = BlockNewApi.getInstance().save_new(chat);
        }
        if (observable != null) {
            // A failed save goes to RxSubscriber's default error handling, and the message is not
            // sent.
            observable.subscribe(new RxSubscriber<Chat>() {
                @Override
                public void _onNext(Chat chat) {
                    IMUtil.sendMessage(msg, roomId, connectionStatus, sendMessageCallback);
                }

                @Override
                public void _onError(Throwable e) {
                    super._onError(e);
                }
            });
        }

    }

    public static void SendImageChat(ImageMessage msg, String roomId, Conversation.ConversationType connectionStatus, RongIMClient.SendImageMessageCallback sendMessageCallback) {
        Observable<Chat> observable = null;
        // A non-null msg always passes this check, so each image gets a share Chat worth 5 before
        // sending; a null msg fails it and nothing happens.
        if (msg instanceof ImageMessage) {
            Chat chat = new Chat();
            chat.room_id = roomId;
            chat.content = "转发了一个分享";
            chat.customer_id = BlockNewApi.getInstance().getmMe().id;
            chat.value = 5;
            observable = BlockNewApi.getInstance().save_new(chat);
        }
        if (observable != null) {
            // The image is sent only after the Chat save emits.
            observable.subscribe(new RxSubscriber<Chat>() {
                @Override
                public void _onNext(Chat chat) {
                    IMUtil.sendImageMessage(msg, roomId, connectionStatus, sendMessageCallback);
                }

                @Override
                public void _onError(Throwable e) {
                    super._onError(e);
                }
            });
        }
    }

    public static void sendMessage(IMMessage msg, String roomId, Conversation.ConversationType connectionStatus, IRongCallback.ISendMessageCallback sendMessageCallback) {
        // Wraps the content for the target and conversation type, then passes msg.getContent() as
        // the push content with no push data.
        Message message = Message.obtain(roomId, connectionStatus, msg);
        RongIM.getInstance().sendMessage(message, msg.getContent(), null, sendMessageCallback);
    }

    public static void sendImageMessage(ImageMessage msg, String roomId, Conversation.ConversationType connectionStatus, RongIMClient.SendImageMessageCallback sendMessageCallback) {
        // Sends directly through the SDK with no Chat record; the two nulls are the push content
        // and push data.
        RongIM.getInstance().sendImageMessage(connectionStatus, roomId, msg, null, null, sendMessageCallback);
    }


    public interface sendMessageCallback {

    }

}
