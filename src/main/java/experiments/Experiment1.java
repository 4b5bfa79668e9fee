/*
 * Simulates repeated impression auctions among a fixed group of agents and prints revenue
 * statistics per day and for the whole run. main calls initSim once, which samples the query
 * supply table, one campaign message per agent and a per-agent budget matrix. Each day then builds
 * fresh agents and a Simulator, gives every agent the day's market segments and all campaigns, and
 * runs several auctions, keeping the mean revenue of each day. initSim returns a mixed list that
 * main unpacks by position, so the two must agree on the order queries, budgets, messages.
 */
package experiments;

import agent.TeddyTheBot;
import agent.exceptions.AgentCreationException;

import com.google.common.collect.ImmutableList;

import game.exceptions.GameMarketSegmentFactoryException;
import game.exceptions.GameStateException;
import game.structures.Campaign;
import game.structures.GameMarketSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

import simulator.Simulator;
import simulator.exception.SimulationException;
import simulator.handlers.ImpressionAuctionHandler;
import simulator.handlers.reserveprices.AdaptiveReservePriceHandler;
import simulator.handlers.reserveprices.ReservePriceHandlerInterface;
import simulator.sampling.CampaignOpportunitMessageSampler;

import structures.exceptions.BidderCreationException;
import structures.exceptions.GoodsCreationException;

import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.devices.Device;
import tau.tac.adx.props.AdxQuery;
import tau.tac.adx.report.adn.MarketSegment;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;

/**
 * Simulates the impression auctions among the agents and reports the revenue per day and for the whole simulation.
 */
public class Experiment1 {
	
