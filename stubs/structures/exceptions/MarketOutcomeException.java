/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package structures.exceptions;

public class MarketOutcomeException extends Exception {

	public MarketOutcomeException(String message) {
		super(message);
	}

}
