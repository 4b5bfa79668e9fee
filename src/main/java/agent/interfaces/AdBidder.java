/*
 * Turns the agent's game state into the day's AdX bid bundle.
 */
package agent.interfaces;

import game.state.GameState;

import tau.tac.adx.props.AdxBidBundle;

public interface AdBidder {
	public AdxBidBundle getAdBid(GameState gameState);
}
