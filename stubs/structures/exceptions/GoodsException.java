/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package structures.exceptions;

public class GoodsException extends Exception {

	public GoodsException(String message) {
		super(message);
	}

}
