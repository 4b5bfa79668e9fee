/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package structures.exceptions;

public class AllocationException extends Exception {
}
