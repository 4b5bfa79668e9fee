/*
 * Plays whole games of the agent through the agentware's Main.playGame and checks the messages
 * that pass. Each day must bring one campaign bid within bounds set by the offered reach, and the
 * first AdX bundle must bid on the initial campaign's segment. It also replays a second game with
 * the same agent object, checks that an unknown config value makes construction fail, and calls
 * the envy-free ad bidder directly on a hand-built game state. The config helper writes a changed
 * copy of the shared config into a temporary directory, so no test alters the shared file.
 */
package agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static tau.tac.adx.report.adn.MarketSegment.FEMALE;
import static tau.tac.adx.report.adn.MarketSegment.HIGH_INCOME;
import static tau.tac.adx.report.adn.MarketSegment.MALE;
import static tau.tac.adx.report.adn.MarketSegment.OLD;
import static tau.tac.adx.report.adn.MarketSegment.YOUNG;
import static tau.tac.adx.report.adn.MarketSegment.compundMarketSegment3;

import agent.exceptions.AgentCreationException;

import game.state.GameState;
import game.structures.Campaign;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.sics.tasim.aw.Message;

import tau.tac.adx.agentware.Main;
import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.devices.Device;
import tau.tac.adx.props.AdxBidBundle;
import tau.tac.adx.props.AdxQuery;
import tau.tac.adx.report.demand.AdNetBidMessage;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;
import tau.tac.adx.report.demand.InitialCampaignMessage;

public class TeddyTheBotTest {

	@Test
	public void playsAGameThroughTheAgentware() throws Exception {
		// Game id 7; the returned list holds the game's messages in the order they passed, those
		// the agent receives and those it sends.
		List<Message> game = Main.playGame(new TeddyTheBot("config/aw-1.conf"), 7);

		InitialCampaignMessage initial = null;
		CampaignOpportunityMessage offered = null;
		AdxBidBundle firstBundle = null;
		String firstBundleReceiver = null;
		int campaignBids = 0;
		// Each bid is checked against the latest offer seen before it, so an offer must precede
		// its bid in the list, or offered is still null.
		for (Message m : game) {
			if (m.getContent() instanceof InitialCampaignMessage)
				initial = (InitialCampaignMessage) m.getContent();
			if (m.getContent() instanceof CampaignOpportunityMessage)
				offered = (CampaignOpportunityMessage) m.getContent();
			if (m.getContent() instanceof AdNetBidMessage) {
				// the bounds BasicCampaignBidder prints, at the stand-in's quality score of 1
				AdNetBidMessage bid = (AdNetBidMessage) m.getContent();
				assertEquals(Main.DEMAND, m.getReceiver());
				assertEquals(offered.getId(), bid.getCampaignId());
				// The bid must lie between a tenth of the offered reach and the reach itself: for
				// 2000 impressions, between 200 and 2000.
				assertTrue(bid.getCampaignBudget() >= 0.1 * offered.getReachImps());
				assertTrue(bid.getCampaignBudget() <= offered.getReachImps());
				campaignBids++;
			}
			// Only the first bundle is kept; later bundles leave it unchanged.
			if (m.getContent() instanceof AdxBidBundle && firstBundle == null) {
				firstBundle = (AdxBidBundle) m.getContent();
				firstBundleReceiver = m.getReceiver();
			}
		}
		// One campaign bid per day, for days 0 to LAST_DAY inclusive.
		assertEquals(Main.LAST_DAY + 1, campaignBids);

		// on day 0 the initial campaign (days 1 to ...) is active: its bids go to the AdX agent
		assertEquals(Main.ADX, firstBundleReceiver);
		// The pc text query on the initial campaign's target segment must be in the bundle,
		// charged to that campaign, with the campaign budget as its daily limit.
		AdxQuery query = new AdxQuery("cnn", initial.getTargetSegment(), Device.pc, AdType.text);
		assertTrue(firstBundle.containsKey(query));
		assertEquals(initial.getId(), firstBundle.getCampaignId(query));
		assertEquals(initial.getBudgetMillis(), firstBundle.getDailyLimit(query));
	}

