/*
 * Scores every (segment, campaign) pair each round from three maps, supply left per segment and
 * reach and reserve cost per campaign, then applies one step to the best pair and updates those
 * maps for it alone. Rounds repeat until no pair is eligible with positive gain. The summed
 * impression table is then handed, with f, to a GameMarketAllocation.
 */
package allocations;

import allocations.error.AllocationAlgoException;
import allocations.interfaces.AllocationAlgo;
import allocations.objectivefunction.interfaces.ObjectiveFunction;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import game.structures.Campaign;
import game.structures.GameMarket;
import game.structures.GameMarketAllocation;
import game.structures.GameMarketSegment;

import java.util.HashMap;

import structures.exceptions.MarketAllocationException;

import util.NumberMethods;

/**
 * Greedily gives stepSize impressions at a time to the (segment, campaign) pair where
 * reward * f(effective reach / reach to go) gains most, while there is gain and supply.
 * A campaign gets no more once its effective reach covers its reach to go, nor what its reward
 * cannot pay at reserve prices.
 */
public class GreedyGameMultiStep implements AllocationAlgo<GameMarket, GameMarketSegment, Campaign> {

	private final int stepSize;
	private final ObjectiveFunction f;

	/**
	 * Steps below 1 are refused, since a step of 0 or less would make every pair's units
	 * non-positive and no impression could ever be given.
	 */
	public GreedyGameMultiStep(int stepSize, ObjectiveFunction f) throws AllocationAlgoException {
		if (stepSize < 1)
			throw new AllocationAlgoException("The step size must be at least 1");
		this.stepSize = stepSize;
		this.f = f;
	}

	@Override
	public GameMarketAllocation Solve(GameMarket market) throws MarketAllocationException {
		Table<GameMarketSegment, Campaign, Integer> allocation = HashBasedTable.create();
		HashMap<GameMarketSegment, Integer> supplyLeft = new HashMap<>();
		HashMap<Campaign, Double> reach = new HashMap<>();
		HashMap<Campaign, Double> reserveCost = new HashMap<>();
		for (GameMarketSegment g : market.getGoods())
			supplyLeft.put(g, g.getSupply());
		for (Campaign c : market.getBidders()) {
			reach.put(c, 0.0);
			reserveCost.put(c, 0.0);
		}

		while (true) {
			GameMarketSegment bestSegment = null;
			Campaign bestCampaign = null;
			double bestGain = 0.0;
			for (GameMarketSegment g : market.getGoods()) {
				// The last step in a segment may be smaller than stepSize: with stepSize 10 and 4
				// impressions left, units is 4.
				int units = Math.min(stepSize, supplyLeft.get(g));
				for (Campaign c : market.getBidders()) {
					double coeff = market.getReachCoefficient(g, c);
					// A campaign with reach to go 0 is always skipped, because its starting reach
					// of 0.0 already meets it, so the ratios below are only taken while reach is
					// under a positive reach to go.
					if (units == 0 || coeff == 0 || reach.get(c) >= c.getReachToGo()
							|| reserveCost.get(c) + units * g.getReservePrice() > c.getReward())
						continue;
					double gain = c.getReward() * (f.value(NumberMethods.getRatio(reach.get(c) + coeff * units, c.getReachToGo()))
							- f.value(NumberMethods.getRatio(reach.get(c), c.getReachToGo())));
					// The comparison is strict, so ties keep the pair found first, and a gain of 0
					// or less never starts a step; that is what ends the loop.
					if (gain > bestGain) {
						bestGain = gain;
						bestSegment = g;
						bestCampaign = c;
					}
				}
			}
			if (bestSegment == null)
				break;

			int units = Math.min(stepSize, supplyLeft.get(bestSegment));
			// A pair with no cell yet reads as null, so its first step starts from 0.
			Integer allocated = allocation.get(bestSegment, bestCampaign);
			allocation.put(bestSegment, bestCampaign, (allocated == null ? 0 : allocated) + units);
			supplyLeft.put(bestSegment, supplyLeft.get(bestSegment) - units);
			reach.put(bestCampaign, reach.get(bestCampaign) + market.getReachCoefficient(bestSegment, bestCampaign) * units);
			reserveCost.put(bestCampaign, reserveCost.get(bestCampaign) + units * bestSegment.getReservePrice());
		}

		return new GameMarketAllocation(market, allocation, f);
	}

	@Override
	public String toString() {
		return "GreedyGameMultiStep with step size " + stepSize + " and objective " + f.getClass().getSimpleName();
	}

}
