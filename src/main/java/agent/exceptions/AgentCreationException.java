/*
 * Checked exception that carries only a detail message, no cause.
 */
package agent.exceptions;

public class AgentCreationException extends Exception {

    public AgentCreationException(String message) {
        super(message);
    }

}
