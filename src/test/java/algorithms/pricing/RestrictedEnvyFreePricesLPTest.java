package algorithms.pricing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tau.tac.adx.report.adn.MarketSegment.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Table;

import game.structures.Campaign;
import game.structures.GameMarket;
import game.structures.GameMarketSegment;
import structures.MarketAllocation;
import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.devices.Device;
import tau.tac.adx.report.adn.MarketSegment;

public class RestrictedEnvyFreePricesLPTest {

	public static GameMarketSegment s1, s2, s3;
	public static Campaign c1, c2, c3;

	/* Segments OLD MALE (120 users), YOUNG MALE (100), OLD FEMALE (50); campaigns MALE (150 for 150), OLD (100 for reward2), YOUNG (50 for 40) */
	public static GameMarket market(double reserve, double reward2) throws Exception {
		s1 = new GameMarketSegment(120, MarketSegment.compundMarketSegment2(OLD, MALE), "pub", Device.pc, AdType.text, reserve);
		s2 = new GameMarketSegment(100, MarketSegment.compundMarketSegment2(YOUNG, MALE), "pub", Device.pc, AdType.text, reserve);
		s3 = new GameMarketSegment(50, MarketSegment.compundMarketSegment2(OLD, FEMALE), "pub", Device.pc, AdType.text, reserve);
		ImmutableList<GameMarketSegment> segments = ImmutableList.of(s1, s2, s3);
		c1 = new Campaign(150, 150, 0, 1, 1, 1, 1, MarketSegment.compundMarketSegment1(MALE), segments, new String[] { "pub" });
		c2 = new Campaign(100, reward2, 0, 1, 1, 1, 2, MarketSegment.compundMarketSegment1(OLD), segments, new String[] { "pub" });
		c3 = new Campaign(50, 40, 0, 1, 1, 1, 3, MarketSegment.compundMarketSegment1(YOUNG), segments, new String[] { "pub" });
		return new GameMarket(segments, new ArrayList<Campaign>(List.of(c1, c2, c3)));
	}

	/* c1 gets 100 of s1 and 50 of s2, c3 the other 50 of s2, c2 nothing */
	public static MarketAllocation<GameMarket, GameMarketSegment, Campaign> allocation(GameMarket market) throws Exception {
		Table<GameMarketSegment, Campaign, Integer> table = HashBasedTable.create();
		table.put(s1, c1, 100);
		table.put(s2, c1, 50);
		table.put(s2, c3, 50);
		return new MarketAllocation<GameMarket, GameMarketSegment, Campaign>(market, table, x -> Math.min(x, 1));
	}

	static RestrictedEnvyFreePricesLPSolution<GameMarket, GameMarketSegment, Campaign> prices(GameMarket market, boolean clearance) throws Exception {
		RestrictedEnvyFreePricesLP<GameMarket, GameMarketSegment, Campaign> lp = new RestrictedEnvyFreePricesLP<GameMarket, GameMarketSegment, Campaign>(allocation(market));
		lp.setMarketClearanceConditions(clearance);
		lp.createLP();
		return lp.Solve();
	}

	@Test
	public void pricesAreRestrictedEnvyFreeOfMostRevenue() throws Exception {
		RestrictedEnvyFreePricesLPSolution<GameMarket, GameMarketSegment, Campaign> p = prices(market(0.1, 50), false);
		for (GameMarketSegment s : List.of(s1, s2, s3))
			assertTrue(p.getPrice(s) >= 0.1);
		assertTrue(100 * p.getPrice(s1) + 50 * p.getPrice(s2) <= 150 + 1e-6);
		assertTrue(50 * p.getPrice(s2) <= 40 + 1e-6);
		// c2's cheapest 100 units: all of s3 and 50 of s1, or 100 of s1
		assertTrue(Math.min(50 * p.getPrice(s3) + 50 * p.getPrice(s1), 100 * p.getPrice(s1)) >= 50 - 1e-6);
		assertEquals(160, p.sellerRevenue(), 1e-6);
	}

	@Test
	public void marketClearancePricesUnsoldGoodsAtReserve() throws Exception {
		GameMarket market = market(0.1, 9);
		assertTrue(prices(market, false).getPrice(s1) > 0.1 + 1e-6);
		RestrictedEnvyFreePricesLPSolution<GameMarket, GameMarketSegment, Campaign> p = prices(market, true);
		assertEquals(0.1, p.getPrice(s1), 1e-9);
		assertEquals(0.1, p.getPrice(s3), 1e-9);
	}

}
