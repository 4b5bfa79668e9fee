/*
 * Two small manual runs on a sampled market. main times RevMaxHeuristic with a single step ILP
 * allocation on 20 campaigns and prints the allocation. main0 compares the revenue of
 * RevMaxHeuristic and LocalSearch, both over greedy allocation, on 5 campaigns; it is not a JVM
 * entry point and runs only if called.
 */
package experiments;

import algorithms.pricing.error.PrincingAlgoException;
import algorithms.pricing.reserveprices.LocalSearch;
import algorithms.pricing.reserveprices.RevMaxHeuristic;

import allocations.error.AllocationAlgoException;
import allocations.greedy.GreedyAllocation;
import allocations.optimal.SingleStepWelfareMaxAllocationILP;

import game.structures.Campaign;
import game.structures.GameMarket;
import game.structures.GameMarketSegment;

import ilog.concert.IloException;

import structures.MarketOutcome;
import structures.exceptions.AllocationException;
import structures.exceptions.BidderCreationException;
import structures.exceptions.GoodsException;
import structures.exceptions.MarketAllocationException;
import structures.exceptions.MarketCreationException;
import structures.exceptions.MarketOutcomeException;

public class Test {
	public static void main(String[] args) throws BidderCreationException, MarketCreationException, IloException, AllocationAlgoException, MarketAllocationException, AllocationException, GoodsException, MarketOutcomeException, PrincingAlgoException {

		// Samples 20 campaigns with a pContinue of 1.0.
		GameMarket market = ExperimentTACDistribution.generateGameMarketSample(20, 1.0);

		RevMaxHeuristic<GameMarket, GameMarketSegment, Campaign> revMax = new RevMaxHeuristic<GameMarket, GameMarketSegment, Campaign>(market, new SingleStepWelfareMaxAllocationILP(0.5));
		/*
		 * Run simulation
		 */
		long startTime = System.nanoTime();
		MarketOutcome<GameMarket, GameMarketSegment, Campaign> revMaxSol = revMax.Solve();
		revMaxSol.getMarketAllocation().printAllocation();
		// endTime is taken after printing the allocation, so the measured time includes the
		// printing.
		long endTime = System.nanoTime();
		// Casting 1e6 to long makes this integer division, so milliseconds are truncated:
		// 2,345,678 ns prints 2.
		System.out.println((endTime - startTime) / (long) 1e6);
	}

	public static void main0(String[] args) throws BidderCreationException, MarketCreationException, MarketOutcomeException, MarketAllocationException, IloException,
			AllocationAlgoException, AllocationException, GoodsException, PrincingAlgoException {
		System.out.println("Test");
		GameMarket market = ExperimentTACDistribution.generateGameMarketSample(5, 1.0);

		RevMaxHeuristic<GameMarket, GameMarketSegment, Campaign> rmh = new RevMaxHeuristic<GameMarket, GameMarketSegment, Campaign>(market, new GreedyAllocation());
		MarketOutcome<GameMarket, GameMarketSegment, Campaign> revMaxOutcome = rmh.Solve();
		System.out.println("Best Solution for rev max: ");
		System.out.println("\nRevenue: " + revMaxOutcome.sellerRevenue());

		//local search
		LocalSearch<GameMarket, GameMarketSegment, Campaign> ls = new LocalSearch<GameMarket, GameMarketSegment, Campaign>(market, new GreedyAllocation(), 1000);
		MarketOutcome<GameMarket, GameMarketSegment, Campaign> localSearchOutcome = ls.Solve();
		System.out.println("Best Solution for local search: ");
		System.out.println("\nRevenue: " + localSearchOutcome.sellerRevenue());
	}
}
