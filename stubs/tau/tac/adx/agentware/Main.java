/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.agentware;

import static tau.tac.adx.report.adn.MarketSegment.FEMALE;
import static tau.tac.adx.report.adn.MarketSegment.HIGH_INCOME;
import static tau.tac.adx.report.adn.MarketSegment.LOW_INCOME;
import static tau.tac.adx.report.adn.MarketSegment.MALE;
import static tau.tac.adx.report.adn.MarketSegment.OLD;
import static tau.tac.adx.report.adn.MarketSegment.YOUNG;

import edu.umich.eecs.tac.props.AdvertiserInfo;
import edu.umich.eecs.tac.props.BankStatus;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import se.sics.isl.transport.Transportable;
import se.sics.tasim.aw.Agent;
import se.sics.tasim.aw.Message;
import se.sics.tasim.props.SimulationStatus;
import se.sics.tasim.props.StartInfo;

import tau.tac.adx.ads.properties.AdAttributeProbabilityMaps;
import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.demand.CampaignImpl;
import tau.tac.adx.demand.CampaignStats;
import tau.tac.adx.demand.QualityManagerImpl;
import tau.tac.adx.devices.Device;
import tau.tac.adx.props.AdxBidBundle;
import tau.tac.adx.props.AdxQuery;
import tau.tac.adx.props.PublisherCatalog;
import tau.tac.adx.props.ReservePriceInfo;
import tau.tac.adx.props.ReservePriceType;
import tau.tac.adx.publishers.AdxPublisher;
import tau.tac.adx.report.adn.AdNetworkKey;
import tau.tac.adx.report.adn.AdNetworkReport;
import tau.tac.adx.report.adn.MarketSegment;
import tau.tac.adx.report.demand.AdNetBidMessage;
import tau.tac.adx.report.demand.AdNetworkDailyNotification;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;
import tau.tac.adx.report.demand.CampaignReport;
import tau.tac.adx.report.demand.CampaignReportKey;
import tau.tac.adx.report.demand.InitialCampaignMessage;
import tau.tac.adx.report.demand.campaign.auction.CampaignAuctionReport;
import tau.tac.adx.report.publisher.AdxPublisherReport;
import tau.tac.adx.users.properties.Age;
import tau.tac.adx.users.properties.Gender;
import tau.tac.adx.users.properties.Income;

/**
 * Starts the agent named by a config file and plays one game with it in-process, days 0 to 60, as the server would
 * but with one agent and no auctions: every valid campaign bid wins (its budget is the bid), and each query of the
 * agent's bid bundle wins, at its bid, an even share of its segment's users (one impression a user a day over the
 * publishers, devices and ad types), within the bundle's limits. Usage: tau.tac.adx.agentware.Main -config FILE
 */
public class Main {

	public static final String DEMAND = "demand", ADX = "adx", AGENT = "agent";
	public static final int LAST_DAY = 60;
	/**
	 * The quality score stays at 1.0 for the whole game here, unlike the TAC AdX server, which
	 * updates it from how well each ended campaign met its reach.
	 */
	public static final double QUALITY_SCORE = 1.0;

	private static final String[] PUBLISHERS = { "yahoo", "cnn", "nyt", "hfn", "msn", "fox", "amazon", "ebay",
			"wallmart", "target", "bestbuy", "sears", "webmd", "ehow", "ask", "tripadvisor", "cnet", "weather" };
	private static final int[] DURATIONS = { 3, 5, 10 };
	private static final double[] REACH_FACTORS = { 0.2, 0.5, 0.8 };
	private static final Map<Set<MarketSegment>, Integer> USERS = MarketSegment.usersInMarketSegments();
	// the segments campaigns target: every compound segment of 2 and 3 members, in a fixed order
	private static final List<Set<MarketSegment>> TARGETS = new ArrayList<>();
	static {
		for (MarketSegment gender : new MarketSegment[] { MALE, FEMALE, null })
			for (MarketSegment age : new MarketSegment[] { YOUNG, OLD, null })
				for (MarketSegment income : new MarketSegment[] { LOW_INCOME, HIGH_INCOME, null }) {
					Set<MarketSegment> target = EnumSet.noneOf(MarketSegment.class);
					for (MarketSegment s : new MarketSegment[] { gender, age, income })
						if (s != null)
							target.add(s);
					if (target.size() >= 2)
						TARGETS.add(target);
				}
	}

	private final Agent agent;
	private final Random random;
	private final List<Message> log = new ArrayList<>();
	private final List<Message> sent = new ArrayList<>();
	private final Map<Integer, CampaignImpl> ourCampaigns = new LinkedHashMap<>();
	private final Map<Integer, Double> targetedImps = new HashMap<>();
	private final Map<Integer, Double> costs = new HashMap<>();
	private final Map<Integer, AdxBidBundle> bundles = new HashMap<>();
	private double balance = 0;
	private int day = -1;

