/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package allocations.error;

public class AllocationAlgoException extends Exception {

	public AllocationAlgoException(String message) {
		super(message);
	}

}
