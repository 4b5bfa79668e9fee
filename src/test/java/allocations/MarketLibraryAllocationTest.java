package allocations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tau.tac.adx.report.adn.MarketSegment.FEMALE;
import static tau.tac.adx.report.adn.MarketSegment.MALE;
import static tau.tac.adx.report.adn.MarketSegment.OLD;
import static tau.tac.adx.report.adn.MarketSegment.compundMarketSegment1;
import static tau.tac.adx.report.adn.MarketSegment.compundMarketSegment2;

import allocations.error.AllocationAlgoException;
import allocations.greedy.GreedyAllocation;
import allocations.greedy.GreedyMultiStepAllocation;
import allocations.interfaces.AllocationAlgo;
import allocations.objectivefunction.ConcaveObjectiveFunction;
import allocations.objectivefunction.ConvexObjectiveFunction;
import allocations.objectivefunction.EffectiveReachRatio;
import allocations.objectivefunction.IdentityObjectiveFunction;
import allocations.objectivefunction.LinearConvexObjectiveFunction;
import allocations.objectivefunction.LinearSigmoidObjectiveFunction;
import allocations.objectivefunction.interfaces.ObjectiveFunction;
import allocations.optimal.SingleStepWelfareMaxAllocationILP;

import com.google.common.collect.ImmutableList;

import game.structures.Campaign;
import game.structures.GameMarket;
import game.structures.GameMarketSegment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import structures.MarketAllocation;

import tau.tac.adx.report.adn.MarketSegment;

public class MarketLibraryAllocationTest {

	private static GameMarket market(ImmutableList<GameMarketSegment> goods, double[][] campaigns, List<Set<MarketSegment>> targets) throws Exception {
		ArrayList<Campaign> list = new ArrayList<Campaign>();
		for (int c = 0; c < campaigns.length; c++)
			list.add(new Campaign((int) campaigns[c][0], campaigns[c][1], 1, 5, 1, 1, c, targets.get(c), goods, new String[] {}));
		return new GameMarket(goods, list);
	}

	private static List<AllocationAlgo<GameMarket, GameMarketSegment, Campaign>> algorithms() throws Exception {
		return List.of(new GreedyAllocation<>(), new SingleStepWelfareMaxAllocationILP<>(), new SingleStepWelfareMaxAllocationILP<>(0.5),
				new GreedyMultiStepAllocation<>(1, new IdentityObjectiveFunction()), new GreedyMultiStepAllocation<>(3, new ConcaveObjectiveFunction()));
	}

	@Test
	public void ilpFindsTheBestAllocationWhereGreedyDoesWorse() throws Exception {
		Set<MarketSegment> female = compundMarketSegment1(FEMALE);
		GameMarket market = market(ImmutableList.of(new GameMarketSegment(10, female, "", null, null)),
				new double[][] { { 6, 7 }, { 5, 5 }, { 5, 5 } }, List.of(female, female, female));
		Campaign first = market.getBidders().get(0);

		MarketAllocation<GameMarket, GameMarketSegment, Campaign> greedy = new GreedyAllocation<GameMarket, GameMarketSegment, Campaign>().Solve(market);
		MarketAllocation<GameMarket, GameMarketSegment, Campaign> ilp = new SingleStepWelfareMaxAllocationILP<GameMarket, GameMarketSegment, Campaign>().Solve(market);

		assertEquals(7, greedy.value(), 1e-9);
		assertEquals(6, greedy.totalAllocationToBidder(first));
		assertEquals(10, ilp.value(), 1e-9);
		assertEquals(0, ilp.totalAllocationToBidder(first));
		assertEquals(5, ilp.totalAllocationToBidder(market.getBidders().get(2)));
	}

