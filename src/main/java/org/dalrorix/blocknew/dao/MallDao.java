/*
 * Wraps the shop server's PHP endpoints as RxJava observables for accounts, games, goods, carts,
 * addresses, orders, payments and activities. Each public method builds a parameter map or request
 * object and sends it through one of the private post or get helpers. Each helper makes a new
 * OkHttpDataSource against the shop base URL. Most methods then map the response string to models,
 * either with Gson directly or through the two getModelList parsers, and usually switch delivery
 * to the Android main thread. The only shared state is the lazily created singleton and the
 * ShopCustomer cached by getUserId and read back by getMe.
 */
package org.dalrorix.blocknew.dao;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.dalrorix.blocknew.common.LocalConfig;
import org.dalrorix.blocknew.localmodels.JoinData;
import org.dalrorix.blocknew.models.AnswerListBean;
import org.dalrorix.blocknew.models.BannerData;
import org.dalrorix.blocknew.models.Equip;
import org.dalrorix.blocknew.models.Equipment;
import org.dalrorix.blocknew.models.HotEvent;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Poster;
import org.dalrorix.blocknew.models.Topic;
import org.dalrorix.blocknew.models.mall.ActivityOrderRequest;
import org.dalrorix.blocknew.models.mall.ActivityOrderResult;
import org.dalrorix.blocknew.models.mall.ActivityResult;
import org.dalrorix.blocknew.models.mall.DeliveryAddress;
import org.dalrorix.blocknew.models.mall.DeliveryAddressResult;
import org.dalrorix.blocknew.models.mall.Event;
import org.dalrorix.blocknew.models.mall.Game;
import org.dalrorix.blocknew.models.mall.GameBean;
import org.dalrorix.blocknew.models.mall.GameH5Bean;
import org.dalrorix.blocknew.models.mall.GameHomeBean;
import org.dalrorix.blocknew.models.mall.GameRecordBean;
import org.dalrorix.blocknew.models.mall.Goods;
import org.dalrorix.blocknew.models.mall.GoodsAttr;
import org.dalrorix.blocknew.models.mall.GoodsAttrDetails;
import org.dalrorix.blocknew.models.mall.GoodsCart;
import org.dalrorix.blocknew.models.mall.GoodsCartRequest;
import org.dalrorix.blocknew.models.mall.GoodsCartResult;
import org.dalrorix.blocknew.models.mall.GoodsSimple;
import org.dalrorix.blocknew.models.mall.InfoItemBean;
import org.dalrorix.blocknew.models.mall.Order;
import org.dalrorix.blocknew.models.mall.OrderRequest;
import org.dalrorix.blocknew.models.mall.OrderResult;
import org.dalrorix.blocknew.models.mall.PayResult;
import org.dalrorix.blocknew.models.mall.Result;
import org.dalrorix.blocknew.models.mall.ShippingFeeRequest;
import org.dalrorix.blocknew.models.mall.ShippingFeeResult;
import org.dalrorix.blocknew.models.mall.Shop;
import org.dalrorix.blocknew.models.mall.ShopCustomer;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.StringUtil;
import org.dalrorix.blocknew.utils.common.ToastUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from the static singleton and the cached customer, so every request is
 * independent and may run concurrently.
 */
public class MallDao {

	private static final String TAG = "MallDao";

	/**
	 * Created on first call to getInstance and kept for the life of the process.
	 */
	private static MallDao mInstance;
	private MallDao() {}

	/**
	 * Synchronized so two threads racing on the first call cannot each create a separate instance.
	 */
	public static synchronized MallDao getInstance() {
		if (mInstance == null)
			mInstance = new MallDao();
		return mInstance;
	}

	/**
	 * Static, so the cached customer is shared by every caller. It stays null until getUserId
	 * receives a non-empty response.
	 */
	private static ShopCustomer shopCustomer;

	/**
	 * Returns whatever the last successful getUserId stored, which is null before any such call
	 * and is not refreshed on its own.
	 */
	public ShopCustomer getMe() {
		return shopCustomer;
	}

	/**
	 * Subscribes on a fresh thread per request, so the network call runs off the caller's thread.
	 * Callers that touch views must still observe on the main thread, which most public methods
	 * do.
	 */
	private Observable<String> post(String path, HashMap<String, Object> params) {
		return new OkHttpDataSource(LocalConfig.BASE_URL_SHOP).post(path, params).subscribeOn(Schedulers.newThread());
	}