	private Main(Agent agent, int simulationId) {
		this.agent = agent;
		this.random = new Random(simulationId);
	}

	public static void main(String[] args) throws Exception {
		int i = Arrays.asList(args).indexOf("-config");
		if (i < 0 || i + 1 >= args.length) {
			System.out.println("Usage: tau.tac.adx.agentware.Main -config FILE");
			return;
		}
		Properties prop = new Properties();
		try (InputStream input = new FileInputStream(args[i + 1])) {
			prop.load(input);
		}
		System.out.println("[Main] starting " + prop.getProperty("agentImpl") + " (" + prop.getProperty("agentName")
				+ ") from " + args[i + 1]);
		Agent agent = (Agent) Class.forName(prop.getProperty("agentImpl")).getDeclaredConstructor().newInstance();
		playGame(agent, (int) (System.currentTimeMillis() / 1000));
	}

	/**
	 * Plays one game with the agent; the game (its campaigns) follows from the simulation id. Returns every message
	 * of the game in order, both ways (the agent is AGENT).
	 */
	public static List<Message> playGame(Agent agent, int simulationId) {
		return new Main(agent, simulationId).play(simulationId);
	}

	private List<Message> play(int simulationId) {
		agent.setHost(this::received);
		agent.startSimulation();

		PublisherCatalog catalog = new PublisherCatalog();
		for (String name : PUBLISHERS)
			catalog.addPublisher(new AdxPublisher(null, new AdAttributeProbabilityMaps(null), null, 0.0, 0.0, null, name));
		CampaignImpl initialCampaign = newCampaign(1);
		win(initialCampaign, initialCampaign.getReachImps());

		deliver(new StartInfo(simulationId));
		deliver(new ReservePriceInfo(ReservePriceType.None));
		deliver(catalog);
		deliver(new InitialCampaignMessage(initialCampaign, initialCampaign.getReachImps(), DEMAND, ADX));
		deliver(new AdvertiserInfo());

		for (day = 0; day <= LAST_DAY; day++) {
			System.out.println("[Main] ======== day " + day + " ========");
			campaignAuction(newCampaign(day + 1));
			reports();
			deliver(new BankStatus(balance));
			sent.clear();
			deliver(new SimulationStatus());
			for (Message m : sent)
				if (ADX.equals(m.getReceiver()) && m.getContent() instanceof AdxBidBundle)
					bundles.put(day, (AdxBidBundle) m.getContent());
		}

		agent.stopSimulation();
		System.out.println("[Main] game " + simulationId + " over: " + ourCampaigns.size() + " campaigns, balance "
				+ balance);
		return log;
	}

	private void deliver(Transportable content) {
		Message message = new Message(AGENT, content);
		log.add(message);
		agent.deliverMessage(message);
	}

	// what the agent sends: logged and printed
	private void received(String receiver, Transportable content) {
		Message message = new Message(receiver, content);
		log.add(message);
		sent.add(message);
		if (content instanceof AdNetBidMessage) {
			AdNetBidMessage bid = (AdNetBidMessage) content;
			System.out.println("[Main] day " + day + ": the agent sends to " + receiver + " a campaign bid of "
					+ bid.getCampaignBudget() + " for campaign " + bid.getCampaignId() + ", UCS bid " + bid.getUcsBid());
		} else {
			System.out.println("[Main] day " + day + ": the agent sends to " + receiver + " " + content);
		}
	}

	private CampaignImpl newCampaign(int dayStart) {
		Set<MarketSegment> target = TARGETS.get(random.nextInt(TARGETS.size()));
		int duration = DURATIONS[random.nextInt(DURATIONS.length)];
		int reach = (int) Math.floor(REACH_FACTORS[random.nextInt(REACH_FACTORS.length)] * USERS.get(target) * duration);
		return new CampaignImpl(new QualityManagerImpl(), reach, dayStart, dayStart + duration - 1, target, 1.0, 1.0);
	}

	private void win(CampaignImpl campaign, long budget) {
		ourCampaigns.put(campaign.getId(), campaign);
		targetedImps.put(campaign.getId(), 0.0);
		costs.put(campaign.getId(), 0.0);
		// The whole budget is credited as soon as the campaign is won here, whereas the TAC AdX
		// server pays the budget, scaled by the campaign's effective reach, when the campaign
		// ends.
		balance += budget;
	}

