package agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agent.exceptions.AgentCreationException;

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
		List<Message> game = Main.playGame(new TeddyTheBot("config/aw-1.conf"), 7);

		InitialCampaignMessage initial = null;
		CampaignOpportunityMessage offered = null;
		AdxBidBundle firstBundle = null;
		String firstBundleReceiver = null;
		int campaignBids = 0;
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
				assertTrue(bid.getCampaignBudget() >= 0.1 * offered.getReachImps());
				assertTrue(bid.getCampaignBudget() <= offered.getReachImps());
				campaignBids++;
			}
			if (m.getContent() instanceof AdxBidBundle && firstBundle == null) {
				firstBundle = (AdxBidBundle) m.getContent();
				firstBundleReceiver = m.getReceiver();
			}
		}
		assertEquals(Main.LAST_DAY + 1, campaignBids);

		// on day 0 the initial campaign (days 1 to ...) is active: its bids go to the AdX agent
		assertEquals(Main.ADX, firstBundleReceiver);
		AdxQuery query = new AdxQuery("cnn", initial.getTargetSegment(), Device.pc, AdType.text);
		assertTrue(firstBundle.containsKey(query));
		assertEquals(initial.getId(), firstBundle.getCampaignId(query));
		assertEquals(initial.getBudgetMillis(), firstBundle.getDailyLimit(query));
	}

	@Test
	public void anUnknownConfigValueFails(@TempDir Path dir) throws Exception {
		Properties prop = new Properties();
		try (FileInputStream input = new FileInputStream("config/aw-1.conf")) {
			prop.load(input);
		}
		prop.setProperty("allocationalgorithm", "NoSuchAllocation");
		Path config = dir.resolve("aw.conf");
		try (OutputStream output = new FileOutputStream(config.toFile())) {
			prop.store(output, null);
		}

		AgentCreationException e = assertThrows(AgentCreationException.class,
				() -> new TeddyTheBot(config.toString()));
		assertEquals("Unknown Allocation Algorithm", e.getMessage());
	}
}
