/*
 * Wraps one shared Dao, backed by an OkHttp data source, in a lazily created singleton that the
 * rest of the app uses for every remote read, write, login and upload. The constructor registers
 * each model class and its belongsTo/hasMany links once, before any request can run. The query,
 * save and destroy wrappers cast the Dao's untyped Model results to the caller's type and pick the
 * threads: most deliver on the Android main thread, and the _io and _new variants start work on
 * RxJava's io or new-thread scheduler. Login requests all funnel into one private chain that ends
 * by storing the signed-in Customer in BlockNewApplication and SpDao and announcing it on RxBus.
 * loginFlatMap and the wallet lookup in setmMe then fill in more of that shared customer.
 */
package org.dalrorix.blocknew;

import android.text.TextUtils;

import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;

import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Dao;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.dao.OkHttpDataSource;
import org.dalrorix.blocknew.dao.ProgressListener;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.im.IMUtil;
import org.dalrorix.blocknew.models.Account;
import org.dalrorix.blocknew.models.Audit;
import org.dalrorix.blocknew.models.Author;
import org.dalrorix.blocknew.models.Bet;
import org.dalrorix.blocknew.models.Bid;
import org.dalrorix.blocknew.models.BlankProof;
import org.dalrorix.blocknew.models.Bulletin;
import org.dalrorix.blocknew.models.Certificate;
import org.dalrorix.blocknew.models.Certify;
import org.dalrorix.blocknew.models.Chat;
import org.dalrorix.blocknew.models.Chatter;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.Comment;
import org.dalrorix.blocknew.models.Config;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Deal;
import org.dalrorix.blocknew.models.Deposit;
import org.dalrorix.blocknew.models.Directory;
import org.dalrorix.blocknew.models.Envelope;
import org.dalrorix.blocknew.models.Exchange;
import org.dalrorix.blocknew.models.Favorable;
import org.dalrorix.blocknew.models.Friend;
import org.dalrorix.blocknew.models.Game;
import org.dalrorix.blocknew.models.GameCategory;
import org.dalrorix.blocknew.models.Gift;
import org.dalrorix.blocknew.models.Gold;
import org.dalrorix.blocknew.models.Group;
import org.dalrorix.blocknew.models.Invitation;
import org.dalrorix.blocknew.models.Join;
import org.dalrorix.blocknew.models.MakeCoin;
import org.dalrorix.blocknew.models.Media;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Notification;
import org.dalrorix.blocknew.models.Operation;
import org.dalrorix.blocknew.models.Passcode;
import org.dalrorix.blocknew.models.Player;
import org.dalrorix.blocknew.models.Poster;
import org.dalrorix.blocknew.models.Price;
import org.dalrorix.blocknew.models.Project;
import org.dalrorix.blocknew.models.Proof;
import org.dalrorix.blocknew.models.ProofCategory;
import org.dalrorix.blocknew.models.Recommend;
import org.dalrorix.blocknew.models.Result;
import org.dalrorix.blocknew.models.RongyunCustomer;
import org.dalrorix.blocknew.models.RongyunRoom;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.models.Round;
import org.dalrorix.blocknew.models.Secure;
import org.dalrorix.blocknew.models.Service;
import org.dalrorix.blocknew.models.Share;
import org.dalrorix.blocknew.models.Suggestion;
import org.dalrorix.blocknew.models.Taken;
import org.dalrorix.blocknew.models.Topic;
import org.dalrorix.blocknew.models.Version;
import org.dalrorix.blocknew.models.Viewer;
import org.dalrorix.blocknew.models.Wallet;
import org.dalrorix.blocknew.models.Withdraw;
import org.dalrorix.blocknew.models.WithdrawPassword;
import org.dalrorix.blocknew.models.mall.GoodsCartManager;
import org.dalrorix.blocknew.models.mall.Order;
import org.dalrorix.blocknew.models.mall.ShopCustomer;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Logout;
import org.dalrorix.blocknew.utils.bus.RxBusEvent_Success;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class BlockNewApi {

    /**
     * Default row limit passed to the Dao whenever a caller gives none, so a plain query(clazz,
     * conditions) asks for at most 4 records.
     */
    private static final int QUERY_SIZE = 4;

    /**
     * Created on the first getInstance call and kept for the life of the process, so every caller
     * shares one Dao and one set of registered schemas.
     */
    private static BlockNewApi mInstance = null;
    private Dao mDao = null;
    /**
     * Only read and written through isFirst() and setFirst(). Nothing in this class sets it, so it
     * stays false until a caller does.
     */
    private boolean isFirst = false;//是否第一次启动
    public static boolean fristlogin = false;

    /**
     * Private so the singleton is the only instance. Every schema is registered here, before
     * getInstance returns, so no query can reach the Dao before its model classes and relations
     * are known.
     */
    private BlockNewApi() {
        mDao = new Dao(new OkHttpDataSource(LocalConfig.BASE_URL));
        mDao.addSchema(Account.class);
        mDao.addSchema(Audit.class);
        mDao.addSchema(Media.class);
        mDao.addSchema(Customer.class);
        mDao.addSchema(Author.class);
        // belongsTo and hasMany chain on the schema that addSchema returns, so several relations
        // can be declared for one class in a single statement.
        mDao.addSchema(Topic.class).belongsTo(Author.class);
        mDao.addSchema(Coin.class);
        mDao.addSchema(Price.class).belongsTo(Coin.class);
        mDao.addSchema(Room.class);
        mDao.addSchema(Favorable.class);
        mDao.addSchema(Chat.class).belongsTo(Customer.class).belongsTo(Media.class);
        mDao.addSchema(Comment.class).belongsTo(Customer.class);
        mDao.addSchema(Exchange.class).hasMany(Price.class);
        mDao.addSchema(RongyunRoom.class);
        mDao.addSchema(RongyunCustomer.class);
        mDao.addSchema(Member.class).belongsTo(Customer.class).belongsTo(Group.class);
        mDao.addSchema(Invitation.class);
        mDao.addSchema(Recommend.class).belongsTo(Customer.class);
        mDao.addSchema(Config.class);
        mDao.addSchema(Version.class);
        mDao.addSchema(Suggestion.class);
        mDao.addSchema(Friend.class);
        mDao.addSchema(Gold.class).belongsTo(Customer.class);
        mDao.addSchema(Passcode.class);
        mDao.addSchema(Withdraw.class);
        mDao.addSchema(Order.class);
        mDao.addSchema(Envelope.class).belongsTo(Customer.class).belongsTo(Coin.class);
        // Taken links to Envelope, Customer and Coin. All three are registered on earlier lines,
        // so each relation names a class the Dao already holds.
        mDao.addSchema(Taken.class).belongsTo(Envelope.class).belongsTo(Customer.class).belongsTo(Coin.class);
        mDao.addSchema(Gift.class);
        mDao.addSchema(Certificate.class);
        mDao.addSchema(Proof.class);
        mDao.addSchema(Share.class);
        mDao.addSchema(Directory.class);
        mDao.addSchema(Bulletin.class);
        mDao.addSchema(Certify.class);
        mDao.addSchema(Project.class);
        mDao.addSchema(Wallet.class).belongsTo(Coin.class);
        mDao.addSchema(Poster.class).belongsTo(Room.class).belongsTo(Coin.class);
        mDao.addSchema(Viewer.class);
        mDao.addSchema(Group.class);
        mDao.addSchema(Operation.class);

        mDao.addSchema(BlankProof.class);
        mDao.addSchema(ProofCategory.class);
        mDao.addSchema(Join.class).belongsTo(Room.class).belongsTo(Customer.class);
        mDao.addSchema(Service.class);
        mDao.addSchema(WithdrawPassword.class);
        mDao.addSchema(Secure.class);
        mDao.addSchema(Deal.class);
        mDao.addSchema(Bid.class).belongsTo(Customer.class);
        mDao.addSchema(Deposit.class);
        mDao.addSchema(MakeCoin.class);
        mDao.addSchema(Chatter.class).belongsTo(Customer.class).belongsTo(Coin.class);
        mDao.addSchema(GameCategory.class);
        mDao.addSchema(Game.class);
        mDao.addSchema(Round.class);
        mDao.addSchema(Bet.class).belongsTo(Customer.class);
        mDao.addSchema(Result.class);
        mDao.addSchema(Player.class).belongsTo(Customer.class);
        mDao.addSchema(Notification.class);
    }

    /**
     * synchronized so two threads calling at the same moment, such as a main-thread caller and an
     * RxJava worker, cannot each build a Dao. The lock is taken on every call, not only the first.
     */
    public synchronized static BlockNewApi getInstance() {
        if (mInstance == null) {
            mInstance = new BlockNewApi();
        }
        return mInstance;
    }

    /**
     * Returns an empty string instead of null while no customer is signed in. Callers such as
     * loginFlatMap pass this straight into a customer_id condition.
     */
    public static String getMeId() {
        if (getInstance().getmMe() != null) {
            return getInstance().getmMe().id;
        }
        return "";
    }

    /**
     * Both the customer and its invitation can be missing, since loginFlatMap may store null when
     * no Invitation row exists. Either gap gives an empty string.
     */
    public static String getInvitation_code() {
        if (getInstance().getmMe() != null) {
            if (getInstance().getmMe().invitation != null) {
                return getInstance().getmMe().invitation.code;
            }
        }
        return "";
    }

    /**
     * Title, like the current customer below, lives on the BlockNewApplication singleton, so every
     * screen reads the same value through this API.
     */
    public void setTitle(String title) {
        BlockNewApplication.getInstance().mTitle = title;
    }

    public String getTitle() {
        return BlockNewApplication.getInstance().mTitle;
    }

    /**
     * Reads the in-memory customer only. SpDao keeps a persisted copy, but it is not consulted
     * here.
     */
    public Customer getmMe() {
        return BlockNewApplication.getInstance().mMe;
    }

    /**
     * Publishes the customer in two stages. It is stored in memory and in SpDao at once, then a
     * wallet query for two coin ids runs on a new thread. When that query returns on the main
     * thread, it copies the balances onto the same object and stores it again. Until the wallet
     * query finishes, readers see the balances the customer arrived with. A failed query is only
     * logged, so the first stored copy stays.
     */
    public void setmMe(final Customer customer) {
        BlockNewApplication.getInstance().mMe = customer;
        SpDao.putCustomer(customer);
        // The two coin ids are fixed strings. The matching loop below compares against the same
        // literals, so both places must change together.
        List<String> coins = new ArrayList<String>();
        coins.add("e783617071814d9e856023b7e9aca8c4");
        coins.add("8f5205c873694a6cb31d759986c02bac");
        // The list of ids goes under a single coin_id condition, so both wallets come back in one
        // request rather than two.
        getInstance().query_new(Wallet.class, Conditions.build("customer_id", customer.id)
                .add("coin_id", coins)
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                wallets -> {
                    for (Wallet wallet : wallets) {
                        // equalsIgnoreCase lets an id that differs only in letter case still
                        // match. A wallet whose coin_id matches neither literal is ignored.
                        if (wallet.coin_id.equalsIgnoreCase("e783617071814d9e856023b7e9aca8c4")) {
                            customer.gold = wallet.quantity;
                        } else if (wallet.coin_id.equalsIgnoreCase("8f5205c873694a6cb31d759986c02bac")) {
                            // cash is an int, so the quantity is narrowed by the cast, while gold
                            // takes the quantity unchanged.
                            customer.cash = (int) wallet.quantity;
                        }
                    }
                    // Assigned again because another setmMe call may have replaced the field while
                    // the query was running. The last wallet result to arrive wins, and it is
                    // persisted with the filled-in balances.
                    BlockNewApplication.getInstance().mMe = customer;
                    SpDao.putCustomer(customer);
                },
                throwable -> Logger.e("setmMe", "wallet query error: " + throwable.getMessage())
        );
    }

    /**
     * Clears only the in-memory customer. The SpDao copy survives until loginOut clears it too.
     */
    public void clearMe() {
        BlockNewApplication.getInstance().mMe = null;
    }

    /**
     * The short overloads only fill in defaults. Missing conditions become Conditions.build(),
     * missing filters become Filters.build(), and the limit becomes QUERY_SIZE. All of them end in
     * the four-argument form below.
     */
    private <T extends Model> Observable<ArrayList<T>> query(Class<T> clazz, Filters filters) {
        return query(clazz, Conditions.build(), filters, QUERY_SIZE);
    }

    private <T extends Model> Observable<ArrayList<T>> query(Class<T> clazz, Conditions conditions) {
        return query(clazz, conditions, Filters.build(), QUERY_SIZE);
    }

    private <T extends Model> Observable<ArrayList<T>> query(Class<T> clazz, Conditions conditions, Filters filters) {
        return query(clazz, conditions, filters, QUERY_SIZE);
    }

    /**
     * The given limit goes into Filters.buildLastestPage(limit), which picks the page that is
     * requested.
     */
    private <T extends Model> Observable<ArrayList<T>> query(Class<T> clazz, Conditions conditions, int limit) {
        return query(clazz, conditions, Filters.buildLastestPage(limit), QUERY_SIZE);
    }

    /**
     * Core typed query. The Dao emits a List<Model>, which is copied into a new ArrayList<T> with
     * an unchecked cast, so a record of the wrong type only fails where the caller reads it. No
     * subscribeOn is set here; observeOn moves delivery to the main thread.
     */
    private <T extends Model> Observable<ArrayList<T>> query(Class<T> clazz, Conditions conditions, Filters filters, int limit) {
        return mDao.query(clazz, conditions, filters, limit).map(new Function<List<Model>, ArrayList<T>>() {
            @Override
            public ArrayList<T> apply(List<Model> ts) throws Exception {
                ArrayList<T> array = new ArrayList<T>();
                for (Model record : ts) {
                    array.add((T) record);
                }
                return array;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same defaults as the overloads above, plus withRoots. That list is handed to the Dao
     * unchanged so it can load the listed related classes with each record.
     */
    private <T extends Model> Observable<ArrayList<T>> query(Class<T> clazz, Filters filters, List<Class> withRoots) {
        return query(clazz, Conditions.build(), filters, QUERY_SIZE, withRoots);
    }

    private <T extends Model> Observable<ArrayList<T>> query(Class<T> clazz, Conditions conditions, List<Class> withRoots) {
        return query(clazz, conditions, Filters.build(), QUERY_SIZE, withRoots);
    }

    private <T extends Model> Observable<ArrayList<T>> query(Class<T> clazz, Conditions conditions, Filters filters, List<Class> withRoots) {
        return query(clazz, conditions, filters, QUERY_SIZE, withRoots);
    }

    private <T extends Model> Observable<ArrayList<T>> query(Class<T> clazz, Conditions conditions, int limit, List<Class> withRoots) {
        return query(clazz, conditions, Filters.buildLastestPage(limit), QUERY_SIZE, withRoots);
    }

    /**
     * Mirrors the five-argument query without roots. Only the Dao overload differs, and the
     * cast-copy and main-thread delivery are the same.
     */
    private <T extends Model> Observable<ArrayList<T>> query(Class<T> clazz, Conditions conditions, Filters filters, int limit, List<Class> withRoots) {
        return mDao.query(clazz, conditions, filters, limit, withRoots).map(new Function<List<Model>, ArrayList<T>>() {
            @Override
            public ArrayList<T> apply(List<Model> ts) throws Exception {
                ArrayList<T> array = new ArrayList<T>();
                for (Model record : ts) {
                    array.add((T) record);
                }
                return array;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The _custom variants add no subscribeOn. The request starts on the subscribing thread unless
     * the Dao's observable already switches, while results still arrive on the main thread.
     */
    public <T extends Model> Observable<ArrayList<T>> query_custom(Class<T> clazz, Conditions conditions, Filters filters, int limit, List<Class> withRoots) {
        return query(clazz, conditions, filters, limit, withRoots);
    }

    /**
     * subscribeOn(io) starts the request on RxJava's shared io pool. The observeOn inside query
     * still hands results to the main thread.
     */
    public <T extends Model> Observable<ArrayList<T>> query_io(Class<T> clazz, Conditions conditions, Filters filters, int limit, List<Class> withRoots) {
        return query(clazz, conditions, filters, limit, withRoots).subscribeOn(Schedulers.io());
    }

    /**
     * Like query_io, but each subscription gets its own fresh thread from Schedulers.newThread().
     */
    public <T extends Model> Observable<ArrayList<T>> query_new(Class<T> clazz, Conditions conditions, Filters filters, int limit, List<Class> withRoots) {
        return query(clazz, conditions, filters, limit, withRoots).subscribeOn(Schedulers.newThread());
    }

    /**
     * The four-argument public overloads drop withRoots and call the private query without
     * related-class loading.
     */
    public <T extends Model> Observable<ArrayList<T>> query_custom(Class<T> clazz, Conditions conditions, Filters filters, int limit) {
        return query(clazz, conditions, filters, limit);
    }

    public <T extends Model> Observable<ArrayList<T>> query_io(Class<T> clazz, Conditions conditions, Filters filters, int limit) {
        return query(clazz, conditions, filters, limit).subscribeOn(Schedulers.io());
    }

    public <T extends Model> Observable<ArrayList<T>> query_new(Class<T> clazz, Conditions conditions, Filters filters, int limit) {
        return query(clazz, conditions, filters, limit).subscribeOn(Schedulers.newThread());
    }

    /**
     * Filters-only form: matches all records, so query_custom(Coin.class, f) is the same as
     * query_custom(Coin.class, Conditions.build(), f, 4).
     */
    public <T extends Model> Observable<ArrayList<T>> query_custom(Class<T> clazz, Filters filters) {
        return query_custom(clazz, Conditions.build(), filters, QUERY_SIZE);
    }

    public <T extends Model> Observable<ArrayList<T>> query_io(Class<T> clazz, Filters filters) {
        return query_io(clazz, Conditions.build(), filters, QUERY_SIZE);
    }

    public <T extends Model> Observable<ArrayList<T>> query_new(Class<T> clazz, Filters filters) {
        return query_new(clazz, Conditions.build(), filters, QUERY_SIZE);
    }

    public <T extends Model> Observable<ArrayList<T>> query_custom(Class<T> clazz, Conditions conditions) {
        return query_custom(clazz, conditions, Filters.build(), QUERY_SIZE);
    }

    public <T extends Model> Observable<ArrayList<T>> query_io(Class<T> clazz, Conditions conditions) {
        return query_io(clazz, conditions, Filters.build(), QUERY_SIZE);
    }

    public <T extends Model> Observable<ArrayList<T>> query_new(Class<T> clazz, Conditions conditions) {
        return query_new(clazz, conditions, Filters.build(), QUERY_SIZE);
    }

    public <T extends Model> Observable<ArrayList<T>> query_custom(Class<T> clazz, Conditions conditions, Filters filters) {
        return query_custom(clazz, conditions, filters, QUERY_SIZE);
    }

    public <T extends Model> Observable<ArrayList<T>> query_io(Class<T> clazz, Conditions conditions, Filters filters) {
        return query_io(clazz, conditions, filters, QUERY_SIZE);
    }

    public <T extends Model> Observable<ArrayList<T>> query_new(Class<T> clazz, Conditions conditions, Filters filters) {
        return query_new(clazz, conditions, filters, QUERY_SIZE);
    }

    /**
     * Here the limit is a plain argument and the filters default to Filters.build(). The private
     * query(clazz, conditions, int) overload, by contrast, turns the limit into a latest-page
     * filter.
     */
    public <T extends Model> Observable<ArrayList<T>> query_custom(Class<T> clazz, Conditions conditions, int limit) {
        return query_custom(clazz, conditions, Filters.build(), limit);
    }

    public <T extends Model> Observable<ArrayList<T>> query_io(Class<T> clazz, Conditions conditions, int limit) {
        return query_io(clazz, conditions, Filters.build(), limit);
    }

    public <T extends Model> Observable<ArrayList<T>> query_new(Class<T> clazz, Conditions conditions, int limit) {
        return query_new(clazz, conditions, Filters.build(), limit);
    }


    /**
     * Looks up one record by its id string; the parameter name does not restrict which model is
     * fetched. Work starts on a new thread, and no observeOn is added, so the value arrives on the
     * thread where the Dao emits, not on the main thread.
     */
    public <T extends Model> Observable<T> queryOne(Class<T> clazz, String blankProofId, int limit) {
        return mDao.queryOne(clazz, blankProofId, limit).map(new Function<Model, T>() {
            @Override
            public T apply(Model model) throws Exception {
                return (T) model;
            }
        }).subscribeOn(Schedulers.newThread());
    }

    public <T extends Model> Observable<T> queryOne(Class<T> clazz, String blankProofId) {
        return queryOne(clazz, blankProofId, QUERY_SIZE);
    }

    /**
     * Condition-based form of queryOne, with the same new-thread start and no hand-off to the main
     * thread.
     */
    public <T extends Model> Observable<T> queryOne(Class<T> clazz, Conditions conditions, int limit) {
        return mDao.queryOne(clazz, conditions, limit).map(new Function<Model, T>() {
            @Override
            public T apply(Model model) throws Exception {
                return (T) model;
            }
        }).subscribeOn(Schedulers.newThread());
    }

    public <T extends Model> Observable<T> queryOne(Class<T> clazz, Conditions conditions) {
        return queryOne(clazz, conditions, QUERY_SIZE);
    }

    /**
     * 验证验证码api
     */
    public Observable<String> verifyCaptcha(String mobile, String code) {
        return mDao.verifyCaptcha(mobile, code);
    }

    /**
     * 获取验证码api
     */
    public Observable<String> captcha() {
        return mDao.captcha();
    }

    /**
     * Passes the code to the Dao unchanged. No scheduler is set, so the subscriber's thread runs
     * the request.
     */
    public Observable<String> qrcode(String code) {
        return mDao.qrcode(code);
    }

    /**
     * Batch create helpers return the created records as the Dao emits them. Only createDirectory,
     * createFriend_new and updateFriend pick a scheduler; the rest run where they are subscribed.
     */
    public Observable<ArrayList<Member>> createMembers(ArrayList<Member> members) {
        return mDao.createMembers(members);
    }

    public Observable<ArrayList<Join>> createJoins(ArrayList<Join> joins) {
        return mDao.createJoins(joins);
    }

    public Observable<ArrayList<Operation>> createOperation(ArrayList<Operation> operations) {
        return mDao.createOperation(operations);
    }

    /**
     * Starts on the io pool but adds no observeOn, so results arrive off the main thread.
     */
    public Observable<ArrayList<Directory>> createDirectory(ArrayList<Directory> directories) {
        return mDao.createDirectory(directories).subscribeOn(Schedulers.io());
    }

    public Observable<ArrayList<Friend>> createFriend_new(ArrayList<Friend> friends) {
        return mDao.createFriend(friends).subscribeOn(Schedulers.newThread());
    }

    public Observable<ArrayList<Friend>> createFriend_custom(ArrayList<Friend> friends) {
        return mDao.createFriend(friends);
    }

    public Observable<ArrayList<Friend>> updateFriend(ArrayList<Friend> friends) {
        return mDao.updateFriend(friends).subscribeOn(Schedulers.newThread());
    }

    /**
     * Deletes the records matching conditions and filters. The removed records are cast-copied
     * into an ArrayList<T> as in query. Work starts on io and results arrive on the main thread.
     */
    public <T extends Model> Observable<ArrayList<T>> destroy(Class<T> clazz, Conditions conditions, Filters filters) {
        return mDao.destroyRoot(clazz, conditions, filters).map(new Function<List<Model>, ArrayList<T>>() {
            @Override
            public ArrayList<T> apply(List<Model> ts) throws Exception {
                ArrayList<T> array = new ArrayList<T>();
                for (Model model : ts) {
                    array.add((T) model);
                }
                return array;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Saves one record, then posts a "save" RxBusEvent carrying the returned copy. The post
     * happens inside map, on the thread where the Dao emits, so RxBus listeners see it before
     * observeOn hands the value to the caller on the main thread. The Dao's returned model is
     * passed on, not the argument.
     */
    private <T extends Model> Observable<T> save(T t) {
        return mDao.save(t).map(new Function<Model, T>() {
            @Override
            public T apply(Model model) throws Exception {
                T t = (T) model;
                RxBus.getInstance().post(new RxBusEvent<T>("save", t));
                return t;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The _custom, _io and _new suffixes keep the same meaning as for query: no subscribeOn, the
     * io pool, or a new thread.
     */
    public <T extends Model> Observable<T> save_custom(T t) {
        return save(t);
    }

    public <T extends Model> Observable<T> save_io(T t) {
        return save(t).subscribeOn(Schedulers.io());
    }

    public <T extends Model> Observable<T> save_new(T t) {
        return save(t).subscribeOn(Schedulers.newThread());
    }

    /**
     * Deletes one record and posts a "destroy" RxBusEvent with the Dao's returned model. No
     * scheduler is chosen, so both the request and the post run on the subscribing or emitting
     * thread.
     */
    public <T extends Model> Observable<T> destroy(T t) {
        return mDao.destroy(t).map(new Function<Model, T>() {
            @Override
            public T apply(Model model) throws Exception {
                T t = (T) model;
                RxBus.getInstance().post(new RxBusEvent<T>("destroy", t));
                return t;
            }
        });
    }

    /**
     * Counts matching records on a new thread. No observeOn is added, so the count arrives off the
     * main thread.
     */
    public Observable<Integer> count(Class clazz, Conditions condition) {
        return mDao.count(clazz, condition).subscribeOn(Schedulers.newThread());
    }

    /**
     * Same count with no scheduler, for callers already on a worker thread.
     */
    public Observable<Integer> count_custom(Class clazz, Conditions condition) {
        return mDao.count(clazz, condition);
    }

    /**
     * 获取验证码api
     */
    public Observable<String> sendSms(String phone) {
        // Starts the SMS request on a new thread and delivers its string response on the main
        // thread.
        return mDao.sendSms(phone).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The code and the password are both hashed with md5 before sending, while the mobile number
     * goes as typed. The resulting map follows the same login chain as every other sign-in.
     */
    public Observable<Boolean> loginByCode(String phone, String code, String password) {

        HashMap<String, String> args = new HashMap<String, String>();
        args.put("mobile", phone);
        args.put("code", encrypt(code));
        args.put("password", encrypt(password));
        return loginByCode(args).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Code-only login: the map has just mobile and the hashed code.
     */
    public Observable<Boolean> loginByCode(String phone, String code) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("mobile", phone);
        args.put("code", encrypt(code));
        return loginByCode(args).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Public entry to the shared private login chain for callers that build their own argument
     * map.
     */
    public Observable<Boolean> loginByCode(HashMap<String, String> args) {
        return login(args);
    }

    /**
     * Tries a silent login with the account saved in SpDao. With no saved account, or an empty
     * username or token, it emits false without any request. Otherwise the stored token is sent
     * as-is, without hashing.
     */
    public Observable<Boolean> loginByToken(RxFragmentActivity activity) {
        Account account = SpDao.getAccount();

        if (account == null) {
            return Observable.just(false);
        }
        if (StringUtil.isEmpty(account.username) || StringUtil.isEmpty(account.token)) {
            return Observable.just(false);
        }
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("username", account.username);
        args.put("token", account.token);
        return login(args);
    }

    /**
     * Sends the third-party profile fields under the server's key names. The openid becomes
     * channel_id and unionId becomes global_channel_id, then it goes through the same login chain.
     * None of these values are hashed.
     */
    public Observable<Boolean> loginByThird(RxFragmentActivity activity, String channel, String openid, String name, String photo, String sex, String unionId) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("channel", channel);
        args.put("channel_id", openid);
        args.put("name", name);
        args.put("avatar", photo);
        args.put("sex", sex);
        args.put("global_channel_id", unionId);
        return loginByCode(args);
    }


    /**
     * Post-login setup that assumes getmMe() already holds the signed-in customer. It first logs
     * the cart in with the customer id. It then loads the RongyunCustomer, Passcode and Invitation
     * rows for that id, stores the last two on the customer, and connects IM with the token. The
     * result is consumed here, so callers get no signal when it ends.
     */
    public void loginFlatMap() {
        Logger.e("loginFlatMap ", " ----> currentThread name :" + Thread.currentThread().getName());


        Logger.e("Observable<Boolean> loginByCode", " ----> customer success " + System.currentTimeMillis());
        GoodsCartManager.login(getMeId());//购物车登录
        // zip waits until all three queries have emitted once, then combines them. Each query
        // already delivers on the main thread, and the observeOn(io) calls move the combine step
        // back onto io threads.
        Observable.zip(
                query(RongyunCustomer.class, Conditions.build("customer_id", getMeId())).observeOn(Schedulers.io()),
                query(Passcode.class, Conditions.build("customer_id", getMeId())).observeOn(Schedulers.io()),
                query(Invitation.class, Conditions.build("customer_id", getMeId())).observeOn(Schedulers.io()),
                new Function3<ArrayList<RongyunCustomer>, ArrayList<Passcode>, ArrayList<Invitation>, List<Object>>() {
                    @Override
                    public List<Object> apply(ArrayList<RongyunCustomer> rongyunCustomers, ArrayList<Passcode> passcodes, ArrayList<Invitation> invitations) {
                        Logger.e("loginFlatMap Observable.zip", " ----> currentThread name :" + Thread.currentThread().getName());

                        // Builds a fixed three-slot list, with slot 0 for the IM customer, slot 1
                        // for the passcode and slot 2 for the invitation. An empty or null result
                        // puts null in its slot so the positions never shift.
                        List<Object> objects = new ArrayList<>();

                        // Only the first row is kept. If the server returns two passcodes for one
                        // customer, the second is dropped.
                        if (rongyunCustomers != null && rongyunCustomers.size() > 0) {
                            objects.add(rongyunCustomers.get(0));
                        } else {
                            objects.add(null);
                        }

                        if (passcodes != null && passcodes.size() > 0) {
                            objects.add(passcodes.get(0));
                        } else {
                            objects.add(null);
                        }


                        if (invitations != null && invitations.size() > 0) {
                            objects.add(invitations.get(0));
                        } else {
                            objects.add(null);
                        }

                        return objects;
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<Object>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(List<Object> objects) {
                        // The slot order set in the zip function decides these casts. Reordering
                        // the zip sources without changing these indexes would store the wrong
                        // type or fail the cast. A null slot clears the field on the customer.
                        getmMe().passcode = (Passcode) objects.get(1);
                        getmMe().invitation = (Invitation) objects.get(2);
                        RongyunCustomer rongyunCustomer = (RongyunCustomer) objects.get(0);

                        Logger.e("Observable<Boolean> loginByCode", " ----->  " + System.currentTimeMillis() + "   rongyunCustomerObservable.observeOn");

                        // The token is set before connect() is called, and connect's Boolean
                        // observable becomes the chain's only output.
                        IMUtil.setImToken(rongyunCustomer.token);
                        return IMUtil.connect();
                    }
                })
                .subscribe(new RxSubscriber<Boolean>() {
                               @Override
                               public void _onError(Throwable e) {
                                   super._onError(e);
                               }

                               @Override
                               public void _onNext(Boolean aBoolean) {

                               }
                           }
                );


    }

    /**
     * Username login: only the password is hashed, and the username is sent as typed.
     */
    public Observable<Boolean> loginByPassword(String username, String password) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("username", username);
        args.put("password", encrypt(password));
        return loginByCode(args).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reuses the code-plus-password login call. With the same phone and code, the request is
     * identical to loginByCode(phone, code, password).
     */
    public Observable<Boolean> updatePasswordByCode(String phone, String code, String password) {
        return loginByCode(phone, code, password);
    }

    /**
     * Returns the Dao's sum of the named field over matching records, with no scheduler chosen.
     */
    public Observable<Integer> sum(Class clazz, String value, Conditions condition) {
        return mDao.sum(clazz, value, condition);
    }

    /**
     * Looks up the signed-in customer's RongyunCustomer by customer_id and emits only its token.
     * The request starts on a new thread, as queryOne sets.
     */
    public Observable<String> getIMtoken() {
        return queryOne(RongyunCustomer.class, Conditions.build("customer_id", BlockNewApi.getMeId()))
                .map(new Function<RongyunCustomer, String>() {
                    @Override
                    public String apply(RongyunCustomer rongyunCustomer) throws Exception {
                        return rongyunCustomer.token;
                    }
                });
    }

    /**
     * Shared login chain. The Dao login yields an Account, and a bonus Audit may be claimed. The
     * Customer is then fetched by account.customer_id, and its Service and Secure records are
     * attached. setmMe then stores it and RxBus announces it, and the chain emits true. Any
     * failing step ends the chain with an error instead of false.
     */
    private Observable<Boolean> login(HashMap<String, String> args) {
        Logger.e("服务器统一登录入口", "======>" + System.currentTimeMillis());

        return mDao.login(args)
                .flatMap(new Function<Account, Observable<Customer>>() {
                    @Override
                    public Observable<Customer> apply(final Account account) {
                        HashMap<String, String> coinsFilter = new HashMap<String, String>();
                        // Builds {"$gt": "0"} as the value for the coins condition, so only audits
                        // with a positive coin count are fetched, and Filters.buildLastestLimit(1)
                        // keeps just the newest one.
                        coinsFilter.put("$gt", "0");
                        return query_custom(Audit.class, Conditions.build("customer_id", account.customer_id)
                                .add("coins", coinsFilter), Filters.buildLastestLimit(1))
                                .flatMap(new Function<ArrayList<Audit>, Observable<Audit>>() {
                                    @Override
                                    public Observable<Audit> apply(ArrayList<Audit> audits) throws Exception {
                                        // Claims the bonus at most once. For example, an audit
                                        // with coins 50 and claimed 0 is set to claimed 1 and
                                        // saved, and the save also posts a "save" RxBusEvent. An
                                        // audit with claimed 1, or no audit at all, is replaced by
                                        // an empty Audit so the chain still has a value to pass
                                        // on.
                                        if (audits.size() > 0) {
                                            Audit audit = audits.get(0);
                                            if (audit.coins > 0 && 0 == audit.claimed) {
                                                audit.claimed = 1;
                                                return BlockNewApi.getInstance().save_custom(audit);
                                            } else {
                                                return Observable.just(new Audit());
                                            }
                                        } else {
                                            return Observable.just(new Audit());
                                        }
                                    }

                                })
                                .flatMap(new Function<Audit, Observable<Customer>>() {
                                    @Override
                                    public Observable<Customer> apply(Audit audit) {
                                        // Only a saved audit is expected to carry an id, so the
                                        // toast shows only after a real claim. For the example
                                        // above it would read with 50 in the message.
                                        if (!TextUtils.isEmpty(audit.id)) {
                                            // The toast is sent through a separate main-thread
                                            // observable because this step may run on a worker
                                            // thread. It is not awaited, so the customer lookup
                                            // below continues at once.
                                            Observable.just(audit.coins).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Integer>() {
                                                @Override
                                                public void _onNext(Integer integer) {
                                                    ToastUtil.show("登入成功，送" + integer + "牛刀");
                                                }

                                                @Override
                                                public void _onError(Throwable t) {


                                                }
                                            });
                                        }

                                        // The customer comes from the account's customer_id, not
                                        // from the audit, so it is fetched whether or not a bonus
                                        // was claimed.
                                        return BlockNewApi.getInstance().queryOne(Customer.class, account.customer_id);
                                    }

                                });
                    }
                })
                .flatMap(new Function<Customer, Observable<Customer>>() {
                    @Override
                    public Observable<Customer> apply(Customer customer) {
                        // The first Service row, if any, is attached. When none exists, the field
                        // keeps whatever the fetched customer already had.
                        return query_custom(Service.class, Conditions.build("customer_id", customer.id))
                                .map(new Function<ArrayList<Service>, Customer>() {
                                    @Override
                                    public Customer apply(ArrayList<Service> services) throws Exception {
                                        if (services.size() > 0) {
                                            customer.service = services.get(0);
                                        }
                                        return customer;
                                    }
                                });
                    }
                })
                .flatMap(new Function<Customer, Observable<Customer>>() {
                    @Override
                    public Observable<Customer> apply(Customer customer) {
                        // Same pattern for Secure, but through query_new, so this lookup starts on
                        // a new thread while the Service lookup above uses no scheduler.
                        return query_new(Secure.class, Conditions.build("customer_id", customer.id))
                                .map(new Function<ArrayList<Secure>, Customer>() {
                                    @Override
                                    public Customer apply(ArrayList<Secure> secures) throws Exception {
                                        if (secures.size() > 0) {
                                            customer.secure = secures.get(0);
                                        }
                                        return customer;
                                    }
                                });
                    }
                })
                .map(new Function<Customer, Boolean>() {
                    @Override
                    public Boolean apply(Customer customer) {
                        Logger.e("login", "========>" + Thread.currentThread().getName());

                        // setmMe persists the customer and starts its wallet refresh, so gold and
                        // cash may update shortly after this chain has already emitted true.
                        BlockNewApi.getInstance().setmMe(customer);
                        // A customer_update event carries the new customer to listeners, then a
                        // separate success event follows it.
                        RxBus.getInstance().post(new RxBusEvent<Customer>("customer_update", customer));
                        RxBus.getInstance().post(new RxBusEvent_Success());
                        return true;
                    }
                })
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        Logger.e("服务器统一登录入口 end", "======>" + System.currentTimeMillis());


                    }
                })
                .doAfterNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        RxBus.getInstance().post(new RxBusEvent_Logout());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    //shop/start

    public void loginShop() {
        MallDao.getInstance().getUserId(getMeId())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new RxSubscriber<ShopCustomer>() {
                    @Override
                    public void _onNext(ShopCustomer shopCustomer) {
                        Logger.e("--------", "shopCustomer.uid: " + shopCustomer.uid);
                    }
                });
    }

    //shop/end

    //media/*start*/
    public Observable<String> qiuNiuToken() {
        // Fetches an upload token as a string on a new thread; no observeOn is added.
        return mDao.qiuNiuToken().subscribeOn(Schedulers.newThread());
    }

    /**
     * Always labels the file as image/jpeg, whatever its real format, and starts the upload on a
     * new thread.
     */
    public Observable<Media> uploadImage(File file) {
        return mDao.upload(MediaType.parse("image/jpeg"), file).subscribeOn(Schedulers.newThread());
    }

    /**
     * The caller chooses the media type and the thread; no scheduler is applied.
     */
    public Observable<Media> uploadFile(File file, MediaType mediaType) {
        return mDao.upload(mediaType, file);
    }

    /**
     * Same upload with a listener passed through to the Dao for progress callbacks.
     */
    public Observable<Media> uploadFile(File file, MediaType mediaType, ProgressListener progressListener) {
        return mDao.upload(mediaType, file, progressListener);
    }
    //media

    public Observable<String> getQQUnionid(String access_token) {
        return mDao.getQQUnionid(access_token);
    }


    public Observable<String> postUrl(String url) {
        return mDao.postUrl(url);
    }

    /**
     * Passes the password to the Dao as given; unlike the login helpers, nothing here hashes it.
     */
    public Observable<String> createPassword(String customer_id, String under_id, String password, String type) {
        return mDao.createPassword(customer_id, under_id, password, type);
    }

    public Observable<String> updatePassword(String customer_id, String password, String new_password) {
        return mDao.updatePassword(customer_id, password, new_password);
    }

    public Observable<String> comparePassword(String customer_id, String password) {
        return mDao.comparePassword(customer_id, password);
    }

    /**
     * All login hashing goes through this one method, so changing the scheme here changes every
     * hashed login field together.
     */
    private String encrypt(String from) {
        return md5(from);
    }

    /**
     * Hashes the UTF-8 bytes of s with MD5 and returns toHex of the 16-byte digest, which is 32
     * uppercase hex characters.
     */
    public static String md5(String s) {
        String ret;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            ret = toHex(md.digest(s.getBytes("utf-8")));
        } catch (Exception e) {
            ret = s;
        }
        return ret;
    }

    /**
     * Writes each byte as two uppercase hex digits, high nibble first. The & 0x0f undoes sign
     * extension: the byte 0xAA is -86, -86 >> 4 gives -6, and -6 & 0x0f gives 10, so the pair is
     * "AA". Likewise 0x3A gives "3A".
     */
    public static String toHex(byte[] bytes) {
        final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
        // Capacity is exactly two characters per byte, so the builder never has to grow.
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }

    /**
     * Plain accessors for the isFirst flag, which lives only on this singleton and is not
     * persisted here.
     */
    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    /**
     * Signs out by clearing the saved account and customer in SpDao and the in-memory customer.
     * After this, loginByToken finds no account and emits false until a new login stores one.
     */
    public void loginOut() {
        SpDao.clearAccount();
        SpDao.clearCustomer();
        mDao.setDataSource(null);
        clearMe();
    }
}