	/**
	 * Sets the number of agents, sampled campaign messages and the size of the square budget
	 * matrix; assignCampaignsToAgents loops up to this constant rather than agents.size(), so the
	 * agents list must hold at least this many entries.
	 */
	private static final int numberOfAgents = 3;
	private static final int numberOfRuns = 2; 
	private static final int numberOfDays = 2;
	/**
	 * Standard deviation of the Gaussian noise added to the other agents' reach in initSim: a
	 * nextGaussian() of 0.5 shifts a reach of 500 to 550.
	 */
	private static final double noiseParameter = 100.0;
	/**
	 * Created without a seed, so the noisy budgets differ from one run to the next.
	 */
	private static final Random randomGenerator = new Random();
	
	
	public static void main(String[] args) throws GoodsCreationException, GameMarketSegmentFactoryException, BidderCreationException, AgentCreationException, GameStateException, SimulationException {
		
		/*
		 * Inititalization of the simulation
		 */
		ArrayList<Object> initData = initSim();
		// These unchecked casts depend on initSim adding its results in the order queries,
		// budgets, messages; reordering either side fails with a ClassCastException at run time.
		Map<AdxQuery, Integer> queries = (Map<AdxQuery, Integer>) initData.get(0);
		ArrayList<ArrayList<Long>> listOflistOfBudgets = (ArrayList<ArrayList<Long>>) initData.get(1);
		ArrayList<CampaignOpportunityMessage> listOfCOM = (ArrayList<CampaignOpportunityMessage>) initData.get(2);
		// A single reserve price handler is created once and asked for the reserves of every day.
		AdaptiveReservePriceHandler rp = new AdaptiveReservePriceHandler();
		
		DescriptiveStatistics revenueOfSimulation = new DescriptiveStatistics();
		for (int d = 0; d < numberOfDays; d++) {
			// Agents are rebuilt every day, so each day begins with new game states that
			// assignCampaignsToAgents fills from the same sampled campaigns and budgets.
			ArrayList<TeddyTheBot> agents = new ArrayList<TeddyTheBot>();
			for (int i = 0; i < numberOfAgents; i++) {
				agents.add(new TeddyTheBot("config/experiment1/aw-1.conf"));
			}
			System.out.println("Experiment 1");
			
			// Below, agent i takes row i of the budget matrix and campaign message i as its own
			// campaign; the others become its rivals' campaigns.
			Simulator sim = new Simulator(agents);
			/*
			 * Each agent knows which campaigns belong to whom
			 */
			assignCampaignsToAgents(agents, listOfCOM, Experiment1.getGameMarketSegmentForDay(queries, rp, d), listOflistOfBudgets);
			
			
			//run the impression auction for the day
			final ImpressionAuctionHandler iah = new ImpressionAuctionHandler(sim);
			
			// Receives one revenue value per auction run of this day.
			final DescriptiveStatistics revenueOfDay = new DescriptiveStatistics();
			System.out.println("++++++++++++ Run AdAuctions ++++++++++++++++");
			for(int t = 0; t < numberOfRuns; t++){
				// runImpressionAuction clears the bid bundles: add them in each run
				for (TeddyTheBot agent : agents) {
					// The bid comes from the agent's game state, so campaigns and segments must be
					// assigned before this call.
					iah.addAgentBidBundle(agent, agent.getAdBidder().getAdBid(agent.getGameState()));
				}
				iah.runImpressionAuction(d, queries);
				// The revenue is read and the statistics are cleared straight after, so each value
				// covers only one run; without the delete, later values would build on earlier
				// runs.
				revenueOfDay.addValue(sim.getStatisticsHandler().getRevenue());
				sim.getStatisticsHandler().deleteCurrentStats();
			}
			
			// Printing a DescriptiveStatistics shows its summary (count, min, max, mean,
			// deviation, median), not one total.
			System.out.println("Total revenue for day " + d + " = " + revenueOfDay);
			// Only the mean over the day's runs is kept, so the simulation statistics end with one
			// value per day.
			revenueOfSimulation.addValue(revenueOfDay.getMean());
		}
		
		/*
		 * Expected revenue
		 */
		System.out.println("Total revenue for simulation " + revenueOfSimulation);
		
		
	}
	/**
	 * Returns a list of exactly three items at indexes 0, 1 and 2: the query supply map, the
	 * budget matrix and the campaign messages, one per agent.
	 */
	public static ArrayList<Object> initSim() {
		Map<AdxQuery, Integer> queries =  sampleAdxQuerySize();
		/*
		 * Sample CampaignOpportunityMessages
		 */
		final ArrayList<CampaignOpportunityMessage> listOfCOM = new ArrayList<CampaignOpportunityMessage>();
		for(int a = 0; a < numberOfAgents; a++){
			listOfCOM.add(CampaignOpportunitMessageSampler.sampleSize3CampaignOpportunityMessage(0));
		}
		
		/*
		 * Add noise from a normal distribution N(mu, sigma^2) to the budgets of other agents 
		 */
		// Matrix agent x agent described as list of budgets (list of rows)
		ArrayList<ArrayList<Long>> listOflistOfBudgets = new ArrayList<ArrayList<Long>>();
		// Row a holds what agent a believes about every campaign's budget: its own entry is the
		// exact reach, and the others are the reach plus N(0, noiseParameter^2) noise.
		for(int a = 0; a < numberOfAgents; a++){
			ArrayList<Long> budgetsList = new ArrayList<Long>();
			for(int aprime = 0; aprime < numberOfAgents; aprime++){
				if(a != aprime){
					// The cast truncates toward zero: reach 500 with a Gaussian draw of -1.3 gives
					// 370.0, and 369.7 would become 369.
					Long noisyReward = (long) (randomGenerator.nextGaussian()*noiseParameter + listOfCOM.get(aprime).getReachImps());
					// Non-positive results become 1: reach 500 with a draw of -6 gives -100,
					// stored as 1.
					budgetsList.add((noisyReward > 0)? noisyReward : 1L);
				}else{
					budgetsList.add(listOfCOM.get(a).getReachImps());
				}
			}
			// Rows are added in order of a, so inserting at index a is the same as appending.
			listOflistOfBudgets.add(a, budgetsList);
		}

		System.out.println("budgetNoise = " + listOflistOfBudgets);
		ArrayList<Object> listReturn = new ArrayList<Object>();
		listReturn.add(queries);
		listReturn.add(listOflistOfBudgets);
		listReturn.add(listOfCOM);
		return listReturn;
	}
	
	/**
	 * Each agent gets its own Campaign object for every message, built with the budget from that
	 * agent's row; the diagonal entry goes to addOurCampaign and all others to addTheirCampaign.
	 */
	public static void assignCampaignsToAgents(ArrayList<TeddyTheBot> agents, ArrayList<CampaignOpportunityMessage> listOfCOM, ImmutableList<GameMarketSegment> listOfGMS, ArrayList<ArrayList<Long>> listOflistOfBudgets) throws GameStateException, BidderCreationException{
		for(int a = 0; a < numberOfAgents; a++){
			TeddyTheBot agent = agents.get(a);
			// The single publisher name matches the one publisher used for every query in
			// sampleAdxQuerySize.
			agent.getGameState().setPublishersNames(new String[]{"pub1"});
			agent.getGameState().setGameMarketSegments(listOfGMS);
			for(int aprime = 0; aprime < numberOfAgents; aprime++){
				Campaign c = new Campaign(listOfCOM.get(aprime), listOfGMS, listOflistOfBudgets.get(a).get(aprime), new String[]{"pub1"});
				if(a != aprime){
					agent.getGameState().addTheirCampaign(c);
				}else{
					agent.getGameState().addOurCampaign(c);
				}
			}
		}
	}
	
