/*
 * Wraps a segment-by-campaign impression allocation and turns it into the reach credited to a
 * campaign.
 */
package game.structures;

import allocations.objectivefunction.interfaces.ObjectiveFunction;

import com.google.common.collect.Table;

import structures.MarketAllocation;
import structures.exceptions.MarketAllocationException;

public class GameMarketAllocation extends MarketAllocation<GameMarket, GameMarketSegment, Campaign>{

	public GameMarketAllocation(GameMarket m,
			Table<GameMarketSegment, Campaign, Integer> allocation
			, ObjectiveFunction f) 
				throws MarketAllocationException {
		
		super(m, allocation, f);
	}

	public double effectiveAllocationToCampaign(Campaign campaign) throws MarketAllocationException {
		// A campaign with no column in the allocation table is rejected.
		if(!allocation.containsColumn(campaign))
			throw new MarketAllocationException("Campaign not found.");
		
		double totalEffectiveAllocation = 0;
		
		// Sums each segment's allocated impressions weighted by its reach coefficient. For
		// example, 10 impressions at 1.0 plus 5 at 3.0 give 25.
		for(GameMarketSegment gms : market.getGoods()){
			totalEffectiveAllocation += market.getReachCoefficient(gms, campaign) * allocation.get(gms, campaign);
		}
		
		return totalEffectiveAllocation;
	}
}
