/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package algorithms.pricing.reserveprices;

import algorithms.pricing.error.PrincingAlgoException;

import allocations.error.AllocationAlgoException;
import allocations.interfaces.AllocationAlgo;

import ilog.concert.IloException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import structures.Bidder;
import structures.Goods;
import structures.Market;
import structures.MarketOutcome;
import structures.exceptions.AllocationException;
import structures.exceptions.BidderCreationException;
import structures.exceptions.GoodsException;
import structures.exceptions.MarketAllocationException;

/**
 * A local search over each good's reserve price: from the market's reserves, each step sets a random demanded
 * good's reserve to 0 or to the reward per unit of a bidder demanding it, allocates with the algorithm, prices with
 * the restricted envy-free prices LP, and keeps the change where the revenue doesn't drop.
 */
public class LocalSearch<M extends Market<G, B>, G extends Goods, B extends Bidder<G>> {

	protected final M market;
	protected final AllocationAlgo<M, G, B> allocationAlgo;
	protected final int steps;
	protected final Random random = new Random();

	public LocalSearch(M market, AllocationAlgo<M, G, B> allocationAlgo, int steps) {
		this.market = market;
		this.allocationAlgo = allocationAlgo;
		this.steps = steps;
	}

	public MarketOutcome<M, G, B> Solve() throws AllocationAlgoException, IloException, BidderCreationException, AllocationException,
			GoodsException, MarketAllocationException, PrincingAlgoException {
		List<G> demanded = new ArrayList<G>();
		List<List<Double>> candidates = new ArrayList<List<Double>>();
		for (G good : market.getGoods()) {
			List<Double> reserves = new ArrayList<Double>();
			reserves.add(0.0);
			for (B bidder : market.getBidders())
				if (bidder.demandsGood(good) && bidder.getDemand() > 0)
					reserves.add(bidder.getReward() / bidder.getDemand());
			if (reserves.size() > 1) {
				demanded.add(good);
				candidates.add(reserves);
			}
		}
		Map<G, Double> marketReserves = RevMaxHeuristic.getReserves(market);
		MarketOutcome<M, G, B> best;
		try {
			best = RevMaxHeuristic.price(allocationAlgo.Solve(market));
			for (int step = 0; step < steps && !demanded.isEmpty(); step++) {
				int i = random.nextInt(demanded.size());
				G good = demanded.get(i);
				double reserve = good.getReservePrice();
				double candidate = candidates.get(i).get(random.nextInt(candidates.get(i).size()));
				if (candidate == reserve)
					continue;
				good.setReservePrice(candidate);
				MarketOutcome<M, G, B> outcome = RevMaxHeuristic.price(allocationAlgo.Solve(market));
				if (outcome != null && (best == null || outcome.sellerRevenue() >= best.sellerRevenue()))
					best = outcome;
				else
					good.setReservePrice(reserve);
			}
		} finally {
			RevMaxHeuristic.setReserves(marketReserves);
		}
		if (best == null)
			throw new PrincingAlgoException("No reserve prices tried gave restricted envy-free prices");
		return best;
	}

}
