/*
 * Checked exception, carrying only a message, that SQLDBLogger's constructor throws when it cannot
 * connect.
 */
package log;

public class LogException extends Exception{

	public LogException(String msg) {
		super(msg);
	}

}
