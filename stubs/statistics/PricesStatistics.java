/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package statistics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import structures.Bidder;
import structures.Goods;
import structures.Market;
import structures.MarketAllocation;
import structures.MarketOutcome;

/**
 * Envy and market clearance figures of a market outcome.
 */
public class PricesStatistics<M extends Market<G, B>, G extends Goods, B extends Bidder<G>> {

	/* Relative tolerance of the comparisons of prices (they come out of an LP) */
	protected static final double tolerance = 1e-6;

	protected final MarketOutcome<M, G, B> outcome;

	public PricesStatistics(MarketOutcome<M, G, B> outcome) {
		this.outcome = outcome;
	}

	/**
	 * Bidders who would rather buy another bundle of their demand set at these prices: a served bidder whose goods
	 * cost more than as many units of its demand set could, or more than its reward; an unserved bidder who could
	 * buy its demand for less than its reward.
	 */
	public int numberOfEnvyBidders() {
		MarketAllocation<M, G, B> allocation = outcome.getMarketAllocation();
		int envyBidders = 0;
		for (B bidder : allocation.getMarket().getBidders()) {
			int units = allocation.totalAllocationToBidder(bidder);
			if (units > 0) {
				double cost = 0.0;
				for (G good : allocation.getMarket().getGoods())
					cost += allocation.getAllocation(good, bidder) * outcome.getPrice(good);
				if (greater(cost, Math.min(bidder.getReward(), cheapest(bidder, units))))
					envyBidders++;
			} else if (bidder.getDemand() > 0 && greater(bidder.getReward(), cheapest(bidder, bidder.getDemand()))) {
				envyBidders++;
			}
		}
		return envyBidders;
	}

	/**
	 * [0]: the number of goods priced above their reserve with supply left.
	 */
	public double[] computeMarketClearanceViolations() {
		MarketAllocation<M, G, B> allocation = outcome.getMarketAllocation();
		double[] violations = new double[1];
		for (G good : allocation.getMarket().getGoods()) {
			int sold = 0;
			for (B bidder : allocation.getMarket().getBidders())
				sold += allocation.getAllocation(good, bidder);
			if (sold < good.getSupply() && greater(outcome.getPrice(good), outcome.getReservePrice(good)))
				violations[0]++;
		}
		return violations;
	}

	/**
	 * The least it costs the bidder to buy that many units from its demand set at these prices, within the goods'
	 * supplies (infinite where they can't give that many).
	 */
	protected double cheapest(B bidder, int units) {
		List<G> demandSet = new ArrayList<G>();
		for (G good : outcome.getMarketAllocation().getMarket().getGoods())
			if (bidder.demandsGood(good))
				demandSet.add(good);
		demandSet.sort(Comparator.comparingDouble(good -> outcome.getPrice(good)));
		double cost = 0.0;
		for (G good : demandSet) {
			int bought = Math.min(units, good.getSupply());
			cost += bought * outcome.getPrice(good);
			units -= bought;
		}
		return units > 0 ? Double.POSITIVE_INFINITY : cost;
	}

	protected static boolean greater(double a, double b) {
		return a > b + tolerance * Math.max(1.0, Math.abs(b));
	}

}
