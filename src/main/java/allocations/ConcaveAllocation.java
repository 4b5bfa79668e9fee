package allocations;

import allocations.objectivefunction.ConcaveObjectiveFunction;

/**
 * The LP of LinearAllocation over a piecewise-linear form of a concave reward of effective reach,
 * reward * f(effective reach / reach to go) with f the ConcaveObjectiveFunction taken at the breakpoints:
 * the slopes decrease, so supply is shared between campaigns rather than given all to the one of most
 * reward per unit of reach.
 */
public class ConcaveAllocation extends LinearAllocation {

	public ConcaveAllocation() {
		super(new ConcaveObjectiveFunction(), new double[] { 0.0, 1.0 / 64, 1.0 / 32, 1.0 / 16, 0.125, 0.25, 0.5, 0.75, 1.0 });
	}

	@Override
	public String toString() {
		return "ConcaveAllocation";
	}

}
