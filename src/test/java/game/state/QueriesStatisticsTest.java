/*
 * Feeds one ad network report into a game state's query statistics, then totals the wins over
 * chosen publishers, genders, ages, incomes, devices and ad types. The publisher catalog is set
 * first, with both names the report uses. The printed totals show a win count and a summed cost.
 */
package game.state;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import tau.tac.adx.ads.properties.AdAttributeProbabilityMaps;
import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.devices.Device;
import tau.tac.adx.props.PublisherCatalog;
import tau.tac.adx.publishers.AdxPublisher;
import tau.tac.adx.report.adn.AdNetworkKey;
import tau.tac.adx.report.adn.AdNetworkReport;
import tau.tac.adx.users.properties.Age;
import tau.tac.adx.users.properties.Gender;
import tau.tac.adx.users.properties.Income;

public class QueriesStatisticsTest {

	@Test
	public void totalsTheWinsOfAnAdNetworkReport() throws Exception {
		PublisherCatalog catalog = new PublisherCatalog();
		for (String name : new String[] { "cnn", "yahoo" })
			catalog.addPublisher(new AdxPublisher(null, new AdAttributeProbabilityMaps(null), null, 0.0, 0.0, null, name));
		GameState gameState = new GameState();
		gameState.setPublisherCatalog(catalog);

		AdNetworkKey cnn = new AdNetworkKey("cnn", Gender.female, Age.Age_18_24, Income.low, Device.mobile, AdType.text);
		AdNetworkReport report = new AdNetworkReport();
		report.addWins(cnn, 3, 0.25);
		// Wins on the same key add up: 3 + 1 wins, with costs of 0.25 + 0.25.
		report.addWins(cnn, 1, 0.25);
		report.addWins(new AdNetworkKey("yahoo", Gender.male, Age.Age_65_PLUS, Income.very_high, Device.pc,
				AdType.video), 2, 0.5);
		// the report of day 1, on the agent's day 0
		gameState.getQueriesStatistics().updateFromAdNetworkReport(1, report);

		QueriesStatistics qs = gameState.getQueriesStatistics();
		// Over everything the totals are 3 + 1 + 2 = 6 wins, costing 0.25 + 0.25 + 0.5 = 1.0.
		assertEquals("(6,1.0)", String.valueOf(qs.getBidMapTotal(new int[] { 1 }, new String[] { "cnn", "yahoo" }, Gender.values(),
				Age.values(), Income.values(), Device.values(), AdType.values())));
		// Keeping only female drops the second key: 4 wins costing 0.5.
		assertEquals("(4,0.5)", String.valueOf(qs.getBidMapTotal(new int[] { 1 }, new String[] { "cnn", "yahoo" },
				new Gender[] { Gender.female }, Age.values(), Income.values(), Device.values(), AdType.values())));
	}
}
