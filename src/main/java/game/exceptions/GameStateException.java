/*
 * Checked exception carrying only a message; the game state classes throw it when they reject an
 * update.
 */
package game.exceptions;

public class GameStateException extends Exception {

    public GameStateException(String message) {
        super(message);
    }
    
}
