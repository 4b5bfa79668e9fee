/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package allocations.objectivefunction;

import allocations.objectivefunction.interfaces.ObjectiveFunction;

/**
 * Half linear, half convex: the mean of the share served and its square, capped at 1.
 */
public class LinearConvexObjectiveFunction implements ObjectiveFunction {

	@Override
	public double value(double servedRatio) {
		double x = Math.min(servedRatio, 1.0);
		return (x + x * x) / 2;
	}

}
