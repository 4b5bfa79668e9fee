/* Stand-in for CPLEX's ilog.concert.IloException (CPLEX can't be had): the checked exception that the solving calls declare. */
package ilog.concert;

public class IloException extends Exception {
}
