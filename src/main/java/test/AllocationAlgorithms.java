/*
 * Exercises allocation algorithms against a fixed test market. Each wrapper builds one algorithm
 * and hands it to testAllocationAlgorithm. That method prints the market and its total supply,
 * times a single Solve call, then prints the allocation and each campaign's effective allocation.
 * Results go only to standard output; nothing is checked or returned.
 */
package test;

import allocations.ConcaveAllocation;
import allocations.GreedyGameMultiStep;
import allocations.LinearAllocation;
import allocations.error.AllocationAlgoException;
import allocations.interfaces.AllocationAlgo;
import allocations.objectivefunction.interfaces.ObjectiveFunction;

import game.structures.Campaign;
import game.structures.GameMarket;
import game.structures.GameMarketAllocation;
import game.structures.GameMarketSegment;

import ilog.concert.IloException;

import structures.MarketAllocation;
import structures.exceptions.AllocationException;
import structures.exceptions.BidderCreationException;
import structures.exceptions.GoodsCreationException;
import structures.exceptions.GoodsException;
import structures.exceptions.MarketAllocationException;
import structures.exceptions.MarketCreationException;

public class AllocationAlgorithms {
	
	static public void testAllocationAlgorithm(AllocationAlgo<GameMarket,GameMarketSegment,Campaign> algo)
			throws BidderCreationException, MarketCreationException, AllocationAlgoException, IloException, AllocationException, GoodsException, MarketAllocationException {
		
		GameMarket market = GameMarketTestLibrary.gameMarket();
		
		System.out.println(market);	
		
		System.out.println("Total supply = "+market.getTotalSupply());

		System.out.println("Running algorithm "+algo);

		long startTime = System.currentTimeMillis(); 

		// Only this call is timed. The elapsed time is wall-clock milliseconds, so a very fast
		// solve can print 0.
		MarketAllocation<GameMarket,GameMarketSegment,Campaign> allocation = algo.Solve(market); 
		
		long stopTime = System.currentTimeMillis();

		long elapsedTime = stopTime - startTime;
		
		System.out.println(algo+", Time = "+elapsedTime);
		
		allocation.printAllocation();
		
		for(Campaign c : market.getBidders())
		{
			// The cast requires the algorithm to return a GameMarketAllocation; any other
			// MarketAllocation type throws ClassCastException here.
			System.out.println("Allocation to campaign = "+((GameMarketAllocation)allocation).effectiveAllocationToCampaign(c));
		}
	}
	
	static public void testGreedyGameMultiStep(int stepSize, ObjectiveFunction f) 
			throws BidderCreationException, MarketCreationException, IloException, AllocationAlgoException, AllocationException, GoodsException, MarketAllocationException {
		// stepSize and f are passed straight to GreedyGameMultiStep without any check here.
		testAllocationAlgorithm(new GreedyGameMultiStep(stepSize,f));
	}	
	
	static public void testGameLinearAllocation() throws BidderCreationException, MarketCreationException, IloException, AllocationAlgoException, AllocationException, GoodsException, MarketAllocationException {
		testAllocationAlgorithm(new LinearAllocation());
	}	

	static public void testGameConcaveAllocation() throws GoodsCreationException, IloException, AllocationAlgoException, BidderCreationException, AllocationException, GoodsException, MarketAllocationException, MarketCreationException {
		testAllocationAlgorithm(new ConcaveAllocation());
	}	

}
