/*
 * Checked exception carrying only a message, with nothing added to Exception.
 */
package game.exceptions;

public class GameMarketSegmentFactoryException extends Exception {

    public GameMarketSegmentFactoryException(String message) {
        super(message);
    }

}
