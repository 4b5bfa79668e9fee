/*
 * Solves the fixture markets of GameMarketTestLibrary with the greedy, linear and concave
 * allocation algorithms. It first checks rules that every algorithm must keep: supply, demand
 * sets, reserve prices and reach to go. It then checks one behaviour of each LP: the linear LP
 * serves the campaign with the higher reward per unit of reach first, and the concave LP splits a
 * contested segment between campaigns.
 */
package allocations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import allocations.interfaces.AllocationAlgo;
import allocations.objectivefunction.ConcaveObjectiveFunction;
import allocations.objectivefunction.IdentityObjectiveFunction;

import com.google.common.collect.ImmutableList;

import game.structures.Campaign;
import game.structures.GameMarket;
import game.structures.GameMarketAllocation;
import game.structures.GameMarketSegment;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import tau.tac.adx.report.adn.MarketSegment;

import test.GameMarketTestLibrary;

class GameAllocationAlgorithmsTest {

	// as test.AllocationAlgorithms runs them
	private static GameMarketAllocation solve(AllocationAlgo<GameMarket, GameMarketSegment, Campaign> algo, GameMarket market) throws Exception {
		// The cast to GameMarketAllocation gives access to the per-segment and per-campaign
		// queries used below.
		return (GameMarketAllocation) algo.Solve(market);
	}

	@Test
	void eachAlgorithmKeepsWithinSupplyDemandSetsReachToGoAndReserves() throws Exception {
		List<AllocationAlgo<GameMarket, GameMarketSegment, Campaign>> algos = List.of(new GreedyGameMultiStep(1, new IdentityObjectiveFunction()),
				new GreedyGameMultiStep(5, new ConcaveObjectiveFunction()), new LinearAllocation(), new ConcaveAllocation());
		for (AllocationAlgo<GameMarket, GameMarketSegment, Campaign> algo : algos) {
			// Each algorithm gets a fresh market, because the loop below writes reserve prices
			// onto its segments.
			GameMarket market = GameMarketTestLibrary.gameMarket();
			for (GameMarketSegment g : market.getGoods())
				g.setReservePrice(5.0); // campaign 2 (reward 4545) can pay for 909 of its 2504 impressions
			GameMarketAllocation allocation = solve(algo, market);
			for (GameMarketSegment g : market.getGoods()) {
				int allocated = 0;
				for (Campaign c : market.getBidders()) {
					allocated += allocation.getAllocation(g, c);
					assertTrue(allocation.getAllocation(g, c) == 0 || c.demandsGood(g), algo + ": outside the demand set");
				}
				// For each segment, the allocations summed over all campaigns stay within its
				// supply.
				assertTrue(allocated <= g.getSupply(), algo + ": over supply");
			}
			for (Campaign c : market.getBidders())
				assertTrue(allocation.totalAllocationToBidder(c) * 5.0 <= c.getReward() + 1e-6, algo + ": reserves over reward");
			Campaign c0 = market.getBidders().get(0); // reach to go 745, with supply to spare
			// The tolerance of 2 lets a result fall a little short, as it does when fractional
			// impressions are rounded down.
			assertEquals(745, allocation.effectiveAllocationToCampaign(c0), 2.0, algo + ": reach to go");
		}
	}

	@Test
	void linearServesHigherRewardPerUnitOfReachFirst() throws Exception {
		GameMarket market = GameMarketTestLibrary.gameMarket();
		Campaign c1 = market.getBidders().get(1), c2 = market.getBidders().get(2);
		GameMarketAllocation allocation = solve(new LinearAllocation(), market);
		// c1 (6561 for 45235) and c2 (4545 for 85855) share the segments of c1, neither with reach enough
		for (GameMarketSegment g : market.getGoods()) {
			if (c1.demandsGood(g)) {
				// Every segment of c1 goes wholly to c1, because 6561 / 45235 ≈ 0.145 per unit of
				// reach beats c2's 4545 / 85855 ≈ 0.053.
				assertEquals(g.getSupply(), allocation.getAllocation(g, c1));
				assertEquals(0, allocation.getAllocation(g, c2));
			}
		}
	}

	@Test
	void concaveSharesContestedSupply() throws Exception {
		ImmutableList<GameMarketSegment> segments = GameMarketTestLibrary.listOfGameMarketSegments2();
		ArrayList<Campaign> campaigns = new ArrayList<>();
		// Two campaigns with rewards 150 and 100, both targeting the female segment.
		for (int reward : new int[] { 150, 100 })
			campaigns.add(new Campaign(100, reward, 1, 5, 1, 1, reward, MarketSegment.compundMarketSegment1(MarketSegment.FEMALE), segments, new String[] {}));
		GameMarketSegment female = segments.get(0); // 100 impressions, both want 100
		GameMarketAllocation concave = solve(new ConcaveAllocation(), new GameMarket(segments, campaigns));
		// The split 75 + 25 uses the whole supply of 100, and the larger share goes to the
		// campaign with reward 150.
		assertEquals(75, concave.getAllocation(female, campaigns.get(0)));
		assertEquals(25, concave.getAllocation(female, campaigns.get(1)));
	}

}
