/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package edu.umich.eecs.tac.props;

/**
 * The ad shown for a bid. AdX ads advertise no product (the agent passes null), so the stand-in keeps nothing.
 */
public class Ad {

	public Ad(Object product) {
	}
}
