/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package allocations.greedy;

import allocations.error.AllocationAlgoException;
import allocations.interfaces.AllocationAlgo;
import allocations.objectivefunction.interfaces.ObjectiveFunction;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.util.List;

import structures.Bidder;
import structures.Goods;
import structures.Market;
import structures.MarketAllocation;
import structures.exceptions.MarketAllocationException;

import util.NumberMethods;

/**
 * Gives stepSize units at a time (fewer where the good's supply or the bidder's demand has less left) to the
 * (good, bidder) pair where the welfare under f gains most, until no step gains. The units a bidder holds must
 * have a reserve cost within its reward.
 */
public class GreedyMultiStepAllocation<M extends Market<G, B>, G extends Goods, B extends Bidder<G>> implements AllocationAlgo<M, G, B> {

	private final int stepSize;
	private final ObjectiveFunction f;

	public GreedyMultiStepAllocation(int stepSize, ObjectiveFunction f) throws AllocationAlgoException {
		if (stepSize < 1)
			throw new AllocationAlgoException("The step size must be at least 1");
		this.stepSize = stepSize;
		this.f = f;
	}

	@Override
	public MarketAllocation<M, G, B> Solve(M market) throws MarketAllocationException {
		List<G> goods = market.getGoods();
		List<B> bidders = market.getBidders();
		int[] left = new int[goods.size()];
		for (int i = 0; i < goods.size(); i++)
			left[i] = goods.get(i).getSupply();
		int[][] units = new int[goods.size()][bidders.size()];
		int[] held = new int[bidders.size()];
		double[] reserveCost = new double[bidders.size()];
		boolean[][] demands = new boolean[goods.size()][bidders.size()];
		for (int i = 0; i < goods.size(); i++)
			for (int j = 0; j < bidders.size(); j++)
				demands[i][j] = bidders.get(j).demandsGood(goods.get(i));

		while (true) {
			double bestGain = 0.0;
			int bestGood = -1, bestBidder = -1, bestStep = 0;
			for (int i = 0; i < goods.size(); i++) {
				if (left[i] == 0)
					continue;
				for (int j = 0; j < bidders.size(); j++) {
					B bidder = bidders.get(j);
					int step = Math.min(stepSize, Math.min(left[i], bidder.getDemand() - held[j]));
					if (!demands[i][j] || step <= 0
							|| !GreedyAllocation.coversReserve(bidder.getReward(), reserveCost[j] + step * goods.get(i).getReservePrice()))
						continue;
					double gain = bidder.getReward() * (f.value(NumberMethods.getRatio(held[j] + step, bidder.getDemand()))
							- f.value(NumberMethods.getRatio(held[j], bidder.getDemand())));
					if (gain > bestGain) {
						bestGain = gain;
						bestGood = i;
						bestBidder = j;
						bestStep = step;
					}
				}
			}
			if (bestGood < 0)
				break;
			left[bestGood] -= bestStep;
			units[bestGood][bestBidder] += bestStep;
			held[bestBidder] += bestStep;
			reserveCost[bestBidder] += bestStep * goods.get(bestGood).getReservePrice();
		}

		Table<G, B, Integer> allocation = HashBasedTable.create();
		for (int i = 0; i < goods.size(); i++)
			for (int j = 0; j < bidders.size(); j++)
				allocation.put(goods.get(i), bidders.get(j), units[i][j]);
		return new MarketAllocation<M, G, B>(market, allocation, f);
	}

}
