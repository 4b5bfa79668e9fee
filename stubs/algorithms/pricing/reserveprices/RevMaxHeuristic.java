/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package algorithms.pricing.reserveprices;

import algorithms.pricing.RestrictedEnvyFreePricesLP;
import algorithms.pricing.error.PrincingAlgoException;

import allocations.error.AllocationAlgoException;
import allocations.interfaces.AllocationAlgo;

import ilog.concert.IloException;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import structures.Bidder;
import structures.Goods;
import structures.Market;
import structures.MarketAllocation;
import structures.MarketOutcome;
import structures.exceptions.AllocationException;
import structures.exceptions.BidderCreationException;
import structures.exceptions.GoodsException;
import structures.exceptions.MarketAllocationException;
import structures.exceptions.MarketOutcomeException;

/**
 * Tries a reserve price of 0 and of each bidder's reward per unit, the same on all goods: allocates with the
 * algorithm, prices with the restricted envy-free prices LP (no market clearance) and keeps the outcome of most revenue.
 */
public class RevMaxHeuristic<M extends Market<G, B>, G extends Goods, B extends Bidder<G>> {

	protected final M market;
	protected final AllocationAlgo<M, G, B> allocationAlgo;

	public RevMaxHeuristic(M market, AllocationAlgo<M, G, B> allocationAlgo) {
		this.market = market;
		this.allocationAlgo = allocationAlgo;
	}

	public MarketOutcome<M, G, B> Solve() throws AllocationAlgoException, IloException, BidderCreationException, AllocationException,
			GoodsException, MarketAllocationException, PrincingAlgoException {
		TreeSet<Double> reserves = new TreeSet<Double>();
		reserves.add(0.0);
		for (B bidder : market.getBidders())
			if (bidder.getDemand() > 0)
				reserves.add(bidder.getReward() / bidder.getDemand());
		Map<G, Double> marketReserves = getReserves(market);
		MarketOutcome<M, G, B> best = null;
		try {
			for (double reserve : reserves) {
				for (G good : market.getGoods())
					good.setReservePrice(reserve);
				MarketOutcome<M, G, B> outcome = price(allocationAlgo.Solve(market));
				if (outcome != null && (best == null || outcome.sellerRevenue() > best.sellerRevenue()))
					best = outcome;
			}
		} finally {
			setReserves(marketReserves);
		}
		if (best == null)
			throw new PrincingAlgoException("No reserve price tried gave restricted envy-free prices");
		return best;
	}

	/**
	 * The allocation priced by the restricted envy-free prices LP, without market clearance; null where the LP has
	 * no solution (such an allocation is no candidate).
	 */
	protected static <M extends Market<G, B>, G extends Goods, B extends Bidder<G>> MarketOutcome<M, G, B> price(MarketAllocation<M, G, B> allocation) {
		RestrictedEnvyFreePricesLP<M, G, B> lp = new RestrictedEnvyFreePricesLP<M, G, B>(allocation);
		lp.setMarketClearanceConditions(false);
		lp.createLP();
		try {
			return lp.Solve();
		} catch (MarketOutcomeException e) {
			return null;
		}
	}

	protected static <G extends Goods> Map<G, Double> getReserves(Market<G, ?> market) {
		Map<G, Double> reserves = new HashMap<G, Double>();
		for (G good : market.getGoods())
			reserves.put(good, good.getReservePrice());
		return reserves;
	}

	protected static <G extends Goods> void setReserves(Map<G, Double> reserves) {
		for (Map.Entry<G, Double> reserve : reserves.entrySet())
			reserve.getKey().setReservePrice(reserve.getValue());
	}

}
