/*
 * Checks what SpDao stores. After Dao.login, the reply's account is kept in SpDao and on
 * BlockNewApplication, and later requests carry customer_id and token cookies until
 * CommonUtils.logout clears the token. setConfigs replaces the whole set of server settings, which
 * are read back by key with defaults. A throwaway count request exposes the Cookie header each
 * time.
 */
package org.dalrorix.blocknew.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.models.Author;
import org.dalrorix.blocknew.models.Config;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What SpDao keeps between starts: the account that login stores (and every request then carries
 * as cookies) until logout, and the server's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SpDaoTest {

    /**
     * Queues a reply of 0 so the count completes, then returns the Cookie header the client
     * attached to that request.
     */
    private String cookieOfNextRequest(MockWebServer server, Dao dao) throws InterruptedException {
        server.enqueue(new MockResponse().setBody("0"));
        dao.count(Author.class, Conditions.build()).blockingFirst();
        return server.takeRequest(5, TimeUnit.SECONDS).getHeader("Cookie");
    }

    @Test
    public void loginKeepsTheAccountUntilLogout() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        Dao dao = new Dao(new OkHttpDataSource(server.url("/api/").toString()));
        // The reply's token differs from the "old" one sent, so the asserts below show the stored
        // account comes from the reply.
        server.enqueue(new MockResponse().setBody("{customer_id:'c1',username:'13800000000',token:'tok'}"));
        HashMap<String, String> args = new HashMap<>();
        args.put("username", "13800000000");
        args.put("token", "old");

        dao.login(args).blockingFirst();
        // Consumes the login request, so cookieOfNextRequest takes the count request and not this
        // one.
        server.takeRequest();

        assertEquals("tok", SpDao.getAccount().token);
        assertEquals("c1", BlockNewApplication.getInstance().mAccount.customer_id);
        String cookie = cookieOfNextRequest(server, dao);
        assertTrue(cookie, cookie.contains("customer_id=c1") && cookie.contains("token=tok"));

        CommonUtils.logout();

        assertNull(SpDao.getAccount().token);
        // After logout the next request's cookies hold no token.
        assertFalse(cookieOfNextRequest(server, dao).contains("token="));
        server.shutdown();
    }

    @Test
    public void configsAreReplacedAndReadByKey() {
        ArrayList<Config> configs = new ArrayList<>();
        configs.add(config("poster-price", "12"));
        configs.add(config("share-sms-content", "hi"));
        SpDao.setConfigs(configs);
        // The second call gets only poster-price, so share-sms-content must vanish, showing the
        // set is replaced rather than merged.
        configs.remove(1);
        SpDao.setConfigs(configs);

        // The stored "12" is parsed, so the default 10 is ignored. A missing key gives "" from the
        // string getter and the default from the int getter.
        assertEquals(12, SpDao.getSeverConfigByKey_int("poster-price", 10));
        assertEquals("", SpDao.getSeverConfigByKey("share-sms-content"));
        assertEquals(10, SpDao.getSeverConfigByKey_int("share-sms-content", 10));
    }

    private static Config config(String key, String value) {
        Config config = new Config();
        config.key = key;
        config.value = value;
        return config;
    }
}
