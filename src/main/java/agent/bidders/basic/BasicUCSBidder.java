package agent.bidders.basic;

import agent.interfaces.UCSBidder;

import game.state.GameState;

/**
 * This class implements a simple, fixed bidding strategy for an agent over Unit Cost of Sales (UCS) levels.
 * 
 *
 */
public class BasicUCSBidder implements UCSBidder{
	private static final double UCS_BID_PER_CAMPAIGN = 0.2;
	
	@Override
	public double getUCSBid(GameState gameState) {
		// Bids the fixed level only while we hold at least one active campaign. With none, it bids
		// zero.
		return gameState.getOurActiveCampaigns().size() > 0 ? UCS_BID_PER_CAMPAIGN : 0.0;
	}
	
}
