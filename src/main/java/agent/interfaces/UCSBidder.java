/*
 * Turns the agent's game state into a UCS bid, as a double.
 */
package agent.interfaces;

import game.state.GameState;

public interface UCSBidder {
	public double getUCSBid(GameState gameState);
}
