/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package allocations.objectivefunction;

import allocations.objectivefunction.interfaces.ObjectiveFunction;

/**
 * All or nothing: 1 when the whole demand is served, else 0.
 */
public class SingleStepFunction implements ObjectiveFunction {

	@Override
	public double value(double servedRatio) {
		return servedRatio >= 1.0 ? 1.0 : 0.0;
	}

}