	/**
	 * Builds one GameMarketSegment per query, with its supply and the reserve the handler returns
	 * for that query on the given day; the list follows the map's iteration order, which a HashMap
	 * does not fix.
	 */
	public static ImmutableList<GameMarketSegment> getGameMarketSegmentForDay(Map<AdxQuery, Integer> queries, ReservePriceHandlerInterface rph, int day) throws GoodsCreationException, GameMarketSegmentFactoryException{
		/*
		 * It transforms Map<AdxQuery, Integer> queries of the simulator into ImmutableList<GameMarketSegment> queries of the agent
		 */
		ImmutableList.Builder<GameMarketSegment> gameMarketSegmentBuilder = ImmutableList.builder();
		for (Map.Entry<AdxQuery, Integer> querySizeEntry : queries.entrySet()){
			AdxQuery query = querySizeEntry.getKey();
			Integer supply = querySizeEntry.getValue();
			gameMarketSegmentBuilder.add(new GameMarketSegment(supply, query.getMarketSegments(), query.getPublisher(), query.getDevice(), query.getAdType(), rph.getReserve(day, query)));
		}

		return gameMarketSegmentBuilder.build();
	}
	
	/**
	 * Builds 16 queries, all for one publisher and video ads: the 8 gender by income by age
	 * segments, once for mobile and once for pc, with the same supplies from 1000 to 8000 on both
	 * devices.
	 */
	public static Map<AdxQuery, Integer>  sampleAdxQuerySize(){
		
		Map<AdxQuery, Integer> adxQuerySize = new HashMap<AdxQuery, Integer>();
		
		adxQuerySize.put(new AdxQuery("pub1", MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.HIGH_INCOME, MarketSegment.OLD), Device.mobile, AdType.video), 1000);
		adxQuerySize.put(new AdxQuery("pub1", MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.HIGH_INCOME, MarketSegment.YOUNG), Device.mobile, AdType.video), 2000);
		adxQuerySize.put(new AdxQuery("pub1", MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.LOW_INCOME, MarketSegment.OLD), Device.mobile, AdType.video), 3000);
		adxQuerySize.put(new AdxQuery("pub1", MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.LOW_INCOME, MarketSegment.YOUNG), Device.mobile, AdType.video), 4000);
		adxQuerySize.put(new AdxQuery("pub1", MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.HIGH_INCOME, MarketSegment.OLD), Device.mobile, AdType.video), 5000);
		adxQuerySize.put(new AdxQuery("pub1", MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.HIGH_INCOME, MarketSegment.YOUNG), Device.mobile, AdType.video), 6000);
		adxQuerySize.put(new AdxQuery("pub1", MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.LOW_INCOME, MarketSegment.OLD), Device.mobile, AdType.video), 7000);
		adxQuerySize.put(new AdxQuery("pub1", MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.LOW_INCOME, MarketSegment.YOUNG), Device.mobile, AdType.video), 8000);
		
		adxQuerySize.put(new AdxQuery("pub1", MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.HIGH_INCOME, MarketSegment.OLD), Device.pc, AdType.video), 1000);
		adxQuerySize.put(new AdxQuery("pub1", MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.HIGH_INCOME, MarketSegment.YOUNG), Device.pc, AdType.video), 2000);
		adxQuerySize.put(new AdxQuery("pub1", MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.LOW_INCOME, MarketSegment.OLD), Device.pc, AdType.video), 3000);
		adxQuerySize.put(new AdxQuery("pub1", MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.LOW_INCOME, MarketSegment.YOUNG), Device.pc, AdType.video), 4000);
		adxQuerySize.put(new AdxQuery("pub1", MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.HIGH_INCOME, MarketSegment.OLD), Device.pc, AdType.video), 5000);
		adxQuerySize.put(new AdxQuery("pub1", MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.HIGH_INCOME, MarketSegment.YOUNG), Device.pc, AdType.video), 6000);
		adxQuerySize.put(new AdxQuery("pub1", MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.LOW_INCOME, MarketSegment.OLD), Device.pc, AdType.video), 7000);
		adxQuerySize.put(new AdxQuery("pub1", MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.LOW_INCOME, MarketSegment.YOUNG), Device.pc, AdType.video), 8000);
		
		printAdxQuerySizeMap(adxQuerySize);
		return adxQuerySize;
	}
	
	/**
	 * The printing order follows the map's iteration order, not the order of insertion.
	 */
	public static void printAdxQuerySizeMap(Map<AdxQuery, Integer> adxQuerySize){
		for(AdxQuery query : adxQuerySize.keySet()){
			System.out.println(query.toString()+ ' '+ adxQuerySize.get(query).toString());
		}
	}
}
