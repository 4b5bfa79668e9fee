/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package allocations.objectivefunction;

import allocations.objectivefunction.interfaces.ObjectiveFunction;

/**
 * TAC AdX's effective reach ratio: (2/a)(atan(a x - b) - atan(-b)), about 1 for the whole reach, rising slowly beyond.
 */
public class EffectiveReachRatio implements ObjectiveFunction {

	private static final double a = 4.08577;
	private static final double b = 3.08577;

	@Override
	public double value(double servedRatio) {
		return (2 / a) * (Math.atan(a * servedRatio - b) - Math.atan(-b));
	}

}
