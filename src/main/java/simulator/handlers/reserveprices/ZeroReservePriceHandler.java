/*
 * Supplies a reserve price of zero for every day and query.
 */
package simulator.handlers.reserveprices;

import tau.tac.adx.props.AdxQuery;

public class ZeroReservePriceHandler implements ReservePriceHandlerInterface {

	@Override
	public double getReserve(int day, AdxQuery query) {
		return 0.0;
	}

}
