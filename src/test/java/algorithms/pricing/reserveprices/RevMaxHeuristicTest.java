package algorithms.pricing.reserveprices;

import static algorithms.pricing.RestrictedEnvyFreePricesLPTest.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import allocations.greedy.GreedyAllocation;
import game.structures.Campaign;
import game.structures.GameMarket;
import game.structures.GameMarketSegment;

public class RevMaxHeuristicTest {

	@Test
	public void revenueIsAtLeastThatOfZeroReserves() throws Exception {
		GameMarket market = market(0, 50);
		GreedyAllocation<GameMarket, GameMarketSegment, Campaign> greedy = new GreedyAllocation<GameMarket, GameMarketSegment, Campaign>();
		double zeroReserves = RevMaxHeuristic.price(greedy.Solve(market)).sellerRevenue();
		double revenue = new RevMaxHeuristic<GameMarket, GameMarketSegment, Campaign>(market, greedy).Solve().sellerRevenue();
		assertTrue(revenue >= zeroReserves - 1e-6);
		for (GameMarketSegment segment : market.getGoods())
			assertEquals(0, segment.getReservePrice());
	}

}
