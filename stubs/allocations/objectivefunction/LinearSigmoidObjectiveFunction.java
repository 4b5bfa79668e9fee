/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package allocations.objectivefunction;

import allocations.objectivefunction.interfaces.ObjectiveFunction;

/**
 * Half linear, half sigmoid: the mean of the share served and a logistic S-curve through (0,0), (0.5,0.5) and (1,1), capped at 1.
 */
public class LinearSigmoidObjectiveFunction implements ObjectiveFunction {

	@Override
	public double value(double servedRatio) {
		double x = Math.min(servedRatio, 1.0);
		return (x + (sigmoid(x) - sigmoid(0)) / (sigmoid(1) - sigmoid(0))) / 2;
	}

	private static double sigmoid(double x) {
		return 1 / (1 + Math.exp(-10 * (x - 0.5)));
	}

}
