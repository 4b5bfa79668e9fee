/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.props;

public enum ReservePriceType {
	None, Random, Adaptive
}
