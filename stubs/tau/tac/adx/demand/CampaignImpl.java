/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.demand;

import java.util.Set;

import tau.tac.adx.report.adn.MarketSegment;

/**
 * A campaign of the game; each new one gets the next id.
 */
public class CampaignImpl {

	private static int lastId = 0;

	private final int id;
	private final long reachImps;
	private final long dayStart;
	private final long dayEnd;
	private final Set<MarketSegment> targetSegment;
	private final double videoCoef;
	private final double mobileCoef;

	public CampaignImpl(QualityManagerImpl qualityManager, int reachImps, int dayStart, int dayEnd,
			Set<MarketSegment> targetSegment, double videoCoef, double mobileCoef) {
		this.id = ++lastId;
		this.reachImps = reachImps;
		this.dayStart = dayStart;
		this.dayEnd = dayEnd;
		this.targetSegment = targetSegment;
		this.videoCoef = videoCoef;
		this.mobileCoef = mobileCoef;
	}

	public int getId() {
		return id;
	}

	public long getReachImps() {
		return reachImps;
	}

	public long getDayStart() {
		return dayStart;
	}

	public long getDayEnd() {
		return dayEnd;
	}

	public Set<MarketSegment> getTargetSegment() {
		return targetSegment;
	}

	public double getVideoCoef() {
		return videoCoef;
	}

	public double getMobileCoef() {
		return mobileCoef;
	}
}