	@Test
	public void noAllocationExceedsSupplyOrLeavesTheDemandSet() throws Exception {
		GameMarket market = market(ImmutableList.of(new GameMarketSegment(40, compundMarketSegment2(FEMALE, OLD), "", null, null),
				new GameMarketSegment(30, compundMarketSegment2(MALE, OLD), "", null, null)),
				new double[][] { { 25, 30 }, { 20, 40 }, { 35, 20 }, { 30, 45 } },
				List.of(compundMarketSegment1(FEMALE), compundMarketSegment1(MALE), compundMarketSegment1(OLD), compundMarketSegment1(MALE)));
		for (AllocationAlgo<GameMarket, GameMarketSegment, Campaign> algo : algorithms()) {
			MarketAllocation<GameMarket, GameMarketSegment, Campaign> allocation = algo.Solve(market);
			for (GameMarketSegment good : market.getGoods()) {
				int sold = 0;
				for (Campaign campaign : market.getBidders()) {
					sold += allocation.getAllocation(good, campaign);
					assertTrue(campaign.demandsGood(good) || allocation.getAllocation(good, campaign) == 0, algo + " serves outside the demand set");
				}
				assertTrue(sold <= good.getSupply(), algo + " exceeds the supply");
			}
			assertTrue(allocation.value() > 0, algo + " serves nobody");
		}
	}

	@Test
	public void aReserveAboveTheRewardPerUnitLeavesTheCampaignUnserved() throws Exception {
		Set<MarketSegment> female = compundMarketSegment1(FEMALE);
		GameMarket market = market(ImmutableList.of(new GameMarketSegment(100, female, "", null, null, 2.0)),
				new double[][] { { 10, 15 }, { 10, 30 } }, List.of(female, female));
		for (AllocationAlgo<GameMarket, GameMarketSegment, Campaign> algo : algorithms()) {
			MarketAllocation<GameMarket, GameMarketSegment, Campaign> allocation = algo.Solve(market);
			for (Campaign campaign : market.getBidders())
				assertTrue(2.0 * allocation.totalAllocationToBidder(campaign) <= campaign.getReward(), algo.toString());
			assertTrue(allocation.totalAllocationToBidder(market.getBidders().get(0)) < 10, algo.toString());
			assertEquals(10, allocation.totalAllocationToBidder(market.getBidders().get(1)), algo.toString());
		}
	}

	@Test
	public void multiStepGivesUnitsWhereTheObjectiveGainsMost() throws Exception {
		Set<MarketSegment> female = compundMarketSegment1(FEMALE);
		GameMarket market = market(ImmutableList.of(new GameMarketSegment(10, female, "", null, null)),
				new double[][] { { 10, 10 }, { 10, 10 } }, List.of(female, female));
		MarketAllocation<GameMarket, GameMarketSegment, Campaign> concave = new GreedyMultiStepAllocation<GameMarket, GameMarketSegment, Campaign>(1,
				new ConcaveObjectiveFunction()).Solve(market);
		MarketAllocation<GameMarket, GameMarketSegment, Campaign> convex = new GreedyMultiStepAllocation<GameMarket, GameMarketSegment, Campaign>(1,
				new ConvexObjectiveFunction()).Solve(market);
		assertEquals(5, concave.totalAllocationToBidder(market.getBidders().get(1)));
		assertEquals(0, convex.totalAllocationToBidder(market.getBidders().get(1)));
		assertEquals(20 * Math.sqrt(0.5), concave.value(), 1e-9);
	}

	@Test
	public void aStepSizeBelowOneIsRefused() {
		assertThrows(AllocationAlgoException.class, () -> new GreedyMultiStepAllocation<GameMarket, GameMarketSegment, Campaign>(0, new IdentityObjectiveFunction()));
	}

	@Test
	public void objectiveFunctionsRunFromNothingToTheWholeReward() {
		for (ObjectiveFunction f : List.of(new IdentityObjectiveFunction(), new ConcaveObjectiveFunction(), new ConvexObjectiveFunction(),
				new LinearConvexObjectiveFunction(), new LinearSigmoidObjectiveFunction(), new EffectiveReachRatio())) {
			assertEquals(0, f.value(0), 1e-9);
			assertEquals(1, f.value(1), 1e-3);
			assertTrue(f.value(0.5) > f.value(0.25) && f.value(1) > f.value(0.5), f.getClass().getSimpleName());
		}
		assertTrue(new ConcaveObjectiveFunction().value(0.25) > 0.25 && new ConvexObjectiveFunction().value(0.25) < 0.25);
		assertEquals(1.138, new EffectiveReachRatio().value(1.2), 1e-3);
	}

}
