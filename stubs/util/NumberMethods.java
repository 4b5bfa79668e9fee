/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package util;

public class NumberMethods {

	/**
	 * a/b, 0 where b is 0.
	 */
	public static double getRatio(double a, double b) {
		return b == 0 ? 0.0 : a / b;
	}

}
