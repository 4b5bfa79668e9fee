/*
 * Bids on the pending campaign at the lower end of the range it prints, computed from the
 * campaign's reach and our quality score.
 */
package agent.bidders.experiments;

import agent.interfaces.CampaignBidder;

import game.state.GameState;

public class TestCampaignBidder implements CampaignBidder {

	@Override
	public long getCampaignBid(GameState gameState) {
		long cmpimps = gameState.getPendingCampaignMessageOpportunity().getReachImps();
		
		System.out.println("\n\t [TestCampaignBidder] --> campaign bid must be in [" + cmpimps*0.1/gameState.getQualityScore() + "," 
				+ gameState.getQualityScore()*cmpimps + "]");
		
		// Example: reach 1000 and quality 0.8 give 100/0.8 = 125, and fractions round up.
		return (long)Math.ceil(cmpimps*0.1/gameState.getQualityScore());
	}

}
