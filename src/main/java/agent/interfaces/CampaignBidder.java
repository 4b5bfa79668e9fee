/*
 * Turns the agent's game state into a campaign bid, as a long.
 */
package agent.interfaces;

import game.state.GameState;

public interface CampaignBidder {
	public long getCampaignBid(GameState gameState);
}
