/*
 * Builds the daily ad bid bundle from a market-wide allocation and its prices. The segments and
 * every active campaign form a GameMarket, the game state's allocation algorithm splits segments
 * among campaigns, and a restricted envy-free pricing LP gives each segment a price. Only our
 * campaigns then bid, and only on segments allocated to them, at the segment price raised to at
 * least minBid, with daily reach and budget limits summed from those allocations. Any of the
 * listed exceptions yields a null bundle.
 */
package agent.bidders.envyfree;

import agent.interfaces.AdBidder;

import algorithms.pricing.RestrictedEnvyFreePricesLP;
import algorithms.pricing.RestrictedEnvyFreePricesLPSolution;

import allocations.error.AllocationAlgoException;
import allocations.interfaces.AllocationAlgo;

import com.google.common.collect.ImmutableList;

import edu.umich.eecs.tac.props.Ad;

import game.state.GameState;
import game.structures.Campaign;
import game.structures.GameMarket;
import game.structures.GameMarketSegment;

import ilog.concert.IloException;

import structures.MarketAllocation;
import structures.exceptions.AllocationException;
import structures.exceptions.BidderCreationException;
import structures.exceptions.GoodsException;
import structures.exceptions.MarketAllocationException;
import structures.exceptions.MarketCreationException;
import structures.exceptions.MarketOutcomeException;

import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.devices.Device;
import tau.tac.adx.props.AdxBidBundle;
import tau.tac.adx.props.AdxQuery;

/**
 * This class implements a simple strategy for AdBids that is based on the game state's allocation algorithm
 * and the RestrictedEnvyFreePricesLP algorithm.
 * 
 *
 */
public class SimpleEnvyFreeAdBidder implements AdBidder {
	/**
	 * When true, each call prints the market, the allocation and the prices, and prints every
	 * allocated segment as it is bid on.
	 */
	private final static boolean debug = true;
	/* Minimal bid we're willing to do */
	private final static double minBid = 0.1;
	
	@Override
	public AdxBidBundle getAdBid(GameState gameState) {
		// All steps share one try, so a failure in market creation, allocation or the LP returns
		// null and never a half-built bundle.
		try {			
			//Get the game market
			ImmutableList<GameMarketSegment> gameMarketSegments = gameState.getGameMarketSegments();
			AllocationAlgo<GameMarket, GameMarketSegment, Campaign> allocationAlgo = gameState.getAllocationAlgo();
			
			// The market holds every active campaign, not only ours, so the allocation weighs
			// competing campaigns' demand on the same segments.
			GameMarket gameMarket = new GameMarket(gameMarketSegments, gameState.getAllActiveCampaigns());
			
			// Solve the allocation
			MarketAllocation<GameMarket, GameMarketSegment, Campaign> alloc = allocationAlgo.Solve(gameMarket);

			RestrictedEnvyFreePricesLP<GameMarket, GameMarketSegment, Campaign> refPlp =
					new RestrictedEnvyFreePricesLP<GameMarket, GameMarketSegment, Campaign>(alloc);
			
			// Clearance is switched off before the LP is created, and the LP is created before it
			// is solved.
			refPlp.setMarketClearanceConditions(false); // Do not enforce any market clearance conditions
			
			/* Create and Solve LP*/
			refPlp.createLP();
			RestrictedEnvyFreePricesLPSolution<GameMarket, GameMarketSegment, Campaign> prices = refPlp.Solve();
			
			//debug - print model
			if(debug) {
				System.out.println("Model for day " + gameState.getDay());
				System.out.println(gameMarket);
				alloc.printAllocation();
				prices.printPrices();
			}
			
			
			/* Construct a bid bundle */
			AdxBidBundle bidBundle = new AdxBidBundle();

			// Other agents' campaigns were needed only for the allocation; bids are made for ours
			// alone.
			for (Campaign campaign : gameState.getOurActiveCampaigns() ) {
				System.out.println("\tGenerating bid bundle for campaign: " + campaign);
				// Both limits start at zero, so a campaign with no allocated segment gets no
				// queries and a daily limit of zero reach and zero budget.
				int dailyReachLimit = 0;
				double dailyBudgetLimit = 0.0;
				
				//iterate over goods
				for(GameMarketSegment segment: gameMarket.getGoods()) {
					if(alloc.getAllocation(segment, campaign) > 0) {
						// The LP price is floored at minBid: a segment priced 0.04 is bid at 0.1,
						// while one priced 0.25 stays at 0.25.
						double price = Math.max(minBid, prices.getPrice(segment));
						// Example: 300 impressions at price 0.1 add 300 to the reach limit and
						// 30.0 to the budget limit, and that same product is each query's spend
						// limit below.
						dailyReachLimit += alloc.getAllocation(segment, campaign);
						dailyBudgetLimit += alloc.getAllocation(segment, campaign) * price;
						
						if(debug) {
							System.out.println("There was an allocation of " + alloc.getAllocation(segment, campaign));
							System.out.println("\t from " + segment);
							System.out.println("\t to " + campaign);
							System.out.println("Price is --> " + prices.getPrice(segment));
						}
						// For each publisher the segment is bid on in all four device and ad type
						// pairs at the same price.
						for(String publisherName: gameState.getPublisherNames()) {
							// Text, Mobile
							bidBundle.addQuery(
									new AdxQuery(
											publisherName,
											segment.getMarketSegment(),
											Device.mobile,
											AdType.text
										),
									price,
									new Ad(null),
									campaign.getId(),
									1,
									alloc.getAllocation(segment, campaign) * price
									);
							// Video, Mobile
							bidBundle.addQuery(
									new AdxQuery(
											publisherName,
											segment.getMarketSegment(),
											Device.mobile,
											AdType.video
										),
									price,
									new Ad(null),
									campaign.getId(),
									1,
									alloc.getAllocation(segment, campaign) * price
									);
							// Text, PC
							bidBundle.addQuery(
									new AdxQuery(
											publisherName,
											segment.getMarketSegment(),
											Device.pc,
											AdType.text
										),
									price,
									new Ad(null),
									campaign.getId(),
									1,
									alloc.getAllocation(segment, campaign) * price
									);
							// Video, PC
							bidBundle.addQuery(
									new AdxQuery(
											publisherName,
											segment.getMarketSegment(),
											Device.pc,
											AdType.video
										),
									price,
									new Ad(null),
									campaign.getId(),
									1,
									alloc.getAllocation(segment, campaign) * price
									);
						}
					}
					
				}	

				
				// The limits are set once per campaign, after all its segments have been summed.
				bidBundle.setCampaignDailyLimit(campaign.getId(), dailyReachLimit, dailyBudgetLimit);
			}

			return bidBundle;
			
		} catch (MarketCreationException | MarketAllocationException | IloException | AllocationAlgoException | BidderCreationException | AllocationException | GoodsException | MarketOutcomeException e) {
			System.out.println("An exception occured in EnvyFreeAdBidder!" + " " + e);
			e.printStackTrace();
			return null;
		}
	}
}
