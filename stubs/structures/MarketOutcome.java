/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package structures;

import java.util.HashMap;
import java.util.Map;

/**
 * An allocation with a price per unit of each good. It keeps the reserve prices the goods had when it was priced.
 */
public class MarketOutcome<M extends Market<G, B>, G extends Goods, B extends Bidder<G>> {

	protected final MarketAllocation<M, G, B> allocation;
	protected final Map<G, Double> prices;
	protected final Map<G, Double> reserves = new HashMap<G, Double>();

	public MarketOutcome(MarketAllocation<M, G, B> allocation, Map<G, Double> prices) {
		this.allocation = allocation;
		this.prices = prices;
		for (G good : allocation.getMarket().getGoods())
			reserves.put(good, good.getReservePrice());
	}

	public MarketAllocation<M, G, B> getMarketAllocation() {
		return allocation;
	}

	public double getPrice(G good) {
		return prices.get(good);
	}

	public double getReservePrice(G good) {
		return reserves.get(good);
	}

	/**
	 * Units sold times their prices.
	 */
	public double sellerRevenue() {
		double revenue = 0.0;
		for (G good : allocation.getMarket().getGoods())
			for (B bidder : allocation.getMarket().getBidders())
				revenue += allocation.getAllocation(good, bidder) * getPrice(good);
		return revenue;
	}

}
