package org.dalrorix.blocknew;

import static org.dalrorix.blocknew.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Random;

import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.Bet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's Dao and BlockNewApi against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class BlockNewApiTest {

    private static final String SERVICE_CUSTOMER = "1b3a68fb6fb311e89f1d7cd30a51816e";

    private final Random random = new Random();

    @Before
    public void setUp() {
        TestBackend.server();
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
}
