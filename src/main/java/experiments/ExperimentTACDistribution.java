/*
 * Measures how a revenue-maximising pricing heuristic performs on randomly sampled markets and
 * writes the average results to a database table. main loops over campaign counts and pContinue
 * values, skips each pair already stored, and otherwise runs numTrials trials. Each trial samples
 * one market with generateGameMarketSample, solves it with RevMaxHeuristic over a greedy and an
 * ILP allocation, and scores both against the welfare found by the ILP allocation. Welfare and
 * revenue ratios, the share of envious campaigns, clearance violations per good and run time are
 * averaged per algorithm and saved as one row.
 */
package experiments;

import algorithms.pricing.error.PrincingAlgoException;
import algorithms.pricing.reserveprices.RevMaxHeuristic;

import allocations.error.AllocationAlgoException;
import allocations.greedy.GreedyAllocation;
import allocations.interfaces.AllocationAlgo;
import allocations.optimal.SingleStepWelfareMaxAllocationILP;

import com.google.common.collect.ImmutableList;

import game.exceptions.GameMarketSegmentFactoryException;
import game.structures.Campaign;
import game.structures.GameMarket;
import game.structures.GameMarketSegment;

import ilog.concert.IloException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import log.SqlDB;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

import simulator.sampling.CampaignOpportunitMessageSampler;
import simulator.sampling.MarketSegmentSampler;

import statistics.PricesStatistics;

import structures.MarketAllocation;
import structures.MarketOutcome;
import structures.exceptions.AllocationException;
import structures.exceptions.BidderCreationException;
import structures.exceptions.GoodsCreationException;
import structures.exceptions.GoodsException;
import structures.exceptions.MarketAllocationException;
import structures.exceptions.MarketCreationException;
import structures.exceptions.MarketOutcomeException;

import tau.tac.adx.props.AdxQuery;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;

import util.NumberMethods;

/**
 * Runs pricing experiments on sampled TAC markets and stores the results in a database.
 */
public class ExperimentTACDistribution {

	/**
	 * main runs m from 1 to numberOfCampaigns - 1, so at most 99 campaigns are tried.
	 */
	public static int numberOfCampaigns = 100;
	public static int numTrials = 100;
	/**
	 * Each value is passed to the market segment sampler as its pContinue.
	 */
	public static double[] pContinues = { 0.25, 0.5, 0.75, 1 };

	public static void main(String[] args) throws GameMarketSegmentFactoryException, BidderCreationException, MarketCreationException, AllocationException, GoodsException, MarketAllocationException, AllocationAlgoException, IloException, MarketOutcomeException, PrincingAlgoException, InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException {
		
		/*
		 * Save results in database
		 * args[0]; // dbProvider args[1]; // dbHost args[2]; // dbPort args[3]; // dbName args[4]; // dbUsername args[5]; // dbPassword
		 */
		String dbProvider = args[0];
		// Six positional arguments are read; fewer than six throw ArrayIndexOutOfBoundsException,
		// and a port that is not a number throws NumberFormatException.
		String dbHost = args[1];
		int dbPort = Integer.parseInt(args[2]);
		String dbName = args[3];
		String dbUsername = args[4];
		String dbPassword = args[5];
		String tableName = "tacexperiments";

		SqlDB sqlDB = new SqlDB(dbProvider, dbHost, dbPort, dbName, dbUsername, dbPassword);
		for (int m = 1; m < numberOfCampaigns; m++) {
			for (int p = 0; p < pContinues.length; p++) {
				// Pairs already in the table are skipped, so a stopped run can be restarted and
				// picks up where it left off.
				if (!sqlDB.checkIfTACRowExists(tableName, m, pContinues[p])) {
					System.out.println("(m, p) = (" + m + ", " + pContinues[p] + ")");
					/*
					 * Descriptive statistics
					 */
					// Greedy
					DescriptiveStatistics greedyWelfare = new DescriptiveStatistics();
					DescriptiveStatistics greedyRevenue = new DescriptiveStatistics();
					DescriptiveStatistics greedyEF = new DescriptiveStatistics();
					DescriptiveStatistics greedyWE = new DescriptiveStatistics();
					DescriptiveStatistics greedyTime = new DescriptiveStatistics();
					// ILP
					DescriptiveStatistics optimaWelfare = new DescriptiveStatistics();
					DescriptiveStatistics optimaRevenue = new DescriptiveStatistics();
					DescriptiveStatistics optimaEF = new DescriptiveStatistics();
					DescriptiveStatistics optimaWE = new DescriptiveStatistics();
					DescriptiveStatistics optimaTime = new DescriptiveStatistics();
					
					/*
					 * Main loop for trials
					 */

					for (int k = 0; k < numTrials; k++) {
						// Both algorithms in a trial share this market, so their scores are
						// compared on the same sample.
						GameMarket market = generateGameMarketSample(m, pContinues[p]);

						// allocation to be performed
						ArrayList<AllocationAlgo<GameMarket, GameMarketSegment, Campaign>> allocationAlgo = new ArrayList<AllocationAlgo<GameMarket, GameMarketSegment, Campaign>>();
						allocationAlgo.add(new GreedyAllocation());
						allocationAlgo.add(new SingleStepWelfareMaxAllocationILP());
						// The greedy allocation runs first, then the ILP allocation; each gets its
						// own heuristic instance.
						for (AllocationAlgo<GameMarket, GameMarketSegment, Campaign> algo : allocationAlgo) {
							RevMaxHeuristic<GameMarket, GameMarketSegment, Campaign> revMax = new RevMaxHeuristic<GameMarket, GameMarketSegment, Campaign>(market, algo);
							
							/*
							 * Run simulation
							 */
							long startTime = System.nanoTime();
							MarketOutcome<GameMarket, GameMarketSegment, Campaign> revMaxSol = revMax.Solve();
							long endTime = System.nanoTime();
							PricesStatistics<GameMarket, GameMarketSegment, Campaign> priceStatOutcome = new PricesStatistics<GameMarket, GameMarketSegment, Campaign>(revMaxSol);

							/*
							 * Optimal welfare, computed with the single step ILP
							 */
							MarketAllocation<GameMarket, GameMarketSegment, Campaign> efficientAlloc = new SingleStepWelfareMaxAllocationILP().Solve(market);
							double optimalWelfare = efficientAlloc.value();
							
							// Results are routed by an exact match on toString; any algorithm
							// whose string differs is recorded in the ILP statistics.
							if (algo.toString().equals("GreedyAllocation which always uses SingleStepFunction objective")) {
								greedyWelfare.addValue(NumberMethods.getRatio(revMaxSol.getMarketAllocation().value(), optimalWelfare));
								greedyRevenue.addValue(NumberMethods.getRatio(revMaxSol.sellerRevenue(), optimalWelfare));
								// The cast to double prevents integer division: 3 envious
								// campaigns out of 20 gives 0.15.
								greedyEF.addValue(priceStatOutcome.numberOfEnvyBidders() / (double) m);
								greedyWE.addValue(priceStatOutcome.computeMarketClearanceViolations()[0] / market.getNumberGoods());
								// Stored in nanoseconds; saveTACExperiment receives the mean
								// divided by 1e6, i.e. milliseconds.
								greedyTime.addValue(endTime - startTime);

							} else {
								optimaWelfare.addValue(NumberMethods.getRatio(revMaxSol.getMarketAllocation().value(), optimalWelfare));
								optimaRevenue.addValue(NumberMethods.getRatio(revMaxSol.sellerRevenue(), optimalWelfare));
								optimaEF.addValue(priceStatOutcome.numberOfEnvyBidders() / (double) m);
								optimaWE.addValue(priceStatOutcome.computeMarketClearanceViolations()[0] / market.getNumberGoods());
								optimaTime.addValue(endTime - startTime);
							}
						}
					}
					// One row per (m, p), each metric the mean over numTrials trials.
					sqlDB.saveTACExperiment(tableName, m, pContinues[p], greedyWelfare.getMean(), greedyRevenue.getMean(), greedyEF.getMean(), greedyWE.getMean(), greedyTime.getMean() / 1e6, optimaWelfare.getMean(), optimaRevenue.getMean(), optimaEF.getMean(), optimaWE.getMean(), optimaTime.getMean() / 1e6);
				} else {
					System.out.println("\t Already have data for (m, p) = (" + m + ", " + pContinues[p] + ")");
				}
			}
		}
	}

