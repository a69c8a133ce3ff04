/*
 * Turns one deposit into the coin it refers to, for the activity's deposit list. The coin is
 * looked up by id, and the lookup is limited by who owns the coin, depending on the activity's
 * current tab. An empty Coin comes back when nothing matches or when the coin is already a row in
 * the activity's list.
 */
package org.dalrorix.blocknew.ui.activity.home;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.models.Coin;
import org.dalrorix.blocknew.models.Deposit;
import org.dalrorix.blocknew.models.WalletList;

class DepositCoinFunction implements Function<Deposit, ObservableSource<Coin>> {
    /**
     * Supplies selectId, which picks the ownership condition, and mList, which the result is
     * checked against.
     */
    final MyTokenActivity activity;

    DepositCoinFunction(MyTokenActivity activity) {
        this.activity = activity;
    }

    @Override
    public ObservableSource<Coin> apply(Deposit deposit) throws Exception {
        Conditions conditions = Conditions.build("id", deposit.coin_id);
        // Tab 1 keeps only coins whose customer_id is not the current user's, through the "$not"
        // condition; any other tab keeps only the user's own coins.
        if (activity.selectId == 1) {
            Map<String, String> map = new HashMap<>();
            map.put("customer_id", BlockNewApi.getMeId());
            conditions.add("$not", map);
        } else {
            conditions.add("customer_id", BlockNewApi.getMeId());
        }
        return BlockNewApi.getInstance().query_custom(Coin.class, conditions)
                .map(coins -> {
                    // A new Coin has no name, and the subscriber in MyTokenActivity skips such
                    // coins, so it stands for "add nothing".
                    if (coins.size() > 0) {
                        for (WalletList wallet : activity.mList) {
                            // Only the first match is used; if a row already shows that coin id,
                            // ignoring case, the deposit adds no row.
                            if (coins.get(0).id.equalsIgnoreCase(wallet.coin.id)) {
                                return new Coin();
                            }
                        }
                        return coins.get(0);
                    }
                    return new Coin();
                });
    }
}
