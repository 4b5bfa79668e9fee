/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package allocations.objectivefunction;

import allocations.objectivefunction.interfaces.ObjectiveFunction;

/**
 * Convex: the square of the share served, capped at 1.
 */
public class ConvexObjectiveFunction implements ObjectiveFunction {

	@Override
	public double value(double servedRatio) {
		return Math.pow(Math.min(servedRatio, 1.0), 2);
	}

}
