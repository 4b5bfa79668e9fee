/*
 * Runs allocation tests in sequence: greedy multi-step with an identity objective, then linear and
 * concave game allocation, then greedy multi-step with a concave objective.
 */
package test;

import allocations.objectivefunction.ConcaveObjectiveFunction;
import allocations.objectivefunction.IdentityObjectiveFunction;

public class Main {

	public static void main(String args[]) throws Exception {
		AllocationAlgorithms.testGreedyGameMultiStep(1, new IdentityObjectiveFunction());
		AllocationAlgorithms.testGameLinearAllocation();		
		AllocationAlgorithms.testGameConcaveAllocation();     
		AllocationAlgorithms.testGreedyGameMultiStep(1, new ConcaveObjectiveFunction());
	}
	
}
