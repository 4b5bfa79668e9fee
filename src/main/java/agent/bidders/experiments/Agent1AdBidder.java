/*
 * Builds the daily ad bid bundle with a fixed bid of 0.1 on each query of each of our active
 * campaigns, while taking the daily limits from a market-wide allocation. The segments and all
 * active campaigns form a GameMarket that the game state's allocation algorithm solves. Each of
 * our campaigns gets a reach limit equal to its total allocated impressions and a budget of 0.1
 * per allocated impression. Any of the listed exceptions yields a null bundle.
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

import tau.tac.adx.props.AdxBidBundle;
import tau.tac.adx.props.AdxQuery;

public class Agent1AdBidder implements AdBidder {

	@Override
	public AdxBidBundle getAdBid(GameState gameState) {
		try {
			//Get the game market
			ImmutableList<GameMarketSegment> gameMarketSegments = gameState.getGameMarketSegments();
			AllocationAlgo<GameMarket, GameMarketSegment, Campaign> allocationAlgo = gameState.getAllocationAlgo();
			
			//debug - print model
			GameMarket gameMarket = new GameMarket(gameMarketSegments, gameState.getAllActiveCampaigns());
			System.out.println("Model for day " + gameState.getDay());
			System.out.println(gameMarket);
						
			//solve the allocation
			MarketAllocation<GameMarket, GameMarketSegment, Campaign> alloc = allocationAlgo.Solve(gameMarket);

			//debug print allocations
			alloc.printAllocation();
			
			// One bundle collects the queries and limits of all our campaigns.
			AdxBidBundle bidBundle = new AdxBidBundle();
				
			//for each of our campaigns
			for (Campaign campaign : gameState.getOurActiveCampaigns()) {
				System.out.println("\tGenerating bid bundle for campaign: " + campaign);

				// A campaign with no allocated segment keeps limits (0, 0.0), even though its
				// queries below are still bid on.
				int dailyReachLimit = 0;
				double dailyBudgetLimit = 0.0;
				// Only the limits depend on the allocation; for example, allocations of 200 and 50
				// give limits (250, 25.0).
				for(GameMarketSegment segment: gameMarket.getGoods()) {
					if(alloc.getAllocation(segment, campaign) > 0) {
						dailyReachLimit += alloc.getAllocation(segment, campaign);
						dailyBudgetLimit += alloc.getAllocation(segment,campaign) * 0.1;					
					}
				}
				
				/* Add bids for all queries in the campaign. */
				for (AdxQuery query : campaign.getCampaignQueries()) {
					//construct a bid for a single ad
					bidBundle.addQuery(query, 0.1, new Ad(null), campaign.getId(), 1);
								
					System.out.println("\t\t Bidding on: " + query.getMarketSegments());
				}
				
				System.out.println("\t->Daily Limits : (" + dailyReachLimit + "," + dailyBudgetLimit + ")");				
				//add daily spending limit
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