	/* The day's campaign: won with a valid bid (the bounds BasicCampaignBidder prints); the UCS bid buys level 1. */
	private void campaignAuction(CampaignImpl campaign) {
		sent.clear();
		deliver(new CampaignOpportunityMessage(campaign, day));

		AdNetBidMessage bid = null;
		for (Message m : sent)
			if (DEMAND.equals(m.getReceiver()) && m.getContent() instanceof AdNetBidMessage)
				bid = (AdNetBidMessage) m.getContent();

		long reach = campaign.getReachImps();
		long budget = 0;
		double ucsLevel = 0.0, ucsPrice = 0.0;
		if (bid != null) {
			if (bid.getCampaignId() == campaign.getId() && bid.getCampaignBudget() != null
					&& bid.getCampaignBudget() >= reach * 0.1 / QUALITY_SCORE
					&& bid.getCampaignBudget() <= QUALITY_SCORE * reach) {
				budget = bid.getCampaignBudget();
				win(campaign, budget);
			}
			if (bid.getUcsBid() > 0) {
				ucsLevel = 1.0;
				ucsPrice = bid.getUcsBid();
				balance -= ucsPrice;
			}
		}
		System.out.println("[Main] day " + day + ": campaign " + campaign.getId() + " (reach " + reach
				+ ", valid bids [" + reach * 0.1 / QUALITY_SCORE + "," + QUALITY_SCORE * reach + "]) "
				+ (budget != 0 ? "won with budget " + budget : "not won"));
		deliver(new AdNetworkDailyNotification(ucsLevel, ucsPrice, QUALITY_SCORE, campaign.getId(), budget));
	}

	/* The reports of the day before, played with the bundle sent the day before that (it was for the next day). */
	private void reports() {
		int playedDay = day - 1;
		CampaignReport campaignReport = new CampaignReport();
		AdNetworkReport adNetworkReport = new AdNetworkReport();
		if (bundles.containsKey(day - 2))
			playBundle(bundles.get(day - 2), playedDay, adNetworkReport);

		for (CampaignImpl c : ourCampaigns.values())
			if (c.getDayStart() <= playedDay && playedDay <= c.getDayEnd())
				campaignReport.addReportEntry(new CampaignReportKey(c.getId()),
						new CampaignStats(targetedImps.get(c.getId()), costs.get(c.getId())));

		deliver(campaignReport);
		deliver(adNetworkReport);
		// The publisher report and the campaign auction report go out empty here, whereas the TAC
		// AdX server fills them with each day's publisher statistics and campaign auction results.
		deliver(new AdxPublisherReport());
		deliver(new CampaignAuctionReport());
	}

	private void playBundle(AdxBidBundle bundle, int playedDay, AdNetworkReport report) {
		Map<Integer, Integer> won = new HashMap<>();
		Map<Integer, Double> spent = new HashMap<>();
		for (AdxQuery query : bundle.keys()) {
			int id = bundle.getCampaignId(query);
			CampaignImpl campaign = ourCampaigns.get(id);
			double bid = bundle.getBid(query);
			if (campaign == null || playedDay < campaign.getDayStart() || playedDay > campaign.getDayEnd() || bid <= 0)
				continue;

			int wonSoFar = won.getOrDefault(id, 0);
			double spentSoFar = spent.getOrDefault(id, 0.0);
			double count = supply(query);
			count = Math.min(count, bundle.getCampaignDailyImpressionLimit(id) - wonSoFar);
			count = Math.min(count, Math.floor((bundle.getCampaignDailySpendLimit(id) - spentSoFar) / bid + 1e-9));
			count = Math.min(count, Math.floor(bundle.getDailyLimit(query) / bid + 1e-9));
			int n = (int) Math.max(0, count);

			won.put(id, wonSoFar + n);
			spent.put(id, spentSoFar + n * bid);
			costs.put(id, costs.get(id) + n * bid);
			balance -= n * bid;
			if (query.getMarketSegments().containsAll(campaign.getTargetSegment()))
				targetedImps.put(id, targetedImps.get(id) + n);
			addWins(report, query, n, bid);
		}
	}

	// the query's users a day, shared evenly over the publishers, devices and ad types
	private static int supply(AdxQuery query) {
		Integer users = USERS.get(query.getMarketSegments());
		if (users == null || !Arrays.asList(PUBLISHERS).contains(query.getPublisher()))
			return 0;
		return users / (PUBLISHERS.length * Device.values().length * AdType.values().length);
	}

	// the query's wins shared evenly over the user attributes its segments take in
	private static void addWins(AdNetworkReport report, AdxQuery query, int count, double bid) {
		Set<MarketSegment> segments = query.getMarketSegments();
		List<AdNetworkKey> keys = new ArrayList<>();
		for (Gender gender : Gender.values())
			for (Age age : Age.values())
				for (Income income : Income.values())
					if (!segments.contains(gender == Gender.male ? FEMALE : MALE)
							&& !segments.contains(age.ordinal() < 3 ? OLD : YOUNG)
							&& !segments.contains(income.ordinal() < 2 ? HIGH_INCOME : LOW_INCOME))
						keys.add(new AdNetworkKey(query.getPublisher(), gender, age, income, query.getDevice(),
								query.getAdType()));
		for (int k = 0; k < keys.size(); k++) {
			int n = count / keys.size() + (k < count % keys.size() ? 1 : 0);
			report.addWins(keys.get(k), n, n * bid);
		}
	}
}
