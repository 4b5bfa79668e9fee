package statistics;

import static algorithms.pricing.RestrictedEnvyFreePricesLPTest.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import game.structures.Campaign;
import game.structures.GameMarket;
import game.structures.GameMarketSegment;
import structures.MarketOutcome;

public class PricesStatisticsTest {

	@Test
	public void countsEnvyBiddersAndUnsoldGoodsAboveReserve() throws Exception {
		GameMarket market = market(0.1, 60);
		// c1 pays 130 where 100 of s2 and 50 of s1 cost 125; c2 could buy 50 of s3 and 50 of s1 for 50 < 60
		PricesStatistics<GameMarket, GameMarketSegment, Campaign> statistics = new PricesStatistics<GameMarket, GameMarketSegment, Campaign>(
				new MarketOutcome<GameMarket, GameMarketSegment, Campaign>(allocation(market), Map.of(s1, 0.9, s2, 0.8, s3, 0.1)));
		assertEquals(2, statistics.numberOfEnvyBidders());
		assertEquals(1, statistics.computeMarketClearanceViolations()[0]);
	}

}
