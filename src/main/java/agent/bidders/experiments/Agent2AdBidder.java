/*
 * Builds the daily ad bid bundle from a market-wide allocation, but bids a flat minBid rather than
 * a computed price. All active campaigns and the segments form a GameMarket, which the game
 * state's allocation algorithm solves. Each of our campaigns then bids only on the segments
 * allocated to it, for every publisher and every device and ad type pair, with reach and budget
 * limits summed from its allocations. Any of the listed exceptions yields a null bundle.
 */
package agent.bidders.experiments;

import agent.interfaces.AdBidder;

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

import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.devices.Device;
import tau.tac.adx.props.AdxBidBundle;
import tau.tac.adx.props.AdxQuery;

public class Agent2AdBidder implements AdBidder {
	/**
	 * When true, each call prints the day's market model and the allocation.
	 */
	private final static boolean debug = true;
	/**
	 * Serves both as the bid on every query and as the price per impression behind every spend and
	 * budget limit.
	 */
	private final static double minBid = 0.1;
	
	@Override
	public AdxBidBundle getAdBid(GameState gameState) {
		try {
			//Get the game market
			ImmutableList<GameMarketSegment> gameMarketSegments = gameState.getGameMarketSegments();
			AllocationAlgo<GameMarket, GameMarketSegment, Campaign> allocationAlgo = gameState.getAllocationAlgo();
			
			GameMarket gameMarket = new GameMarket(gameMarketSegments, gameState.getAllActiveCampaigns());
									
			MarketAllocation<GameMarket, GameMarketSegment, Campaign> alloc = allocationAlgo.Solve(gameMarket);

			if(debug) {
				System.out.println("Model for day " + gameState.getDay());
				System.out.println(gameMarket);
				alloc.printAllocation();
			}
			
			/* Construct a bid bundle */
			AdxBidBundle bidBundle = new AdxBidBundle();

			for (Campaign campaign : gameState.getOurActiveCampaigns() ) {
				System.out.println("\tGenerating bid bundle for campaign: " + campaign);
				// Both limits start at zero, so a campaign with no allocated segment gets no
				// queries and limits (0, 0.0).
				int dailyReachLimit = 0;
				double dailyBudgetLimit = 0.0;
				
				//iterate over goods
				for(GameMarketSegment segment: gameMarket.getGoods()) {
					// Segments with no allocation to this campaign are skipped.
					if(alloc.getAllocation(segment, campaign) > 0) {
						dailyReachLimit += alloc.getAllocation(segment, campaign);
						// Example: 400 allocated impressions add 400 to the reach limit and 40.0
						// to the budget, and each query below gets that same 40.0 spend limit.
						dailyBudgetLimit += alloc.getAllocation(segment, campaign) * minBid;
						
						// Four queries per publisher cover mobile and PC with text and video ads,
						// so with three publishers one allocated segment adds twelve queries.
						for(String publisherName: gameState.getPublisherNames()) {
							// Text, Mobile
							bidBundle.addQuery(
									new AdxQuery(
											publisherName,
											segment.getMarketSegment(),
											Device.mobile,
											AdType.text
										),
									minBid,
									new Ad(null),
									campaign.getId(),
									1,
									alloc.getAllocation(segment, campaign) * minBid // spend limit
									);
							// Video, Mobile
							bidBundle.addQuery(
									new AdxQuery(
											publisherName,
											segment.getMarketSegment(),
											Device.mobile,
											AdType.video
										),
									minBid,
									new Ad(null),
									campaign.getId(),
									1,
									alloc.getAllocation(segment, campaign) * minBid
									);
							// Text, PC
							bidBundle.addQuery(
									new AdxQuery(
											publisherName,
											segment.getMarketSegment(),
											Device.pc,
											AdType.text
										),
									minBid,
									new Ad(null),
									campaign.getId(),
									1,
									alloc.getAllocation(segment, campaign) * minBid
									);
							// Video, PC
							bidBundle.addQuery(
									new AdxQuery(
											publisherName,
											segment.getMarketSegment(),
											Device.pc,
											AdType.video
										),
									minBid,
									new Ad(null),
									campaign.getId(),
									1,
									alloc.getAllocation(segment, campaign) * minBid
									);
							System.out.println("\t\t Bidding on: " + segment.getMarketSegment() + ", spend limit = " + alloc.getAllocation(segment, campaign) * minBid);
						}
					}
					
				}	

				
				System.out.println("\t-> Daily Limits: (" + dailyReachLimit + "," + dailyBudgetLimit + ")");	
				// The limits are set once per campaign, after its segments have been summed.
				bidBundle.setCampaignDailyLimit(campaign.getId(), dailyReachLimit, dailyBudgetLimit);
			}

			return bidBundle;
			
		} catch (MarketCreationException | IloException | AllocationAlgoException | BidderCreationException | AllocationException | GoodsException | MarketAllocationException e) {
			System.out.println("An exception occured!" + " " + e);
			e.printStackTrace();
			return null;
		}
	}
}