	@Test
	public void playsASecondGameWithItsConfig() throws Exception {
		// The same agent object plays two games in a row, so the second game's count shows whether
		// state left over from the first stops it from bidding.
		TeddyTheBot agent = new TeddyTheBot("config/aw-1.conf");
		Main.playGame(agent, 7);
		int bundles = 0;
		for (Message m : Main.playGame(agent, 8))
			if (m.getContent() instanceof AdxBidBundle && ((AdxBidBundle) m.getContent()).keys().size() > 0)
				bundles++;
		// Only bundles that hold at least one query count, and there must be one for each day of
		// the second game.
		assertEquals(Main.LAST_DAY + 1, bundles);
	}

	// config/aw-1.conf with one value changed
	private static String config(Path dir, String key, String value) throws Exception {
		Properties prop = new Properties();
		try (FileInputStream input = new FileInputStream("config/aw-1.conf")) {
			prop.load(input);
		}
		prop.setProperty(key, value);
		// The file name never changes, so a second call in the same test overwrites the first
		// file.
		Path config = dir.resolve("aw.conf");
		try (OutputStream output = new FileOutputStream(config.toFile())) {
			prop.store(output, null);
		}
		return config.toString();
	}

	@Test
	public void anUnknownConfigValueFails(@TempDir Path dir) throws Exception {
		String config = config(dir, "allocationalgorithm", "NoSuchAllocation");

		// Construction itself fails when allocationalgorithm names no known algorithm, and the
		// message must match exactly.
		AgentCreationException e = assertThrows(AgentCreationException.class, () -> new TeddyTheBot(config));
		assertEquals("Unknown Allocation Algorithm", e.getMessage());
	}

	@Test
	public void envyFreeBidsTheLPPricesOnItsAllocation(@TempDir Path dir) throws Exception {
		TeddyTheBot agent = new TeddyTheBot(config(dir, "adbidder", "EnvyFreeAdBidder"));
		GameState state = agent.getGameState();
		// With one publisher the bundle has 2 segments × 2 devices × 2 ad types = 8 queries.
		state.setPublishersNames(new String[] { "pub1" });
		// each alone on its segment, which the greedy allocation gives it: the LP prices it at reward / reach
		Campaign dear = new Campaign(100, 40, 1, 5, 1, 1, 1, compundMarketSegment3(FEMALE, YOUNG, HIGH_INCOME), state.getGameMarketSegments(), new String[] { "pub1" });
		Campaign cheap = new Campaign(100, 4, 1, 5, 1, 1, 2, compundMarketSegment3(MALE, OLD, HIGH_INCOME), state.getGameMarketSegments(), new String[] { "pub1" });
		state.addOurCampaign(dear);
		state.addOurCampaign(cheap);

		AdxBidBundle bundle = agent.getAdBidder().getAdBid(state);
		assertEquals(8, bundle.keys().size()); // the two segments, each device and ad type
		// The price of dear is its reward over its reach, 40 / 100 = 0.4, checked here on pc
		// video.
		assertEquals(0.4, bundle.getBid(new AdxQuery("pub1", dear.getTargetSegments(), Device.pc, AdType.video)), 1e-6);
		// For cheap, reward over reach is 4 / 100 = 0.04, yet its bid is 0.1.
		assertEquals(0.1, bundle.getBid(new AdxQuery("pub1", cheap.getTargetSegments(), Device.mobile, AdType.text)), 1e-9); // not 0.04
		for (Campaign c : List.of(dear, cheap))
			assertEquals(100, bundle.getCampaignDailyImpressionLimit(c.getId()));
		// the budget buys the allocation at the bid
		assertEquals(40.0, bundle.getCampaignDailySpendLimit(dear.getId()), 1e-6);
		// The query limit equals the whole campaign spend limit: 100 impressions × 0.4 = 40.
		assertEquals(40.0, bundle.getDailyLimit(new AdxQuery("pub1", dear.getTargetSegments(), Device.pc, AdType.video)), 1e-6);
		// 100 impressions × the 0.1 bid gives 10, where the reward rate would give 100 × 0.04 = 4.
		assertEquals(10.0, bundle.getCampaignDailySpendLimit(cheap.getId()), 1e-9);
	}
}
