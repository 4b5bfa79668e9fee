/*
 * Contract for getting a reserve price for a day and query.
 */
package simulator.handlers.reserveprices;

import tau.tac.adx.props.AdxQuery;

public interface ReservePriceHandlerInterface {
	public double getReserve(int day, AdxQuery query);
}
