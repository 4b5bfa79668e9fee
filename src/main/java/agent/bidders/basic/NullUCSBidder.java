package agent.bidders.basic;

import agent.interfaces.UCSBidder;

import game.state.GameState;

/**
 * This class always bids zero for UCS.
 * 
 *
 */
public class NullUCSBidder implements UCSBidder{
	
	@Override
	public double getUCSBid(GameState gameState) {
		// Zero regardless of the game state or our campaigns.
		return 0.0;
	}
	
}
