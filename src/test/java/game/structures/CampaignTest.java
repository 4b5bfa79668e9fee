/*
 * Checks how a campaign picks its demand set from the game market segments built by the two
 * segment factories, and how the multiple factory spreads one segment's users. A segment is
 * demanded exactly when its market segment contains every target segment of the campaign. The
 * multiple factory's entries for one segment must sum to at least its users times
 * supplyMultiplier, exceeding that by less than 24.
 */
package game.structures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tau.tac.adx.report.adn.MarketSegment.FEMALE;
import static tau.tac.adx.report.adn.MarketSegment.HIGH_INCOME;
import static tau.tac.adx.report.adn.MarketSegment.LOW_INCOME;
import static tau.tac.adx.report.adn.MarketSegment.MALE;
import static tau.tac.adx.report.adn.MarketSegment.OLD;

import com.google.common.collect.ImmutableList;

import game.state.GameState;
import game.structures.factory.MultipleGameMarketSegmentFactory;
import game.structures.factory.SimpleGameMarketSegmentFactory;

import java.util.Set;

import org.junit.jupiter.api.Test;

import tau.tac.adx.report.adn.MarketSegment;

public class CampaignTest {

	@Test
	public void theDemandSetHoldsTheSegmentsWithAllTargetSegments() throws Exception {
		// as test.StructureCreation builds them
		ImmutableList<GameMarketSegment> segments = new SimpleGameMarketSegmentFactory().getGameMarketSegments(new GameState());
		Set<MarketSegment> target = MarketSegment.compundMarketSegment2(MALE, HIGH_INCOME);
		// The target has two attributes, male and high income, so it is met by segments that add
		// any age.
		Campaign campaign = new Campaign(1, 1, 0, 10, 0, 0, 0, target, segments, new String[] {});

		int demanded = 0;
		for (GameMarketSegment segment : segments) {
			// demandsGood must agree with containsAll for every segment, whether demanded or not.
			assertEquals(segment.getMarketSegment().containsAll(target), campaign.demandsGood(segment), segment.toString());
			demanded += campaign.demandsGood(segment) ? 1 : 0;
		}
		assertEquals(2, demanded); // young and old
	}

	@Test
	public void theMultipleFactorySplitsASegmentsUsers() throws Exception {
		// as test.StructureCreation.testMultipleUsersCreation sums them: every publisher, device and ad type
		double supply = 0;
		// Sums the supply of every entry for one three-attribute segment, whatever its publisher,
		// device or ad type.
		for (GameMarketSegment segment : new MultipleGameMarketSegmentFactory().getGameMarketSegments(new GameState()))
			if (segment.getMarketSegment().equals(MarketSegment.compundMarketSegment3(FEMALE, LOW_INCOME, OLD)))
				supply += segment.getSupply();
		// The expected total is the segment's users times the factory's supplyMultiplier.
		double users = MarketSegment.usersInMarketSegments().get(MarketSegment.compundMarketSegment3(FEMALE, LOW_INCOME, OLD)) * SimpleGameMarketSegmentFactory.supplyMultiplier;
		assertTrue(users <= supply && supply < users + 24, supply + " for " + users); // each of the 24 rounded up
	}

}
