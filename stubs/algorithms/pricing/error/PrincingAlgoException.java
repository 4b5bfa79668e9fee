/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package algorithms.pricing.error;

public class PrincingAlgoException extends Exception {

	public PrincingAlgoException(String message) {
		super(message);
	}

}
