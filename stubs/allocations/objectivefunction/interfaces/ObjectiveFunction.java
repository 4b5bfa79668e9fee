/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package allocations.objectivefunction.interfaces;

/**
 * The share of its reward that a bidder earns for the share of its demand that is served.
 */
public interface ObjectiveFunction {

	public double value(double servedRatio);

}
