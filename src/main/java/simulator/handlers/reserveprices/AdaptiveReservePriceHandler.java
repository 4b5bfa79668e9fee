/*
 * Supplies a fixed reserve price of 0.75, ignoring day and query.
 */
package simulator.handlers.reserveprices;

import tau.tac.adx.props.AdxQuery;

public class AdaptiveReservePriceHandler implements
		ReservePriceHandlerInterface {


	@Override
	public double getReserve(int day, AdxQuery query) {
		return 0.75;
	}

}
