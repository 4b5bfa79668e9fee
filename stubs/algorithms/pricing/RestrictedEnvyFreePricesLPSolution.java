/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package algorithms.pricing;

import java.util.Map;

import structures.Bidder;
import structures.Goods;
import structures.Market;
import structures.MarketAllocation;
import structures.MarketOutcome;

/**
 * The prices that RestrictedEnvyFreePricesLP found for its allocation.
 */
public class RestrictedEnvyFreePricesLPSolution<M extends Market<G, B>, G extends Goods, B extends Bidder<G>> extends MarketOutcome<M, G, B> {

	public RestrictedEnvyFreePricesLPSolution(MarketAllocation<M, G, B> allocation, Map<G, Double> prices) {
		super(allocation, prices);
	}

	public void printPrices() {
		System.out.println("Prices, revenue = " + sellerRevenue());
		for (G good : allocation.getMarket().getGoods())
			System.out.println("\t" + good + "\t" + getPrice(good));
	}

}
