/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.props;

import se.sics.isl.transport.Transportable;

public class ReservePriceInfo implements Transportable {

	private final ReservePriceType reservePriceType;

	public ReservePriceInfo(ReservePriceType reservePriceType) {
		this.reservePriceType = reservePriceType;
	}

	public ReservePriceType getReservePriceType() {
		return reservePriceType;
	}
}
