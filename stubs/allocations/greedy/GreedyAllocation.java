/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package allocations.greedy;

import allocations.interfaces.AllocationAlgo;
import allocations.objectivefunction.SingleStepFunction;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import structures.Bidder;
import structures.Goods;
import structures.Market;
import structures.MarketAllocation;
import structures.exceptions.MarketAllocationException;

import util.NumberMethods;

/**
 * Serves bidders whole (all of their demand or nothing), in order of reward per unit, from what is left in their
 * demand sets, taking the goods of least reserve price first; a bidder is served only if its reward covers the reserves.
 */
public class GreedyAllocation<M extends Market<G, B>, G extends Goods, B extends Bidder<G>> implements AllocationAlgo<M, G, B> {

	@Override
	public MarketAllocation<M, G, B> Solve(M market) throws MarketAllocationException {
		ArrayList<B> bidders = new ArrayList<B>(market.getBidders());
		bidders.sort(Comparator.comparingDouble((B bidder) -> -NumberMethods.getRatio(bidder.getReward(), bidder.getDemand())));
		ArrayList<G> goods = new ArrayList<G>(market.getGoods());
		goods.sort(Comparator.comparingDouble((G good) -> good.getReservePrice()));

		Map<G, Integer> left = new HashMap<G, Integer>();
		for (G good : goods)
			left.put(good, good.getSupply());

		Table<G, B, Integer> allocation = HashBasedTable.create();
		for (B bidder : bidders) {
			Map<G, Integer> units = new LinkedHashMap<G, Integer>();
			int needed = bidder.getDemand();
			double reserveCost = 0.0;
			for (G good : goods) {
				if (needed == 0)
					break;
				if (!bidder.demandsGood(good) || left.get(good) == 0)
					continue;
				int taken = Math.min(needed, left.get(good));
				units.put(good, taken);
				needed -= taken;
				reserveCost += taken * good.getReservePrice();
			}
			if (needed > 0 || !coversReserve(bidder.getReward(), reserveCost))
				continue;
			for (Map.Entry<G, Integer> entry : units.entrySet()) {
				allocation.put(entry.getKey(), bidder, entry.getValue());
				left.put(entry.getKey(), left.get(entry.getKey()) - entry.getValue());
			}
		}
		return new MarketAllocation<M, G, B>(market, allocation, new SingleStepFunction());
	}

	/**
	 * Whether a reward covers a reserve cost, up to rounding (a reserve may be set to exactly a reward per unit).
	 */
	static boolean coversReserve(double reward, double reserveCost) {
		return reserveCost <= reward + 1e-9 * Math.max(1.0, reward);
	}

	@Override
	public String toString() {
		return "GreedyAllocation which always uses SingleStepFunction objective";
	}

}
