/*
 * Turns model operations into posts on a DataSource and maps the JSON text that comes back into
 * model objects. Most methods build a path from a class's simple name, such as create/Friend,
 * update/Friend/id, select/Friend, count/Friend or sum/Friend/key. They post a map, a model or a
 * list, and return an Observable whose map step parses the reply. query fetches related models
 * recursively: queryRoot loads one level, queryRelations starts one queryRelation per Relation in
 * the class's Schema, and each of those calls query again for the related class. Each class's
 * Schema must be registered with addSchema before query reaches it, because the schema is looked
 * up by simple name.
 */
package org.dalrorix.blocknew.dao;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.dalrorix.blocknew.models.Account;
import org.dalrorix.blocknew.models.Directory;
import org.dalrorix.blocknew.models.Friend;
import org.dalrorix.blocknew.models.Join;
import org.dalrorix.blocknew.models.Media;
import org.dalrorix.blocknew.models.Member;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Operation;
import org.dalrorix.blocknew.utils.bus.RxBus;
import org.dalrorix.blocknew.utils.bus.RxBusEvent;
import org.dalrorix.blocknew.utils.common.Logger;

/**
 * Holds the DataSource that every call goes through and a registry of schemas keyed by simple
 * class name.
 */
public class Dao {

    /**
     * All requests go through this object; setDataSource and login change the account it stores
     * but never replace the object.
     */
    private DataSource mDataSource;
    /**
     * Keyed by getSimpleName; a later addSchema for a class with the same simple name replaces the
     * earlier entry.
     */
    private HashMap<String, Schema> mSchemas;

    public Dao(DataSource dataSource) {
        mDataSource = dataSource;
        mSchemas = new HashMap<>();
    }

    /**
     * Only forwards the account to DataSource.setAccount, which sets it on the application and
     * writes it through SpDao.
     */
    public void setDataSource(Account account) {
        mDataSource.setAccount(account);
    }

    /**
     * Registers a new, empty-handed Schema under the class's simple name and returns it to the
     * caller; query and queryRelations read relations only through this map, so a class never
     * passed here cannot be queried.
     */
    public Schema addSchema(Class claz) {
        String modelName = claz.getSimpleName();
        Schema schema = new Schema(modelName, claz);
        mSchemas.put(modelName, schema);
        return schema;
    }

    /**
     * Posts the key and the entered text to verify_captcha and emits the reply string unparsed.
     */
    public Observable<String> verifyCaptcha(String key, String text) {
        HashMap data = new HashMap();
        data.put("key", key);
        data.put("text", text);
        return mDataSource.post("verify_captcha", data);
    }

    /**
     * Posts an empty map to captcha; the reply is passed on as raw text.
     */
    public Observable<String> captcha() {
        HashMap data = new HashMap();
        return mDataSource.post("captcha", data);
    }

    /**
     * Sends the content under the key content to qrcode and emits the reply as returned.
     */
    public Observable<String> qrcode(String content) {
        HashMap data = new HashMap();
        data.put("content", content);
        return mDataSource.post("qrcode", data);
    }

