package agent.bidders.basic;

import agent.interfaces.AdBidder;

import edu.umich.eecs.tac.props.Ad;

import game.state.GameState;
import game.structures.Campaign;

import tau.tac.adx.props.AdxBidBundle;
import tau.tac.adx.props.AdxQuery;

/**
 * Bids the same fixed price on every query of each of our active campaigns. Each campaign is
 * capped by its remaining reach and its reward.
 */
public class BasicAdBidder implements AdBidder {

	@Override
	public AdxBidBundle getAdBid(GameState gameState) {
		
		AdxBidBundle bidBundle = new AdxBidBundle();

		//a fixed bid for all of our active campaigns
		for (Campaign campaign : gameState.getOurActiveCampaigns() )
		{
			System.out.println("\tGenerating bid bundle for campaign: " + campaign);
			
			/* Add a bid at a fixed price for every query in the campaign. */
			for (AdxQuery query : campaign.getCampaignQueries())
			{
				//construct a bid for a single ad
				bidBundle.addQuery(query, 0.1, new Ad(null),
						campaign.getId(), 1);
			}
			//add campaign daily limit: remaining reach and the campaign reward as budget
			bidBundle.setCampaignDailyLimit(campaign.getId(),
					campaign.getReachToGo(), campaign.getReward());
		}
		// With no active campaigns the bundle comes back empty, not null.
		return bidBundle;
	}

}
