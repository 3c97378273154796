package com.almetro.blackjack.bank;

import static org.junit.Assert.assertEquals;

import com.almetro.framework.services.store.ProductDetails;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bank's packs: the available products, that is all but the upgrade, ordered by the coins their ids
 * end in, as numbers.
 */
public class ProductPriceComparatorTest {

    @Test
    public void packsAreOrderedByTheCoinsTheirIdsEndInAndTheUpgradeIsNoPack() {
        List<ProductDetails> packs = new ArrayList<>();
        for (String id : List.of("blackjack_21_upgrade", "blackjack_21_1000000000", "blackjack_21_50000", "blackjack_21_20000",
                "blackjack_21_5000000", "blackjack_21_200000")) {
            ProductDetails product = new ProductDetails("inapp", id, "inapp", "$0.99", id, "", "{}");
            if (product.isAvailable()) {
                packs.add(product);
            }
        }
        Collections.sort(packs, new ProductPriceComparator(null));
        List<Long> coins = new ArrayList<>();
        for (ProductDetails pack : packs) {
            coins.add(pack.getCoins());
        }
        assertEquals(List.of(20000L, 50000L, 200000L, 5000000L, 1000000000L), coins);
    }
}
