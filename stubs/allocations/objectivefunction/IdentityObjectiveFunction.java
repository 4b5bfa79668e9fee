/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package allocations.objectivefunction;

import allocations.objectivefunction.interfaces.ObjectiveFunction;

/**
 * The share served, capped at 1.
 */
public class IdentityObjectiveFunction implements ObjectiveFunction {

	@Override
	public double value(double servedRatio) {
		return Math.min(servedRatio, 1.0);
	}

}