    /**
     * Posts the whole list to create/Join in one request and parses the reply as a JSON array of
     * Join objects. A null or empty reply gives an empty list; a reply that is not an array makes
     * getAsJsonArray throw, which reaches the subscriber as onError.
     */
    public Observable<ArrayList<Join>> createJoins(final ArrayList<Join> models) {
        String modelName = "Join";
        return mDataSource.post("create/" + modelName, models).map(modelsJson -> {
            try {
                if (TextUtils.isEmpty(modelsJson)) {
                    return new ArrayList<>();
                }

                // This instance is used only for its runtime class in fromJson below; if Join
                // cannot be built by reflection, the catch blocks log and return an empty list.
                Join model = Join.class.newInstance();
                JsonArray array = new JsonParser().parse(modelsJson).getAsJsonArray();

                ArrayList<Join> result = new ArrayList();
                GsonBuilder builder = new GsonBuilder();
                // For a string element, json.toString() keeps the surrounding double quotes, so
                // the pattern puts literal quotes around the date-time part; z reads a time zone.
                // A value that does not fit the pattern gives the current time rather than an
                // error. A new SimpleDateFormat is made per value, so no formatter is shared
                // between calls.
                builder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) -> {
                    try {
                        SimpleDateFormat inputFormat;
                        inputFormat = new SimpleDateFormat("\"yyyy-MM-dd'T'HH:mm:ssz\"");
                        return inputFormat.parse(json.toString());
                    } catch (ParseException e) {
                        return new Date();
                    }
                });
                Gson gson = builder.create();
                // Each array element becomes one object, in the order of the reply.
                for (JsonElement element : array) {
                    Join instanceModel = gson.fromJson(element, model.getClass());
                    result.add(instanceModel);
                }
                return result;
            } catch (InstantiationException e) {
                // Reflection failures are logged and turned into an empty list, so the subscriber
                // sees success with no items rather than an error.
                Logger.e("mDataSource,InstantiationException", "----> InstantiationException: " + e.getMessage());
                return new ArrayList();
            } catch (IllegalAccessException e) {
                Logger.e("mDataSource,IllegalAccessException", "----> IllegalAccessException: " + e.getMessage());
                return new ArrayList();
            }
        });
    }

    /**
     * Same flow as createJoins but for Member: one post to create/Member with the whole list, and
     * an array reply parsed into Member objects.
     */
    public Observable<ArrayList<Member>> createMembers(final ArrayList<Member> models) {
        String modelName = "Member";
        return mDataSource.post("create/" + modelName, models).map(modelsJson -> {
            try {
                if (TextUtils.isEmpty(modelsJson)) {
                    return new ArrayList<>();
                }

                // Used only to get the runtime class for fromJson.
                Member model = Member.class.newInstance();
                JsonArray array = new JsonParser().parse(modelsJson).getAsJsonArray();

                ArrayList<Member> result = new ArrayList();
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) -> {
                    try {
                        SimpleDateFormat inputFormat;
                        inputFormat = new SimpleDateFormat("\"yyyy-MM-dd'T'HH:mm:ssz\"");
                        return inputFormat.parse(json.toString());
                    } catch (ParseException e) {
                        return new Date();
                    }
                });
                Gson gson = builder.create();
                for (JsonElement element : array) {
                    Member instanceModel = gson.fromJson(element, model.getClass());
                    result.add(instanceModel);
                }
                return result;
            } catch (InstantiationException e) {
                Logger.e("mDataSource,InstantiationException", "----> InstantiationException: " + e.getMessage());
                return new ArrayList();
            } catch (IllegalAccessException e) {
                Logger.e("mDataSource,IllegalAccessException", "----> IllegalAccessException: " + e.getMessage());
                return new ArrayList();
            }
        });
    }

    /**
     * Same flow as createJoins for Operation, posted to create/Operation.
     */
    public Observable<ArrayList<Operation>> createOperation(final ArrayList<Operation> models) {
        String modelName = "Operation";
        return mDataSource.post("create/" + modelName, models).map(modelsJson -> {
            try {
                if (TextUtils.isEmpty(modelsJson)) {
                    return new ArrayList<>();
                }

                Operation model = Operation.class.newInstance();
                JsonArray array = new JsonParser().parse(modelsJson).getAsJsonArray();

                ArrayList<Operation> result = new ArrayList();
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) -> {
                    try {
                        SimpleDateFormat inputFormat;
                        inputFormat = new SimpleDateFormat("\"yyyy-MM-dd'T'HH:mm:ssz\"");
                        return inputFormat.parse(json.toString());
                    } catch (ParseException e) {
                        return new Date();
                    }
                });
                Gson gson = builder.create();
                for (JsonElement element : array) {
                    Operation instanceModel = gson.fromJson(element, model.getClass());
                    result.add(instanceModel);
                }
                return result;
            } catch (InstantiationException e) {
                Logger.e("mDataSource,InstantiationException", "----> InstantiationException: " + e.getMessage());
                return new ArrayList();
            } catch (IllegalAccessException e) {
                Logger.e("mDataSource,IllegalAccessException", "----> IllegalAccessException: " + e.getMessage());
                return new ArrayList();
            }
        });
    }

    /**
     * Same flow as createJoins for Directory, posted to create/Directory.
     */
    public Observable<ArrayList<Directory>> createDirectory(final ArrayList<Directory> models) {
        String modelName = "Directory";
        return mDataSource.post("create/" + modelName, models).map(modelsJson -> {
            try {
                if (TextUtils.isEmpty(modelsJson)) {
                    return new ArrayList<>();
                }

                Directory model = Directory.class.newInstance();
                JsonArray array = new JsonParser().parse(modelsJson).getAsJsonArray();

                ArrayList<Directory> result = new ArrayList();
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) -> {
                    try {
                        SimpleDateFormat inputFormat;
                        inputFormat = new SimpleDateFormat("\"yyyy-MM-dd'T'HH:mm:ssz\"");
                        return inputFormat.parse(json.toString());
                    } catch (ParseException e) {
                        return new Date();
                    }
                });
                Gson gson = builder.create();
                for (JsonElement element : array) {
                    Directory instanceModel = gson.fromJson(element, model.getClass());
                    result.add(instanceModel);
                }
                return result;
            } catch (InstantiationException e) {
                Logger.e("mDataSource,InstantiationException", "----> InstantiationException: " + e.getMessage());
                return new ArrayList();
            } catch (IllegalAccessException e) {
                Logger.e("mDataSource,IllegalAccessException", "----> IllegalAccessException: " + e.getMessage());
                return new ArrayList();
            }
        });
    }

    /**
     * Posts the list to update/Friend with no id in the path, unlike save, which appends the
     * model's id; the reply array is parsed into Friend objects as in the create methods.
     */
    public Observable<ArrayList<Friend>> updateFriend(final ArrayList<Friend> models) {
        String modelName = "Friend";
        return mDataSource.post("update/" + modelName, models).map(modelsJson -> {
            try {
                if (TextUtils.isEmpty(modelsJson)) {
                    return new ArrayList<>();
                }

                Friend model = Friend.class.newInstance();
                JsonArray array = new JsonParser().parse(modelsJson).getAsJsonArray();

                ArrayList<Friend> result = new ArrayList();
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) -> {
                    try {
                        SimpleDateFormat inputFormat;
                        inputFormat = new SimpleDateFormat("\"yyyy-MM-dd'T'HH:mm:ssz\"");
                        return inputFormat.parse(json.toString());
                    } catch (ParseException e) {
                        return new Date();
                    }
                });
                Gson gson = builder.create();
                for (JsonElement element : array) {
                    Friend instanceModel = gson.fromJson(element, model.getClass());
                    result.add(instanceModel);
                }
                return result;
            } catch (InstantiationException e) {
                Logger.e("mDataSource,InstantiationException", "----> InstantiationException: " + e.getMessage());
                return new ArrayList();
            } catch (IllegalAccessException e) {
                Logger.e("mDataSource,IllegalAccessException", "----> IllegalAccessException: " + e.getMessage());
                return new ArrayList();
            }
        });
    }

    /**
     * Same flow as createJoins for Friend, posted to create/Friend.
     */
    public Observable<ArrayList<Friend>> createFriend(final ArrayList<Friend> models) {
        String modelName = "Friend";
        return mDataSource.post("create/" + modelName, models).map(modelsJson -> {
            try {
                if (TextUtils.isEmpty(modelsJson)) {
                    return new ArrayList<>();
                }

                Friend model = Friend.class.newInstance();
                JsonArray array = new JsonParser().parse(modelsJson).getAsJsonArray();

                ArrayList<Friend> result = new ArrayList();
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) -> {
                    try {
                        SimpleDateFormat inputFormat;
                        inputFormat = new SimpleDateFormat("\"yyyy-MM-dd'T'HH:mm:ssz\"");
                        return inputFormat.parse(json.toString());
                    } catch (ParseException e) {
                        return new Date();
                    }
                });
                Gson gson = builder.create();
                for (JsonElement element : array) {
                    Friend instanceModel = gson.fromJson(element, model.getClass());
                    result.add(instanceModel);
                }
                return result;
            } catch (InstantiationException e) {
                Logger.e("mDataSource,InstantiationException", "----> InstantiationException: " + e.getMessage());
                return new ArrayList();
            } catch (IllegalAccessException e) {
                Logger.e("mDataSource,IllegalAccessException", "----> IllegalAccessException: " + e.getMessage());
                return new ArrayList();
            }
        });
    }

    /**
     * Posts the model itself as the body and parses the reply into the model's runtime class with
     * a plain Gson that has no Date adapter, unlike the list parsers above.
     */
    public Observable<Model> save(final Model model) {
        final Gson gson = new Gson();
        String modelName = model.getClass().getSimpleName();
        String path = "";
        // The id decides the path: a Friend with id null goes to create/Friend, and one with id x
        // goes to update/Friend/x.
        if (model.id == null) {
            path = "create/" + modelName;
        } else {
            path = "update/" + modelName + "/" + model.id;
        }
        return mDataSource.post(path, model)
                .map(new Function<String, Model>() {
                    @Override
                    public Model apply(String json) {
                        Model instanceModel = gson.fromJson(json, model.getClass());
                        // Other listeners on RxBus get the parsed model under the event name save;
                        // destroy sends no such event.
                        RxBus.getInstance().post(new RxBusEvent("save", instanceModel));
                        return instanceModel;
                    }
                });
    }

    /**
     * Posts the model to destroy/Name/id; a null id becomes the text null in the path through
     * string concatenation. The reply is parsed back into the model's class.
     */
    public Observable<Model> destroy(final Model model) {
        final Gson gson = new Gson();
        String modelName = model.getClass().getSimpleName();
        return mDataSource.post("destroy/" + modelName + "/" + model.id, model)
                .map(new Function<String, Model>() {
                    @Override
                    public Model apply(String json) {
                        return gson.fromJson(json, model.getClass());
                    }
                });
    }

    /**
     * Pass-through to the DataSource; the reply is not parsed here.
     */
    public Observable<String> postUrl(String url) {
        return mDataSource.postUrl(url);
    }

    /**
     * This method and the two password methods after it pass their arguments to the DataSource
     * unchanged and emit its raw reply.
     */
    public Observable<String> createPassword(String password, String type, String key, String text) {
        return mDataSource.createPassword(password, type, key, text);
    }

    public Observable<String> updatePassword(String type, String password_old, String password_new) {
        return mDataSource.updatePassword(type, password_old, password_new);
    }

    public Observable<String> comparePassword(String password, String type) {
        return mDataSource.comparePassword(password, type);
    }

    /**
     * Posts the conditions map to count/Name and parses the reply as an int. Any reply that is not
     * a plain integer, such as an empty reply or 12.0, becomes 0 rather than an error, because
     * parseInt throws NumberFormatException for both.
     */
    public Observable<Integer> count(Class claz, Conditions conditions) {
        String modelName = claz.getSimpleName();
        final HashMap data = new HashMap();
        data.put("conditions", conditions.getHashMap());
        return mDataSource.post("count/" + modelName, data)
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String countString) {
                        try {
                            return Integer.parseInt(countString);
                        } catch (NumberFormatException e) {
                            return 0;
                        }
                    }
                });
    }

    /**
     * Like count, but the path also names the field to add up, for example sum/Friend/amount. A
     * total with decimals such as 3.5 also becomes 0, because parseInt accepts only whole numbers.
     */
    public Observable<Integer> sum(Class claz, String count_key, Conditions conditions) {
        String modelName = claz.getSimpleName();
        final HashMap data = new HashMap();
        data.put("conditions", conditions.getHashMap());
        return mDataSource.post("sum/" + modelName + "/" + count_key, data)
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String countString) {
                        try {
                            return Integer.parseInt(countString);
                        } catch (NumberFormatException e) {
                            return 0;
                        }
                    }
                });
    }

    /**
     * Chooses between a flat fetch and a recursive one. depth counts levels including the roots,
     * so depth 1 or less fetches only the roots. A schema with no relations also fetches only the
     * roots. A missing schema leaves schema null, and getRelations then throws.
     */
    public Observable<ArrayList<Model>> query(final Class claz, Conditions conditions,
                                              Filters filters, final int depth) {
        String modelName = claz.getSimpleName();
        Schema schema = mSchemas.get(modelName);
        // Trace: with depth 3 and one relation, isTree is true and queryTree gets 2. Each related
        // query runs with 2, so 2 - 1 > 0 recurses again with 1. That next level stops at
        // queryRoot, so three levels are fetched in all.
        boolean isTree = schema.getRelations().size() > 0 & depth - 1 > 0;
        return isTree ? queryTree(claz, conditions, filters, depth - 1) :
                queryRoot(claz, conditions, filters);
    }

    /**
     * Looks a record up by id with a limit of 1. If the list does not hold exactly one model, it
     * throws a RuntimeException with a fixed message, so a missing record reaches the subscriber
     * as onError.
     */
    public Observable<Model> queryOne(final Class claz, String id, final int depth) {
        return query(claz, Conditions.build("id", id),
                Filters.buildLimit(1), depth)
                .map(new Function<ArrayList<Model>, Model>() {
                    @Override
                    public Model apply(ArrayList<Model> models) {
                        if (models.size() != 1) {
                            throw new RuntimeException("数据不存在");
                        }
                        return models.get(0);
                    }
                });

    }

    /**
     * With the limit of 1 the list holds one model or none; none maps to a null return instead of
     * the exception the id overload throws.
     */
    public Observable<Model> queryOne(final Class claz, Conditions conditions, final int depth) {
        return query(claz, conditions, Filters.buildLimit(1), depth)
                .map(new Function<ArrayList<Model>, Model>() {
                    @Override
                    public Model apply(ArrayList<Model> models) {
                        if (models.size() == 1) {
                            return models.get(0);
                        } else {
                            return null;
                        }
                    }
                });
    }

    /**
     * Sends the conditions and filters to select/Name and parses the reply array into objects. The
     * list is typed as Model, but each element has the runtime type of claz, because fromJson is
     * given model.getClass().
     */
    private Observable<ArrayList<Model>> queryRoot(final Class claz, Conditions conditions,
                                                   Filters filters) {
        String modelName = claz.getSimpleName();
        final HashMap data = new HashMap();
        data.put("conditions", conditions.getHashMap());
        data.put("filters", filters.getHashMap());
        return mDataSource.post("select/" + modelName, data)
                .map(new Function<String, ArrayList<Model>>() {
                    @Override
                    public ArrayList<Model> apply(String modelsJson) {
                        try {
                            if (TextUtils.isEmpty(modelsJson)) {
                                return new ArrayList<>();
                            }

                            // claz must be a Model subtype with a no-argument constructor that
                            // reflection can reach; otherwise the catch blocks below turn the
                            // failure into an empty list.
                            Model model = (Model) claz.newInstance();
                            JsonArray array = new JsonParser().parse(modelsJson).getAsJsonArray();

                            ArrayList<Model> result = new ArrayList();
                            GsonBuilder builder = new GsonBuilder();
                            builder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) -> {
                                try {
                                    SimpleDateFormat inputFormat;
                                    inputFormat = new SimpleDateFormat("\"yyyy-MM-dd'T'HH:mm:ssz\"");
                                    return inputFormat.parse(json.toString());
                                } catch (ParseException e) {
                                    return new Date();
                                }
                            });
                            Gson gson = builder.create();
                            for (JsonElement element : array) {
                                Model instanceModel = gson.fromJson(element, model.getClass());
                                result.add(instanceModel);
                            }
                            return result;
                        } catch (InstantiationException e) {
                            Logger.e("mDataSource,InstantiationException", "----> InstantiationException: " + e.getMessage());
                            return new ArrayList();
                        } catch (IllegalAccessException e) {
                            Logger.e("mDataSource,IllegalAccessException", "----> IllegalAccessException: " + e.getMessage());
                            return new ArrayList();
                        }
                    }
                });
    }

    /**
     * Bulk delete by conditions and filters: posts to destroy/Name with no id, unlike destroy,
     * which names one record. The reply array is parsed the same way queryRoot parses it.
     */
    public Observable<ArrayList<Model>> destroyRoot(final Class claz, Conditions conditions,
                                                    Filters filters) {
        String modelName = claz.getSimpleName();
        final HashMap data = new HashMap();
        data.put("conditions", conditions.getHashMap());
        data.put("filters", filters.getHashMap());
        return mDataSource.post("destroy/" + modelName, data)
                .map(new Function<String, ArrayList<Model>>() {
                    @Override
                    public ArrayList<Model> apply(String modelsJson) {
                        try {
                            if (TextUtils.isEmpty(modelsJson)) {
                                return new ArrayList<>();
                            }

                            Model model = (Model) claz.newInstance();
                            JsonArray array = new JsonParser().parse(modelsJson).getAsJsonArray();

                            ArrayList<Model> result = new ArrayList();
                            GsonBuilder builder = new GsonBuilder();
                            builder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) -> {
                                try {
                                    SimpleDateFormat inputFormat;
                                    inputFormat = new SimpleDateFormat("\"yyyy-MM-dd'T'HH:mm:ssz\"");
                                    return inputFormat.parse(json.toString());
                                } catch (ParseException e) {
                                    return new Date();
                                }
                            });
                            Gson gson = builder.create();
                            for (JsonElement element : array) {
                                Model instanceModel = gson.fromJson(element, model.getClass());
                                result.add(instanceModel);
                            }
                            return result;
                        } catch (InstantiationException e) {
                            Logger.e("mDataSource,InstantiationException", "----> InstantiationException: " + e.getMessage());
                            return new ArrayList();
                        } catch (IllegalAccessException e) {
                            Logger.e("mDataSource,IllegalAccessException", "----> IllegalAccessException: " + e.getMessage());
                            return new ArrayList();
                        }
                    }
                });
    }

    /**
     * Fetches the roots first, then passes them to queryRelations; an empty root list skips all
     * relation queries.
     */
    private Observable<ArrayList<Model>> queryTree(final Class claz, Conditions conditions,
                                                   final Filters filters, final int depth) {
        return queryRoot(claz, conditions, filters)
                .flatMap(new Function<ArrayList<Model>, Observable<ArrayList<Model>>>() {
                    @Override
                    public Observable<ArrayList<Model>> apply(ArrayList<Model> models) {
                        if (models.size() == 0) {
                            return Observable.just(models); // Observable.just makes a stream of one item: models(a list of many elements)
                        }
                        return queryRelations(claz, models, filters, depth);
                    }
                });
    }

    /**
     * Builds one Observable per Relation in the schema of claz. Each one fills related models into
     * the shared root objects by calling relate on them. Zip then emits the same root list once
     * every relation has delivered. The zipped values are not read, because the roots already hold
     * them.
     */
    private Observable<ArrayList<Model>> queryRelations(Class claz, final ArrayList<Model> models,
                                                        Filters filters, final int depth) {
        String modelName = claz.getSimpleName();
        Schema schema = mSchemas.get(modelName);

        ArrayList<Observable<ArrayList<Model>>> queryRelationsArray = new ArrayList();
        // Relations are queried in the order the schema returns them; a relation whose
        // queryRelation throws ClassNotFoundException is left out of the zip.
        for (Relation relation : schema.getRelations()) {
            try {
                Observable<ArrayList<Model>> ob = queryRelation(relation, models, filters, depth);
                queryRelationsArray.add(ob);
            } catch (ClassNotFoundException e) {

            }
        }
        // Zip lets you wait for more than one stream/thread at the same time.
        // Once all of the Observables have emitted a value, the zipper function is called.
        return Observable.zip(queryRelationsArray, new Function<Object[], ArrayList<Model>>() {
            @Override
            public ArrayList<Model> apply(Object[] treeArray) throws Exception {
                return models;
            }
        });
    }

    /**
     * Same depth rule as the other query, but levels limits which related classes are fetched one
     * level below the roots. Deeper levels go through queryRelation, which calls the query
     * overload without levels, so they fetch every relation.
     */
    public Observable<ArrayList<Model>> query(final Class claz, Conditions conditions,
                                              Filters filters, final int depth,
                                              List<Class> levels) {
        String modelName = claz.getSimpleName();
        Schema schema = mSchemas.get(modelName);
        boolean isTree = schema.getRelations().size() > 0 & depth - 1 > 0;
        return isTree ? queryTree(claz, conditions, filters, depth - 1, levels) :
                queryRoot(claz, conditions, filters);
    }


    /**
     * Unlike the other queryTree, it does not stop on an empty root list; the roots always go on
     * to queryRelations.
     */
    private Observable<ArrayList<Model>> queryTree(final Class claz, Conditions conditions,
                                                   final Filters filters, final int depth,
                                                   final List<Class> levels) {
        return queryRoot(claz, conditions, filters)
                .flatMap(new Function<ArrayList<Model>, Observable<ArrayList<Model>>>() {
                    @Override
                    public Observable<ArrayList<Model>> apply(ArrayList<Model> models) {
                        return queryRelations(claz, models, filters, depth, levels);
                    }
                });
    }

    /**
     * Keeps only relations whose relatedClass appears in levels, compared by class identity. For
     * example, with levels holding only Member, a schema with Member and Friend relations queries
     * only Member. The break stops at the first match, so a class listed twice still adds one
     * query.
     */
    private Observable<ArrayList<Model>> queryRelations(Class claz, final ArrayList<Model> models,
                                                        Filters filters, final int depth,
                                                        final List<Class> levels) {
        String modelName = claz.getSimpleName();
        Schema schema = mSchemas.get(modelName);

        ArrayList<Observable<ArrayList<Model>>> queryRelationsArray = new ArrayList();
        for (Relation relation : schema.getRelations()) {
            for (Class clz : levels) {
                if (clz == relation.relatedClass) {
                    try {
                        Observable<ArrayList<Model>> ob = queryRelation(relation, models, filters, depth);
                        queryRelationsArray.add(ob);
                    } catch (ClassNotFoundException e) {

                    }
                    break;
                }
            }
        }
        // When no relation matches levels the list is empty, and the roots are emitted as they
        // are, because zip over an empty list would complete with no item.
        if (queryRelationsArray.isEmpty()) {
            return Observable.just(models);
        }
        return Observable.zip(queryRelationsArray, new Function<Object[], ArrayList<Model>>() {
            @Override
            public ArrayList<Model> apply(Object[] treeArray) throws Exception {
                return models;
            }
        });
    }

    /**
     * Builds the related query from the root models with Model.relatedConditions and a fresh
     * Filters that carries only the relation's order. The caller's filters therefore do not reach
     * related rows; for example, queryOne's limit of 1 applies only to the roots. The related
     * class must also have a registered schema, because query looks it up.
     */
    private Observable<ArrayList<Model>> queryRelation(Relation relation,
                                                       final ArrayList<Model> models, Filters filters,
                                                       int depth) throws ClassNotFoundException {
        Class claz = relation.relatedClass;
        Conditions conditions = Model.relatedConditions(models, relation);
        Filters rfilters = Filters.build();
        if (relation.order != null) {
            rfilters.add("order", relation.order);
        }
        return query(relation.relatedClass, conditions, rfilters, depth)
                .map(new Function<ArrayList<Model>, ArrayList<Model>>() {
                    @Override
                    public ArrayList<Model> apply(ArrayList<Model> relationModels) {
                        // Each root is given the whole related list and relate decides what to
                        // attach; the same root list object is returned.
                        for (Model model : models) {
                            model.relate(relation, relationModels);
                        }
                        return models;
                    }
                });
    }

    /**
     * Pass-through to the DataSource; the token reply is emitted unparsed.
     */
    public Observable<String> getQQUnionid(String accessToken) {
        return mDataSource.getQQUnionid(accessToken);
    }

    /**
     * Sends the number under the key mobile to send_sms and emits the raw reply.
     */
    public Observable<String> sendSms(String mobile) {
        HashMap hashMap = new HashMap();
        hashMap.put("mobile", mobile);
        return mDataSource.post("send_sms", hashMap);
    }

    /**
     * Posts the credentials map to login, parses the reply into an Account, and stores it through
     * DataSource.setAccount before emitting it. Subscribers therefore receive the account only
     * after it has been saved to the application and SpDao.
     */
    public Observable<Account> login(HashMap<String, String> hashMap) {
        return mDataSource.post("login", hashMap)
                .map(json -> {
                    Account account = new Gson().fromJson(json, Account.class);
                    mDataSource.setAccount(account);
                    return account;
                }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Uploads the file through the DataSource, which reports progress to the listener. The reply
     * is parsed as one JSON object into Media, with the same quoted-date handling as the list
     * parsers. A reply that is not an object makes getAsJsonObject throw, which reaches the
     * subscriber as onError.
     */
    public Observable<Media> upload(MediaType mediaType, File file, ProgressListener progressListener) {
        return mDataSource.upload(mediaType, file, progressListener)
                .map(json -> {
                    JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                    GsonBuilder builder = new GsonBuilder();
                    builder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json1, typeOfT, context) -> {
                        try {
                            SimpleDateFormat inputFormat;
                            inputFormat = new SimpleDateFormat("\"yyyy-MM-dd'T'HH:mm:ssz\"");
                            return inputFormat.parse(json1.toString());
                        } catch (ParseException e) {
                            return new Date();
                        }
                    });
                    Gson gson = builder.create();
                    return gson.fromJson(jsonObject, Media.class);
                });
    }

    /**
     * Returns the DataSource's reply unchanged.
     */
    public Observable<String> qiuNiuToken() {
        return mDataSource.qiuNiuToken();
    }

    /**
     * Same parsing as the other upload, without progress reporting.
     */
    public Observable<Media> upload(MediaType mediaType, File file) {
        return mDataSource.upload(mediaType, file)
                .map(json -> {
                    JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                    GsonBuilder builder = new GsonBuilder();
                    builder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json1, typeOfT, context) -> {
                        try {
                            SimpleDateFormat inputFormat;
                            inputFormat = new SimpleDateFormat("\"yyyy-MM-dd'T'HH:mm:ssz\"");
                            return inputFormat.parse(json1.toString());
                        } catch (ParseException e) {
                            return new Date();
                        }
                    });
                    Gson gson = builder.create();
                    return gson.fromJson(jsonObject, Media.class);
                });
    }

    /**
     * Forwards the txid and params to the DataSource and emits its raw reply.
     */
    public Observable<String> bitcoin(String txid, Map<String, String> params) {
        return mDataSource.bitcoin(txid, params);
    }
}
