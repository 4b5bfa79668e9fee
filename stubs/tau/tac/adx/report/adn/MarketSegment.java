/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.report.adn;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The user attributes that campaigns target, and the number of users of each compound segment in TAC AdX's
 * population of 10,000.
 */
public enum MarketSegment {
	MALE, FEMALE, YOUNG, OLD, LOW_INCOME, HIGH_INCOME;

	public static Set<MarketSegment> compundMarketSegment1(MarketSegment s1) {
		return EnumSet.of(s1);
	}

	public static Set<MarketSegment> compundMarketSegment2(MarketSegment s1, MarketSegment s2) {
		return EnumSet.of(s1, s2);
	}

	public static Set<MarketSegment> compundMarketSegment3(MarketSegment s1, MarketSegment s2, MarketSegment s3) {
		return EnumSet.of(s1, s2, s3);
	}

	/**
	 * Every compound segment of 1, 2 and 3 members mapped to its number of users: a sum over the eight base segments.
	 */
	public static Map<Set<MarketSegment>, Integer> usersInMarketSegments() {
		Map<Set<MarketSegment>, Integer> base = new HashMap<>();
		base.put(compundMarketSegment3(OLD, MALE, LOW_INCOME), 1795);
		base.put(compundMarketSegment3(OLD, MALE, HIGH_INCOME), 808);
		base.put(compundMarketSegment3(YOUNG, MALE, LOW_INCOME), 1836);
		base.put(compundMarketSegment3(YOUNG, MALE, HIGH_INCOME), 517);
		base.put(compundMarketSegment3(OLD, FEMALE, LOW_INCOME), 2401);
		base.put(compundMarketSegment3(OLD, FEMALE, HIGH_INCOME), 407);
		base.put(compundMarketSegment3(YOUNG, FEMALE, LOW_INCOME), 1980);
		base.put(compundMarketSegment3(YOUNG, FEMALE, HIGH_INCOME), 256);

		Map<Set<MarketSegment>, Integer> users = new HashMap<>();
		for (Map.Entry<Set<MarketSegment>, Integer> segment : base.entrySet()) {
			// every non-empty subset of a base segment contains its users
			MarketSegment[] members = segment.getKey().toArray(new MarketSegment[0]);
			for (int mask = 1; mask < 8; mask++) {
				Set<MarketSegment> compound = EnumSet.noneOf(MarketSegment.class);
				for (int i = 0; i < 3; i++)
					if ((mask & (1 << i)) != 0)
						compound.add(members[i]);
				users.merge(compound, segment.getValue(), Integer::sum);
			}
		}
		return users;
	}
}