	/**
	 * Same as post but adds no subscribeOn, so the request runs on whatever thread
	 * OkHttpDataSource or the subscriber chooses.
	 */
	private Observable<String> post_custom(String path, HashMap<String, Object> params) {
		return new OkHttpDataSource(LocalConfig.BASE_URL_SHOP).post(path, params);
	}

	/**
	 * Chosen whenever the argument's static type is not HashMap, such as the request objects and
	 * the Map in makeCoinOrder. OkHttpDataSource receives that object as is.
	 */
	private Observable<String> post(String path, Object params) {
		return new OkHttpDataSource(LocalConfig.BASE_URL_SHOP).post(path, params).subscribeOn(Schedulers.newThread());
	}

	/**
	 * Like post_custom, this applies no scheduler of its own.
	 */
	private Observable<String> get(String path) {
		return new OkHttpDataSource(LocalConfig.BASE_URL_SHOP).get(path);
	}


	/**
	 * Emits the raw server reply string unparsed. The name argument goes under user_id and card
	 * under real_name.
	 */
	public Observable<String> Secure(String customerId, String name, String card){
		HashMap<String, Object> params = new HashMap<>();
		params.put("customer_id", customerId);
		params.put("user_id", name);
		params.put("real_name", card);

		return post("saveRealNameInfo.php", params);
	}

