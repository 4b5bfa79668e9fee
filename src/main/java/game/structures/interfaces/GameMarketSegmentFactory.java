/*
 * Defines a factory that builds an immutable list of GameMarketSegment objects from a GameState;
 * building can fail with either of two checked exceptions.
 */
package game.structures.interfaces;

import com.google.common.collect.ImmutableList;

import game.exceptions.GameMarketSegmentFactoryException;
import game.state.GameState;
import game.structures.GameMarketSegment;

import structures.exceptions.GoodsCreationException;

public interface GameMarketSegmentFactory {
    public ImmutableList<GameMarketSegment> getGameMarketSegments(GameState gameState) throws GoodsCreationException, GameMarketSegmentFactoryException; 
}
