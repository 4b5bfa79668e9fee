/*
 * Checked exception reporting that a simulation step failed, carrying only a message.
 */
package simulator.exception;

public class SimulationException extends Exception {

    public SimulationException(String string) {
        super(string);
    }

}