	/**
	 * Samples publishers and users, turns the resulting query supply map into market segments, and
	 * adds m campaigns with random budgets on those segments.
	 */
	public static GameMarket generateGameMarketSample(int m, double p) throws BidderCreationException, GoodsCreationException, MarketCreationException {
		/*
		 * Generate Campaign Opportunity sample
		 */
		String configFileName = "config/tac13adx_sim.conf";
		MarketSegmentSampler marketSegmentSampler = new MarketSegmentSampler(configFileName);
		// pContinue is set before the sampling calls below.
		marketSegmentSampler.pContinue = p;

		/*
		 * Sample publisher and users
		 */
		marketSegmentSampler.samplePublishers();
		marketSegmentSampler.sampleUsers();

		/*
		 * Get game market segments
		 */
		Map<AdxQuery, Integer> queries = marketSegmentSampler.getAdxQuerySize();

		/*
		 * It transforms Map<AdxQuery, Integer> queries of the simulator into ImmutableList<GameMarketSegment> queries of the agent
		 */
		ImmutableList.Builder<GameMarketSegment> gameMarketSegmentBuilder = ImmutableList.builder();
		for (Map.Entry<AdxQuery, Integer> querySizeEntry : queries.entrySet()) {
			AdxQuery query = querySizeEntry.getKey();
			Integer supply = querySizeEntry.getValue();
			// Unlike Experiment1, no reserve price is passed to the segment.
			gameMarketSegmentBuilder.add(new GameMarketSegment(supply, query.getMarketSegments(), query.getPublisher(), query.getDevice(), query.getAdType()));
		}
		ImmutableList<GameMarketSegment> gamemarketsegments = gameMarketSegmentBuilder.build();

		/*
		 * Create campaigns
		 */
		Random random = new Random();
		ArrayList<Campaign> campaigns = new ArrayList<Campaign>();
		for (int c = 0; c < m; c++) {
			CampaignOpportunityMessage initialCOM = CampaignOpportunitMessageSampler.sampleSize3CampaignOpportunityMessage(0);
			// The budget is reach times a uniform draw in [0, 1) plus 0.1, so it lies in [0.1,
			// reach + 0.1): reach 1000 with a draw of 0.25 gives 250.1.
			Campaign campaign = new Campaign(initialCOM, gamemarketsegments, initialCOM.getReachImps() * random.nextDouble() + 0.1, new String[] { "pub1" });
			campaigns.add(campaign);
		}

		return new GameMarket(gamemarketsegments, campaigns);
	}

}
