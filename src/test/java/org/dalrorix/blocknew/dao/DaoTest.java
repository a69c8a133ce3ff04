/*
 * Runs Dao over OkHttpDataSource against a MockWebServer, checking the request each Dao call sends
 * (path under /api/ and JSON body) and the models it builds from queued replies. setUp registers
 * the same schema for every test. Topic's belongsTo Author and Exchange's hasMany Price make a
 * query issue a second select for the related rows. Replies must be enqueued before the call they
 * answer, since the server hands them out in request order, and take() reads the recorded requests
 * in that same order.
 */
package org.dalrorix.blocknew.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.dalrorix.blocknew.models.Author;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Exchange;
import org.dalrorix.blocknew.models.Media;
import org.dalrorix.blocknew.models.Model;
import org.dalrorix.blocknew.models.Price;
import org.dalrorix.blocknew.models.Topic;
import org.dalrorix.blocknew.utils.common.MyException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The requests Dao sends through OkHttpDataSource and what it makes of the replies, against a local
 * HTTP server; the schema is registered as BlockNewApi registers it.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private MockWebServer server;
    private Dao dao;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The base URL ends in /api/, so each call lands on /api/<verb>/<Model>, as the take()
        // paths show.
        dao = new Dao(new OkHttpDataSource(server.url("/api/").toString()));
        dao.addSchema(Customer.class);
        dao.addSchema(Author.class);
        dao.addSchema(Topic.class).belongsTo(Author.class);
        dao.addSchema(Price.class);
        dao.addSchema(Exchange.class).hasMany(Price.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void reply(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    private RecordedRequest take(String path, String body) throws InterruptedException {
        // Waits at most 5 s. On timeout takeRequest returns null and the next line fails with a
        // NullPointerException instead of hanging.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(path, request.getPath());
        if (body != null) {
            // Bodies are compared as parsed JSON trees, so key order and spacing don't matter.
            // JsonParser reads leniently, which is why the expected bodies can use single quotes
            // and bare keys.
            assertEquals(json(body), json(request.getBody().readUtf8()));
        }
        return request;
    }

    private static JsonElement json(String text) {
        return new JsonParser().parse(text);
    }

    private static HashMap<String, Object> map(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void selectSendsConditionsAndFilters() throws Exception {
        Conditions conditions = Conditions.build("city", "杭州")
                .add("state", 1)
                .add("coin_id", Arrays.asList("g1", "c1"))
                .add("$or", Arrays.asList(map("name", map("$regex", "ab")), map("cno", "ab")))
                .add("$not", map("id", Collections.singletonList("x1")));
        reply("[]");

        // Page 2 at the limit of 20 seen in the body becomes offset 40, limit 20. The empty array
        // reply gives an empty list.
        ArrayList<Model> rows = dao.query(Customer.class, conditions, Filters.buildPage(2, "create_time DESC"), 1).blockingFirst();

        assertTrue(rows.isEmpty());
        // Conditions keep list values as JSON arrays and nested maps as objects, so $or and $not
        // pass through as built.
        take("/api/select/Customer", "{conditions:{city:'杭州',state:1,coin_id:['g1','c1'],"
                + "$or:[{name:{$regex:'ab'}},{cno:'ab'}],$not:{id:['x1']}},"
                + "filters:{offset:40,limit:20,order:'create_time DESC'}}");
    }

    @Test
    public void createUpdateDestroyAndCount() throws Exception {
        Author author = new Author();
        author.title = "t";
        reply("{id:'a1',title:'t'}");
        // An Author without an id is saved as a create, and the id from the reply lands on the
        // returned object.
        Author created = (Author) dao.save(author).blockingFirst();
        take("/api/create/Author", "{title:'t'}");
        assertEquals("a1", created.id);

        created.title = "u";
        reply("{id:'a1',title:'u'}");
        assertEquals("u", ((Author) dao.save(created).blockingFirst()).title);
        // Once the object has an id, the same save call becomes an update whose path carries the
        // id and whose body includes it.
        take("/api/update/Author/a1", "{id:'a1',title:'u'}");

        reply("{id:'a1'}");
        dao.destroy(created).blockingFirst();
        take("/api/destroy/Author/a1", null);

        reply("7");
        // A bare number reply is read as the count.
        assertEquals(7, (int) dao.count(Author.class, Conditions.build("customer_id", "c1")).blockingFirst());
        take("/api/count/Author", "{conditions:{customer_id:'c1'}}");
    }

    @Test
    public void repliesBecomeModelsWithTheirRelations() throws Exception {
        reply("[{id:'t1',author_id:'a1',create_time:'2019-06-01T12:00:00+0000'},{id:'t2',author_id:'a2'}]");
        // The two replies are queued in order: the first answers the Topic select, the second the
        // Author select that belongsTo triggers. The authors come back in reverse order on
        // purpose.
        reply("[{id:'a2',title:'B'},{id:'a1',title:'A'}]");
        List<Model> topics = dao.query(Topic.class, Conditions.build(), Filters.build(), 2).blockingFirst();
        take("/api/select/Topic", null);
        // Author ids are gathered from the topics in their order, a1 then a2, into one select.
        take("/api/select/Author", "{conditions:{id:['a1','a2']},filters:{}}");
        // Each topic gets the author matching its own author_id, even though the reply listed a2
        // first.
        assertEquals("A", ((Topic) topics.get(0)).author.title);
        assertEquals("B", ((Topic) topics.get(1)).author.title);
        // The +0000 offset is honored, so the value is that UTC instant in milliseconds.
        assertEquals(1559390400000L, topics.get(0).create_time.getTime());

        reply("[{id:'e1'}]");
        reply("[]");
        dao.query(Exchange.class, Conditions.build(), Filters.build(), 2).blockingFirst();
        take("/api/select/Exchange", null);
        // hasMany selects the children by exchange_id, newest first.
        take("/api/select/Price", "{conditions:{exchange_id:'e1'},filters:{order:'create_time DESC'}}");
    }

    @Test
    public void anErrorReplysMessageReachesTheSubscriber() {
        server.enqueue(new MockResponse().setResponseCode(400).setBody("{\"message\":\"验证码错误\"}"));

        // A 400 reply's message field becomes the MyException message delivered to onError.
        dao.sendSms("13800000000").test().awaitDone(5, TimeUnit.SECONDS)
                .assertError(e -> e instanceof MyException && "验证码错误".equals(e.getMessage()));
    }

    @Test
    public void uploadSendsTheFileWithItsProgress() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 3000 zero bytes give the upload a body for the progress callback to report on.
            out.write(new byte[3000]);
        }
        List<Long> remaining = new ArrayList<>();
        reply("{id:'m1',url:'http://127.0.0.1/files/p.jpg'}");

        // The callback records the remaining byte count on each report, and -1 for the report with
        // done set.
        Media media = dao.upload(MediaType.parse("image/jpeg"), file, (total, left, done) -> remaining.add(done ? -1 : left)).blockingFirst();

        assertEquals("http://127.0.0.1/files/p.jpg", media.url);
        // The last report is the one with done set.
        assertEquals(-1L, (long) remaining.get(remaining.size() - 1));
        String body = take("/api/upload", null).getBody().readUtf8();
        // The file goes as a multipart part named file, keeping its file name.
        assertTrue(body.contains("name=\"file\"; filename=\"p.jpg\""));
    }
}
