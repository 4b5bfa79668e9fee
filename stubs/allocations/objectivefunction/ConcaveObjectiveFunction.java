/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package allocations.objectivefunction;

import allocations.objectivefunction.interfaces.ObjectiveFunction;

/**
 * Concave: the square root of the share served, capped at 1.
 */
public class ConcaveObjectiveFunction implements ObjectiveFunction {

	@Override
	public double value(double servedRatio) {
		return Math.sqrt(Math.min(servedRatio, 1.0));
	}

}
