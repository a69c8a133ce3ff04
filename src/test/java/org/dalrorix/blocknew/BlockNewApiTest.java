package org.dalrorix.blocknew;

import static org.dalrorix.blocknew.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.dao.MallDao;
import org.dalrorix.blocknew.dao.SpDao;
import org.dalrorix.blocknew.models.Account;
import org.dalrorix.blocknew.models.Bet;
import org.dalrorix.blocknew.models.mall.GoodsCart;
import org.dalrorix.blocknew.models.mall.GoodsCartRequest;
import org.dalrorix.blocknew.models.mall.GoodsCartResult;
import org.dalrorix.blocknew.server.BackendServer;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's Dao, MallDao and BlockNewApi against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class BlockNewApiTest {

    private static final String SERVICE_CUSTOMER = "1b3a68fb6fb311e89f1d7cd30a51816e";

    private BackendServer server;
    private final Random random = new Random();

    @Before
    public void setUp() {
        server = TestBackend.server();
    }

    private String newMobile() {
        return "139" + (10000000 + random.nextInt(89999999));
    }

    @Test
    public void savedRecordsAreFoundCountedAndSummed() {
        String game = "game-" + random.nextInt(1000000);
        for (int golds : new int[]{5, 7, 9}) {
            Bet bet = new Bet();
            bet.customer_id = SERVICE_CUSTOMER;
            bet.game_id = game;
            bet.golds = golds;
            Bet saved = await(BlockNewApi.getInstance().save_custom(bet));
            assertFalse(saved.id.isEmpty());
        }
        ArrayList<Bet> found = await(BlockNewApi.getInstance().query_custom(Bet.class,
                Conditions.build("game_id", game).add("golds", Conditions.build("$gt", 5).getHashMap()),
                Filters.build(0, 1, "golds DESC")));
        assertEquals(1, found.size());
        assertEquals(9, found.get(0).golds);
        // the customer comes from the relation query the Dao sends after the first one
        assertEquals("区块牛客服", found.get(0).customer.name);
        assertEquals(3, (int) await(BlockNewApi.getInstance().count_custom(Bet.class, Conditions.build("game_id", game))));
        assertEquals(21, (int) await(BlockNewApi.getInstance().sum(Bet.class, "golds", Conditions.build("game_id", game))));
    }

    @Test
    public void loginBySmsCodeStoresTheAccount() {
        String mobile = newMobile();
        await(BlockNewApi.getInstance().sendSms(mobile));
        assertTrue(await(BlockNewApi.getInstance().loginByCode(mobile, server.smsCode(mobile))));

        Account account = SpDao.getAccount();
        assertEquals(mobile, account.username);
        assertFalse(account.token.isEmpty());
        assertEquals(account.customer_id, BlockNewApi.getMeId());
        assertEquals(mobile, BlockNewApi.getInstance().getmMe().mobile);
    }

    @Test
    public void wrongSmsCodeReachesTheSubscriber() {
        String mobile = newMobile();
        await(BlockNewApi.getInstance().sendSms(mobile));
        String wrong = server.smsCode(mobile).equals("000000") ? "111111" : "000000";
        Throwable[] seen = new Throwable[1];
        BlockNewApi.getInstance().loginByCode(mobile, wrong).subscribe(new RxSubscriber<Boolean>() {
            @Override
            public void _onNext(Boolean ok) {
            }

            @Override
            public void _onError(Throwable e) {
                seen[0] = e;
            }
        });
        TestBackend.runUntil(() -> seen[0] != null);
        assertEquals("验证码错误", seen[0].getMessage());
        Account stored = SpDao.getAccount();
        assertTrue(stored == null || !mobile.equals(stored.username));
    }

    @Test
    public void cartIsSavedAndReadBack() {
        String customer = "customer-" + random.nextInt(1000000);
        GoodsCart goods = new GoodsCart();
        goods.id = "1001";
        goods.number = 2;
        GoodsCartResult saved = await(MallDao.getInstance().saveCartInfo(
                GoodsCartRequest.getRequest(customer, goods, Arrays.asList("12"))));
        assertEquals("1", saved.success);
        assertFalse(saved.cart_id.isEmpty());

        ArrayList<GoodsCart> carts = await(MallDao.getInstance().getGoodsCartList(
                Conditions.build("customer_id", customer), Filters.buildLastestLimit(100)));
        assertEquals(1, carts.size());
        GoodsCart cart = carts.get(0);
        assertEquals(saved.cart_id, cart.cart_id);
        assertEquals(2, cart.number);
        // the size chosen (attr 12, "L") has its own price, and only it comes back checked
        assertEquals("69.00", cart.price_sale);
        assertEquals("L", cart.goods_attrs.get(0).attrs.get(0).attr_value);
        assertTrue(cart.goods_attrs.get(0).attrs.get(0).isChecked);
    }
}
