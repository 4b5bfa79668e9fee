package game.structures.factory;

import com.google.common.collect.ImmutableList;

import game.state.GameState;
import game.structures.GameMarketSegment;
import game.structures.interfaces.GameMarketSegmentFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import structures.exceptions.GoodsCreationException;

import tau.tac.adx.report.adn.MarketSegment;

/**
 * 
 * <h1>SimpleGameMarketSegmentFactory class</h1>
 * This class represents a factory of Market Segments. A game market segment is created for each of the eight base market segments.
 * The number of users of each segment is multiplied by 1.42 (supplyMultiplier).
 * 
 *
 */
public class SimpleGameMarketSegmentFactory implements
		GameMarketSegmentFactory {
	
	/**
	 * Also used by MultipleGameMarketSegmentFactory, so changing it scales both factories.
	 */
	public static final double supplyMultiplier = 1.42;	
	/**
	 * The eight gender, income and age combinations. HashSet iteration order is unspecified, so
	 * the built list does not follow this add order.
	 */
	public static final HashSet<Set<MarketSegment>> baseSegments = new HashSet<Set<MarketSegment>>(){{
		add(MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.LOW_INCOME, MarketSegment.YOUNG));
		add(MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.LOW_INCOME, MarketSegment.OLD));
		add(MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.HIGH_INCOME, MarketSegment.YOUNG));
		add(MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.HIGH_INCOME, MarketSegment.OLD));
		add(MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.LOW_INCOME, MarketSegment.YOUNG));
		add(MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.LOW_INCOME, MarketSegment.OLD));
		add(MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.HIGH_INCOME, MarketSegment.YOUNG));
		add(MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.HIGH_INCOME, MarketSegment.OLD));
	}};
	/**
	 * Game market segments built from the base segments; created on first request and cached.
	 */
	public static ImmutableList<GameMarketSegment> usersTypes = null;
	
	/* (non-Javadoc)
		 * @see game.structures.interfaces.GameMarketSegmentFactory#getGameMarketSegments(game.state.GameState)
		 */
		@Override
		public ImmutableList<GameMarketSegment> getGameMarketSegments(GameState gameState) throws GoodsCreationException {
			// Static cache. The first result is returned on every later call, for any instance and
			// any gameState.
			if (usersTypes != null)
				return usersTypes;
			
			ArrayList<GameMarketSegment> gameMS = new ArrayList<>();
			for (Set<MarketSegment> marketSegment: baseSegments){
				// Rounds up: 1000 users give 1420, and 1001 users give 1421.42, which becomes
				// 1422. These segments have no publisher, device or ad type.
				gameMS.add(new GameMarketSegment((int)Math.ceil(supplyMultiplier * MarketSegment.usersInMarketSegments().get(marketSegment)), marketSegment, "", null, null));
				
			}
	
			ImmutableList.Builder<GameMarketSegment> gameMarketSegmentBuilder = ImmutableList.builder();
			gameMarketSegmentBuilder.addAll(gameMS);
			// Assigned only after a full build. If the build throws, the cache stays null and the
			// next call retries.
			usersTypes = gameMarketSegmentBuilder.build();
			return usersTypes;
		}
	
	
}