	/**
	 * Paging is offset based: page 2 with size 10 sends offset 20 and limit 10, so page counts
	 * from zero. The reply is parsed by the type-tagged getModelList, so the list may mix several
	 * model classes.
	 */
	public Observable<ArrayList<Model>> getPosterList(int page, int size) {
		Filters filters = Filters.build("offset", page*size).add("limit", size);
		HashMap<String, Object> params = new HashMap<>();
		params.put("conditions", Conditions.build());
		params.put("filters", filters.getHashMap());
		return post("getBNDWayList.php", params)
				.map(result -> getModelList(result))
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Uses the same zero-based offset paging and the same mixed-type parser as getPosterList,
	 * against a different endpoint.
	 */
	public Observable<ArrayList<Model>> getAppHomeList(int page, int size) {
		Filters filters = Filters.build("offset", page*size).add("limit", size);
		HashMap<String, Object> params = new HashMap<>();
		params.put("conditions", Conditions.build());
		params.put("filters", filters.getHashMap());
		return post("getAppHomeList.php", params)
				.map(result -> getModelList(result))
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<String> saveGameClickNum(String gameId, String customerId ){
		HashMap<String, Object> params = new HashMap<>();
		params.put("game_id", gameId);
		params.put("customer_id", customerId);
		return post("saveGameClickNum.php", params);
	}

	/**
	 * Parses each array element as Event, then narrows the Model list to Event. The cast cannot
	 * fail because the parser only produces instances of the class it was given.
	 */
	public Observable<ArrayList<Event> > getPagingActivity(int page, int size) {
		Filters filters = Filters.build("offset", page*size).add("limit", size);
		HashMap<String, Object> params = new HashMap<>();
		params.put("conditions", Conditions.build());
		params.put("filters", filters.getHashMap());
		return post("getPagingActivity.php", params)
				.map(result -> getModelList(result, Event.class))
				.map(modelList -> {
					ArrayList<Event> eventList = new ArrayList<>();
					for (Model e : modelList) {
						eventList.add((Event) e);
					}

					return eventList;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Uses post_custom, so unlike its neighbours the request gets no new-thread subscribeOn here.
	 * Results still arrive on the main thread.
	 */
	public Observable<ArrayList<Equip>> getEquipmentList(String customer_id, String roomId){
		HashMap<String, Object> params = new HashMap<>();
		params.put("customer_id", customer_id);
		params.put("room_id", roomId);
		return post_custom("getEquipmentList.php", params)
				.map(result -> getModelList(result, Equip.class))
				.map(model -> {
					ArrayList<Equip> infoItemBeanArrayList = new ArrayList<>();
					for (Model m : model) {
						infoItemBeanArrayList.add((Equip) m);
					}

					return infoItemBeanArrayList;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The reply is decoded as a single Equipment object, not a list.
	 */
	public Observable<Equipment> sendEquipment(String customerId, String roomId, String equipId){
		HashMap<String, Object> params = new HashMap<>();
		params.put("customer_id", customerId);
		params.put("room_id", roomId);
		params.put("equip_id", equipId);

		return post("sendEquipment.php", params)
				.map(data -> new Gson().fromJson(data, Equipment.class))
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Emits the raw reply string, on the main thread.
	 */
	public Observable<String> getShopId(String room_id) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("room_id", room_id);
		return post("getShopId.php", params)
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Parses the reply as an array of AnswerListBean and returns it as a typed list.
	 */
	public Observable<ArrayList<AnswerListBean>> getCustomerAnswerList(String round_id) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("round_id", round_id);
		return post("getCustomerAnswerList.php", params)
				.map(result -> getModelList(result, AnswerListBean.class))
				.map(modelList -> {
					ArrayList<AnswerListBean> arrayList = new ArrayList<>();
					for (Model m : modelList) {
						arrayList.add((AnswerListBean) m);
					}

					return arrayList;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Only type is sent, wrapped in a conditions map.
	 */
	public Observable<ArrayList<GameHomeBean> > getGameRoomList(String customerId, int type) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("conditions", Conditions.build("type", type).getHashMap());
		return post("getGameRoomList.php", params)
				.map(result -> getModelList(result, GameHomeBean.class))
				.map(modelList -> {
					ArrayList<GameHomeBean> eventList = new ArrayList<>();
					for (Model e : modelList) {
						eventList.add((GameHomeBean) e);
					}

					return eventList;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Decodes the whole reply as one GameBean; type and customer_id are sent as top-level fields.
	 */
	public Observable<GameBean> getEntertainmentList(String customer_id, int type) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("type", type);
		params.put("customer_id", customer_id);
		return post("getEntertainmentList.php", params)

				.map(home -> new Gson().fromJson(home, GameBean.class))
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Parses an array of GameH5Bean and narrows it to a typed list.
	 */
	public Observable<ArrayList<GameH5Bean> > getH5GameList(String customer_id, String type) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("customer_id", customer_id);
		params.put("type", type);
		return post("getH5GameList.php", params)
				.map(result -> getModelList(result, GameH5Bean.class))
				.map(modelList -> {
					ArrayList<GameH5Bean> eventList = new ArrayList<>();
					for (Model e : modelList) {
						eventList.add((GameH5Bean) e);
					}

					return eventList;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Parses an array of InfoItemBean for the given customer.
	 */
	public Observable<ArrayList<InfoItemBean> > getDiscoverOtherItem(String customerId) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("customer_id", customerId);
		return post("getDiscoverOtherItem.php", params)
				.map(result -> getModelList(result, InfoItemBean.class))
				.map(modelList -> {
					ArrayList<InfoItemBean> eventList = new ArrayList<>();
					for (Model e : modelList) {
						eventList.add((InfoItemBean) e);
					}

					return eventList;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The page argument is sent under the start_time key, and the reply is decoded as one
	 * GameRecordBean.
	 */
	public Observable<GameRecordBean> getGameResultInfo(String customerId, String gameId, String page){
		HashMap<String, Object> params = new HashMap<>();
		params.put("customer_id", customerId);
		params.put("game_id", gameId);
		params.put("start_time", page);

		return post("getGameResultInfo.php", params)
				.map(history -> new Gson().fromJson(history, GameRecordBean.class))
				.observeOn(AndroidSchedulers.mainThread());
	}
	/**
	 * The reply is decoded with the same Equipment class that sendEquipment uses.
	 */
	public Observable<Equipment> createShop(String customerId, String roomId, String coinId, String price, String is_sync){
		HashMap<String, Object> params = new HashMap<>();
		params.put("customer_id", customerId);
		params.put("room_id", roomId);
		params.put("coin_id", coinId);
		params.put("price", price);
		params.put("is_sync", is_sync);
		return post("createShop.php", params)
				.map(equip -> new Gson().fromJson(equip, Equipment.class))
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Zero-based offset paging, as in getPosterList, with each element parsed as Game.
	 */
	public Observable<ArrayList<Game> > getPagingGame(int page, int size) {
		Filters filters = Filters.build("offset", page*size).add("limit", size);
		HashMap<String, Object> params = new HashMap<>();
		params.put("conditions", Conditions.build());
		params.put("filters", filters.getHashMap());
		return post("getPagingGame.php", params)
				.map(result -> getModelList(result, Game.class))
				.map(modelList -> {
					ArrayList<Game> eventList = new ArrayList<>();
					for (Model e : modelList) {
						eventList.add((Game) e);
					}

					return eventList;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * An empty reply yields a fresh ShopCustomer and leaves the cached one untouched. A non-empty
	 * reply replaces the cache before it is emitted.
	 */
	public Observable<ShopCustomer> getUserId(String customer_id) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("customer_id", customer_id);

		return post("getUserId.php", params)
				.map(user ->{
					if (StringUtil.isEmpty(user))
						return new ShopCustomer();

					// Written on the request thread, before observeOn hands the value to the main
					// thread.
					shopCustomer = new Gson().fromJson(user, ShopCustomer.class);
					return shopCustomer;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Parses a JSON array whose elements are wrappers of the form {type, model}. It picks the
	 * model class from the type tag and returns the models in reply order.
	 */
	private ArrayList<Model> getModelList(String data) {
		// Returns an empty list on null or empty input.
		if (TextUtils.isEmpty(data)) return new ArrayList<>();

		try {
			ArrayList<Model> modelList = new ArrayList<>();
			JSONArray jsonList = new JSONArray(data);
			GsonBuilder gsonBuilder = new GsonBuilder();
			// Gson would otherwise have no rule for this date format. The adapter parses the
			// element's JSON text.
			gsonBuilder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) -> {
				try {
					// The pattern carries literal quote characters because json.toString() on a
					// string primitive keeps its surrounding quotes.
					return new SimpleDateFormat("\"yyyy-MM-dd'T'HH:mm:ssz\"").parse(json.toString());
				} catch (ParseException e) {
					// An unparsable date becomes the current time instead of failing the whole
					// list.
					return new Date();
				}
			});

			Gson gson = gsonBuilder.create();

			// These instances only supply a class to fromJson, which returns a new object each
			// time, so every list entry is distinct. A class without an accessible no-argument
			// constructor lands in the catch blocks and yields an empty list.
			Model mTopic = Topic.class.newInstance();
			Model mPoster = Poster.class.newInstance();
			Model mEvent = Event.class.newInstance();
			Model mGame = Game.class.newInstance();
			Model mGoods = GoodsSimple.class.newInstance();

			for (int i = 0; i < jsonList.length(); i++) {
				JSONObject jsonObject = jsonList.getJSONObject(i);
				// getString and getJSONObject throw when type or model is missing. That aborts the
				// loop, and the method then returns an empty list, not a partial one.
				String type = jsonObject.getString("type");
				JSONObject jsonModel = jsonObject.getJSONObject("model");
				// Elements whose type is none of the five tags are skipped silently.
				if (type.equals("topic")) {
					mTopic = gson.fromJson(jsonModel.toString(), mTopic.getClass());
					modelList.add(mTopic);
				} else if (type.equals("poster")) {
					mPoster = gson.fromJson(jsonModel.toString(), mPoster.getClass());
					modelList.add(mPoster);
				} else if (type.equals("activity")) {
					mEvent = gson.fromJson(jsonModel.toString(), mEvent.getClass());
					modelList.add(mEvent);
				} else if (type.equals("game")) {
					mGame = gson.fromJson(jsonModel.toString(), mGame.getClass());
					modelList.add(mGame);
				} else if (type.equals("goods")) {
					mGoods = gson.fromJson(jsonModel.toString(), mGoods.getClass());
					modelList.add(mGoods);
				}
			}

			return modelList;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

		// Reached only after a caught exception; callers cannot tell this from an empty reply.
		return new ArrayList<>();
	}

	/**
	 * Decodes a plain JSON array, each element as clazz, and returns it as the caller's element
	 * type. The cast to T is unchecked, so T must match clazz.
	 */
	private <T extends Model> ArrayList<T> getModelList(String data, Class clazz) {
		// Null or empty input yields an empty list.
		if (TextUtils.isEmpty(data)) return new ArrayList<>();

		try {
			// Start time for the elapsed-milliseconds log line below.
			long st = System.currentTimeMillis();
			ArrayList<T> modelList = new ArrayList<>();
			GsonBuilder gsonBuilder = new GsonBuilder();
			// Uses the same quote-aware date rule and current-time fallback as the tagged parser.
			gsonBuilder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) -> {
				try {
					return new SimpleDateFormat("\"yyyy-MM-dd'T'HH:mm:ssz\"").parse(json.toString());
				} catch (ParseException e) {
					return new Date();
				}
			});

			Gson gson = gsonBuilder.create();
			JsonParser jsonParser = new JsonParser();
			// If the reply is not a JSON array, this throws an exception that is not caught here.
			// It reaches the subscriber as onError instead of an empty list.
			JsonArray jsonArray = jsonParser.parse(data).getAsJsonArray();

			// Instantiated only to reach its class. A failure here is logged and ends in an empty
			// list.
			Model m = (Model)clazz.newInstance();

			for (JsonElement element : jsonArray) {
				// Each call returns a fresh object, so reassigning m does not make entries share
				// state.
				m = gson.fromJson(element, m.getClass());
				modelList.add((T) m);
			}

			// Logs the class name and the parse time in milliseconds at error level.
			Logger.e("getModelList", clazz.getName() + " " + (System.currentTimeMillis() - st));

			return modelList;
		} catch (InstantiationException e) {
			Logger.e(TAG, "----> InstantiationException: " + e.getMessage());
		} catch (IllegalAccessException e) {
			Logger.e(TAG, "----> IllegalAccessException: " + e.getMessage());
		}

		// Reached only after the instantiation errors logged above.
		return new ArrayList<>();
	}

	/**
	 * Caller-built conditions and filters are sent as maps, and every element is decoded as Goods.
	 */
	public Observable<ArrayList<Goods>> getGoodsList(Conditions conditions, Filters filters) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("conditions", conditions.getHashMap());
		params.put("filters", filters.getHashMap());

		return post("getProductInfo_V1_2.php", params)
				.map(result -> getModelList(result, Goods.class))
				.map(modelList -> {
					ArrayList<Goods> goodsList = new ArrayList<>();
					for (Model m : modelList) {
						goodsList.add((Goods) m);
					}

					return goodsList;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Same request shape and Goods parsing as getGoodsList, against a different endpoint.
	 */
	public Observable<ArrayList<Goods>> getGoodsDetails(Conditions conditions, Filters filters) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("conditions", conditions.getHashMap());
		params.put("filters", filters.getHashMap());

		return post("getProductInfo.php", params)
				.map(result -> getModelList(result, Goods.class))
				.map(modelList -> {
					ArrayList<Goods> goodsList = new ArrayList<>();
					for (Model m : modelList) {
						goodsList.add((Goods) m);
					}

					return goodsList;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Sends empty conditions and filters maps and parses the banners as BannerData.
	 */
	public Observable<ArrayList<BannerData>> getDiscoverInfoBanner() {
		HashMap<String, Object> params = new HashMap<>();
		Conditions conditions = Conditions.build();
		Filters filters = Filters.build();
		params.put("conditions", conditions.getHashMap());
		params.put("filters", filters.getHashMap());

		return post("getDiscoverInfoBanner.php", params)
				.map(result -> getModelList(result, BannerData.class))
				.map(modelList -> {
					ArrayList<BannerData> bannerDataList = new ArrayList<>();
					for (Model m : modelList) {
						bannerDataList.add((BannerData) m);
					}

					return bannerDataList;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Same as getDiscoverInfoBanner but for the product list's banners.
	 */
	public Observable<ArrayList<BannerData>> getGoodsListBanner() {
		HashMap<String, Object> params = new HashMap<>();
		Conditions conditions = Conditions.build();
		Filters filters = Filters.build();
		params.put("conditions", conditions.getHashMap());
		params.put("filters", filters.getHashMap());

		return post("getProductInfoBanner.php", params)
				.map(result -> getModelList(result, BannerData.class))
				.map(modelList -> {
					ArrayList<BannerData> bannerDataList = new ArrayList<>();
					for (Model m : modelList) {
						bannerDataList.add((BannerData) m);
					}

					return bannerDataList;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Parses each element as Shop using the caller's conditions and filters.
	 */
	public Observable<ArrayList<Shop>> getShopList(Conditions conditions, Filters filters) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("conditions", conditions.getHashMap());
		params.put("filters", filters.getHashMap());

		return post("getShopInfo.php", params)
				.map(result -> getModelList(result, Shop.class))
				.map(modelList -> {
					ArrayList<Shop> shopList = new ArrayList<>();
					for (Model m : modelList) {
						shopList.add((Shop) m);
					}

					return shopList;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Sends customer_id with the address fields. An empty reply yields a default
	 * DeliveryAddressResult instead of an error.
	 */
	public Observable<DeliveryAddressResult> createDeliveryAddress(DeliveryAddress deliveryAddress) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("customer_id", deliveryAddress.customer_id);
		params.put("name", deliveryAddress.name);
		params.put("isDefault", deliveryAddress.isDefault);
		params.put("address_details", deliveryAddress.address_details);
		params.put("address_code", deliveryAddress.address_code);
		params.put("address_region", deliveryAddress.address_region);
		params.put("mobile", deliveryAddress.mobile);

		return post("saveAddressInfo.php", params)
				.map(result -> {
					if (StringUtil.isEmpty(result))
						return new DeliveryAddressResult();

					return new Gson().fromJson(result, DeliveryAddressResult.class);
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Same endpoint and fields as the other overload, but address_id is sent in place of
	 * customer_id.
	 */
	public Observable<DeliveryAddressResult> createDeliveryAddress(String address_id, DeliveryAddress deliveryAddress) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("address_id", address_id);
		params.put("name", deliveryAddress.name);
		params.put("isDefault", deliveryAddress.isDefault);
		params.put("address_details", deliveryAddress.address_details);
		params.put("address_code", deliveryAddress.address_code);
		params.put("address_region", deliveryAddress.address_region);
		params.put("mobile", deliveryAddress.mobile);

		return post("saveAddressInfo.php", params)
				.map(result -> {
					if (StringUtil.isEmpty(result))
						return new DeliveryAddressResult();

					return new Gson().fromJson(result, DeliveryAddressResult.class);
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Parses the reply as a list of DeliveryAddress.
	 */
	public Observable<ArrayList<DeliveryAddress>> getDeliveryAddressList(Conditions conditions, Filters filters) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("conditions", conditions.getHashMap());
		params.put("filters", filters.getHashMap());

		return post("getAddressInfo.php", params)
				.map(result -> getModelList(result, DeliveryAddress.class))
				.map(modelList -> {
					ArrayList<DeliveryAddress> deliveryAddresses = new ArrayList<>();
					for (Model m : modelList) {
						deliveryAddresses.add((DeliveryAddress) m);
					}

					return deliveryAddresses;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The reply is itself parsed as an address list, so subscribers receive whatever list the
	 * server returns after the delete.
	 */
	public Observable<ArrayList<DeliveryAddress>> deleteDeliveryAddress(String address_id) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("address_id", address_id);

		return post("deleteAddressInfo.php", params)
				.map(result -> getModelList(result, DeliveryAddress.class))
				.map(modelList -> {
					ArrayList<DeliveryAddress> deliveryAddresses = new ArrayList<>();
					for (Model m : modelList) {
						deliveryAddresses.add((DeliveryAddress) m);
					}

					return deliveryAddresses;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The request object goes through the Object overload of post. An empty reply gives a default
	 * GoodsCartResult.
	 */
	public Observable<GoodsCartResult> saveCartInfo(GoodsCartRequest goodsCartRequest) {

		return post("saveCartInfo.php", goodsCartRequest)
				.map(result -> {
					if (StringUtil.isEmpty(result))
						return new GoodsCartResult();

					return new Gson().fromJson(result, GoodsCartResult.class);
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Same endpoint as the request-object overload, but sends only cart_id and number.
	 */
	public Observable<GoodsCartResult> saveCartInfo(String cart_id, int number) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("cart_id", cart_id);
		params.put("number", number);

		return post("saveCartInfo.php", params)
				.map(result -> {
					if (StringUtil.isEmpty(result))
						return new GoodsCartResult();

					return new Gson().fromJson(result, GoodsCartResult.class);
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * No observeOn here, so results arrive on the request thread. Callers must switch threads
	 * themselves before touching views.
	 */
	public Observable<ArrayList<GoodsCart>> getGoodsCartList(Conditions conditions, Filters filters) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("conditions", conditions.getHashMap());
		params.put("filters", filters.getHashMap());

		return post("getCartInfo.php", params)
				.map(result -> getModelList(result, GoodsCart.class))
				.map(modelList -> {
					ArrayList<GoodsCart> goodsCarts = new ArrayList<>();
					for (Model m : modelList) {
						GoodsCart goodsCart = (GoodsCart) m;
						// Marks every attribute option of every cart entry as checked, so entries
						// arrive with all their attributes selected.
						for (GoodsAttr goodsAttr : goodsCart.goods_attrs) {
							for (GoodsAttrDetails goodsAttrDetails : goodsAttr.attrs) {
								goodsAttrDetails.isChecked = true;
							}
						}

						goodsCarts.add(goodsCart);
					}

					return goodsCarts;
				});
	}

	/**
	 * Like deleteDeliveryAddress, this emits the list the server returns after deleting.
	 */
	public Observable<ArrayList<GoodsCart>> deleteCartInfo(String cart_id) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("cart_id", cart_id);

		return post("deleteCartInfo.php", params)
				.map(result -> getModelList(result, GoodsCart.class))
				.map(modelList -> {
					ArrayList<GoodsCart> goodsCarts = new ArrayList<>();
					for (Model m : modelList) {
						goodsCarts.add((GoodsCart) m);
					}

					return goodsCarts;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * An empty reply gives a default Result and no error.
	 */
	public Observable<Result> addClickCount(String goods_id) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("goods_id", goods_id);

		return post("addClickCount.php", params)
				.map(r -> {
					if (StringUtil.isEmpty(r))
						return new Result();

					return new Gson().fromJson(r, Result.class);
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The order request goes through the Object overload, and the reply is parsed as an array of
	 * OrderResult.
	 */
	public Observable<ArrayList<OrderResult>> saveOrderInfo(OrderRequest orderRequest) {

		return post("saveOrderInfo.php", orderRequest)
				.map(result -> getModelList(result, OrderResult.class))
				.map(modelList -> {
					ArrayList<OrderResult> orders = new ArrayList<>();
					for (Model m : modelList) {
						orders.add((OrderResult) m);
					}

					return orders;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * An empty reply yields a default ActivityOrderResult.
	 */
	public Observable<ActivityOrderResult> createActivityOrder(ActivityOrderRequest activityOrderRequest) {
		return post("create_activity_order.php", activityOrderRequest)
				.map(r -> {
					if (StringUtil.isEmpty(r))
						return new ActivityOrderResult();
					return new Gson().fromJson(r, ActivityOrderResult.class);
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Parses the reply as a list of Order for the given conditions and filters.
	 */
	public Observable<ArrayList<Order>> getOrderInfo(Conditions conditions, Filters filters) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("conditions", conditions.getHashMap());
		params.put("filters", filters.getHashMap());

		return post("getOrderInfo.php", params)
				.map(result -> getModelList(result, Order.class))
				.map(modelList -> {
					ArrayList<Order> orders = new ArrayList<>();
					for (Model m : modelList) {
						orders.add((Order) m);
					}

					return orders;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The reply is parsed as an Order list, then checked on the main thread for a message to show.
	 */
	public Observable<ArrayList<Order>> updateOrderInfo(String customer_id, String order_sn, String action) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("customer_id", customer_id);
		params.put("order_sn", order_sn);
		params.put("action", action);

		return post("updateOrderInfo.php", params)
				.map(result -> getModelList(result, Order.class))
				.map(modelList -> {
					ArrayList<Order> orders = new ArrayList<>();
					for (Model m : modelList) {
						orders.add((Order) m);
					}

					return orders;
				})
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(orders -> {
					if (orders != null && orders.size() > 0) {
						Order order = orders.get(0);
						// Only the first order is inspected: a status of 4 with a non-empty msg
						// shows that message as a toast.
						if (order.order_status == 4 && !TextUtils.isEmpty(order.msg)) {
							ToastUtil.show(order.msg);
						}
					}
				});
	}

	/**
	 * An empty reply gives a default Result.
	 */
	public Observable<Result> deleteOrderInfo(String order_sn, String customer_id) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("order_sn", order_sn);
		params.put("customer_id", customer_id);

		return post("deleteOrderInfo.php", params)
				.map(r -> {
					if (StringUtil.isEmpty(r))
						return new Result();

					return new Gson().fromJson(r, Result.class);
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Emits the raw reply string, on the main thread.
	 */
	public Observable<String> withdraw(String customer_id, String amount) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("customer_id", customer_id);
		params.put("amount", amount);

		return post("withdraw.php", params)
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The same recharge endpoint as the overloads below, with pay_type fixed at 1.
	 */
	public Observable<PayResult> recharge_wx(String customer_id, String amount) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("customer_id", customer_id);
		params.put("amount", amount);
		params.put("pay_type", 1);

		return post("recharge.php", params)
				.map(r -> {
					if (StringUtil.isEmpty(r))
						return new PayResult();

					return new Gson().fromJson(r, PayResult.class);
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Sends no pay_type at all, leaving the choice to the server.
	 */
	public Observable<PayResult> recharge(String customer_id, String amount) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("customer_id", customer_id);
		params.put("amount", amount);

		return post("recharge.php", params)
				.map(r -> {
					if (StringUtil.isEmpty(r))
						return new PayResult();

					return new Gson().fromJson(r, PayResult.class);
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The caller supplies pay_type. An empty reply in any recharge variant yields a default
	 * PayResult.
	 */
	public Observable<PayResult> recharge(String customer_id, String amount, int payType) {
		// 1微信
		HashMap<String, Object> params = new HashMap<>();
		params.put("customer_id", customer_id);
		params.put("amount", amount);
		params.put("pay_type", payType);

		return post("recharge.php", params)
				.map(r -> {
					if (StringUtil.isEmpty(r))
						return new PayResult();

					return new Gson().fromJson(r, PayResult.class);
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The whole list of order numbers goes as one value under order_sn, so one payment covers
	 * several orders.
	 */
	public Observable<PayResult> createPay(String customer_id, ArrayList<String> order_sn, String pay_type) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("customer_id", customer_id);
		params.put("order_sn", order_sn);
		params.put("pay_type", pay_type);

		return post("create_pay.php", params)
				.map(r -> {
					if (StringUtil.isEmpty(r))
						return new PayResult();

					return new Gson().fromJson(r, PayResult.class);
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Takes the same customer and order list as createPay and decodes the reply into the same
	 * PayResult type.
	 */
	public Observable<PayResult> queryPayStatus(String customer_id, ArrayList<String> order_sn) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("customer_id", customer_id);
		params.put("order_sn", order_sn);

		return post("query_pay_status.php", params)
				.map(r -> {
					if (StringUtil.isEmpty(r))
						return new PayResult();

					return new Gson().fromJson(r, PayResult.class);
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Parses the reply as a list of ShippingFeeResult.
	 */
	public Observable<ArrayList<ShippingFeeResult>> getShippingFee(ShippingFeeRequest shippingFeeRequest) {

		return post("getShippingFee.php", shippingFeeRequest)
				.map(result -> getModelList(result, ShippingFeeResult.class))
				.map(modelList -> {
					ArrayList<ShippingFeeResult> shippingFeeResults = new ArrayList<>();
					for (Model m : modelList) {
						shippingFeeResults.add((ShippingFeeResult) m);
					}

					return shippingFeeResults;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Sends an empty map.
	 */
	public Observable<ActivityResult> getActivityInfo() {
		HashMap<String, Object> params = new HashMap<>();

		return post("getActivityInfo.php", params)
				.map(r -> {
					if (StringUtil.isEmpty(r))
						return new ActivityResult();

					// The raw string is handed to ActivityResult's constructor rather than to
					// Gson.
					return new ActivityResult(r);
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Parses JoinData elements. Like getGoodsCartList, this has no observeOn, so delivery stays on
	 * the request thread.
	 */
	public Observable<ArrayList<JoinData>> getJoinList(Conditions conditions, Filters filters) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("conditions", conditions.getHashMap());
		params.put("filters", filters.getHashMap());

		return post("getActivityList.php", params)
				.map(result -> getModelList(result, JoinData.class))
				.map(modelList -> {
					ArrayList<JoinData> joinDatas = new ArrayList<>();
					for (Model m : modelList) {
						joinDatas.add((JoinData) m);
					}

					return joinDatas;
				});
	}

	/**
	 * Has no observeOn, so the HotEvent is emitted on the request thread.
	 */
	public Observable<HotEvent> getHotEvent() {

		return post("getHotEven.php", new HashMap<String, Object>())
				.map(s -> {
					HotEvent hotEvent = new HotEvent();
					// A reply that is not a JSON object throws here, which RxJava turns into
					// onError.
					JSONObject jsonObject = new JSONObject(s);
					// Each key is optional, and a missing one leaves that field at its default.
					if (jsonObject.has("cover"))
						hotEvent.cover = jsonObject.getString("cover");
					if (jsonObject.has("link"))
						hotEvent.link = jsonObject.getString("link");

					return hotEvent;
				});
	}

	/**
	 * A plain GET that emits the raw reply string with no scheduler applied.
	 */
	public Observable<String> authAli() {
		return get("getAlipayLoginData.php");
	}

	/**
	 * The parameter's static type is Map, not HashMap, so the call below resolves to the Object
	 * overload of post.
	 */
	public Observable<ArrayList<OrderResult>> makeCoinOrder(Map<String, String> params) {

		// The reply is parsed as OrderResult elements, the same way saveOrderInfo parses it.
		return post("saveCoinOrderInfo.php", params)
				.map(result -> getModelList(result, OrderResult.class))
				.map(modelList -> {
					ArrayList<OrderResult> orders = new ArrayList<>();
					for (Model m : modelList) {
						orders.add((OrderResult) m);
					}

					return orders;
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

}
