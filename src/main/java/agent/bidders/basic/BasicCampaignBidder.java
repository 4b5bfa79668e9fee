package agent.bidders.basic;

import agent.interfaces.CampaignBidder;

import game.state.GameState;

/**
 * This class implements a simple, fixed bidding strategy for an agent over campaigns.
 * 
 *
 */
public class BasicCampaignBidder implements CampaignBidder{

	/**
	 * Determines the bid for the pending campaign opportunity: the lowest bid
	 * allowed for our quality score.
	 * 
	 * @return The campaign bid
	 */
	@Override
	public long getCampaignBid(GameState gameState) {
		long cmpimps = gameState.getPendingCampaignMessageOpportunity().getReachImps();
		
		System.out.println("\t BasicCampaignBidder: campaign bid must be in [" + cmpimps*0.1/gameState.getQualityScore() + "," 
							+ gameState.getQualityScore()*cmpimps + "]");
		// This is the lower end of the printed range, rounded up so the bid never falls below it.
		// For example, 10000 impressions at quality 0.8 give 1250.
		return (long)Math.ceil(cmpimps*0.1/gameState.getQualityScore());
	}
}
