/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.props;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import edu.umich.eecs.tac.props.Ad;

import se.sics.isl.transport.Transportable;

/**
 * The agent's bids for a day: one entry per query (a later addQuery of the same query replaces it), each for a
 * campaign, with an optional spend limit of its own; and per campaign an impression limit and a budget limit.
 */
public class AdxBidBundle implements Transportable {

	private static class Entry {
		final double bid;
		final int campaignId;
		final int weight;
		final double dailyLimit; // NaN: none of its own

		Entry(double bid, int campaignId, int weight, double dailyLimit) {
			this.bid = bid;
			this.campaignId = campaignId;
			this.weight = weight;
			this.dailyLimit = dailyLimit;
		}
	}

	private final Map<AdxQuery, Entry> entries = new LinkedHashMap<>();
	private final Map<Integer, Integer> campaignImpressionLimits = new HashMap<>();
	private final Map<Integer, Double> campaignBudgetLimits = new HashMap<>();

	public void addQuery(AdxQuery query, double bid, Ad ad, int campaignId, int weight) {
		addQuery(query, bid, ad, campaignId, weight, Double.NaN);
	}

	public void addQuery(AdxQuery query, double bid, Ad ad, int campaignId, int weight, double dailyLimit) {
		entries.put(query, new Entry(bid, campaignId, weight, dailyLimit));
	}

	public void setCampaignDailyLimit(int campaignId, int impressionLimit, double budgetLimit) {
		campaignImpressionLimits.put(campaignId, impressionLimit);
		campaignBudgetLimits.put(campaignId, budgetLimit);
	}

	public boolean containsKey(AdxQuery query) {
		return entries.containsKey(query);
	}

	public Set<AdxQuery> keys() {
		return entries.keySet();
	}

	public double getBid(AdxQuery query) {
		return entries.get(query).bid;
	}

	public int getCampaignId(AdxQuery query) {
		return entries.get(query).campaignId;
	}

	/**
	 * The query's own spend limit, else its campaign's budget limit, else none (infinity).
	 */
	public double getDailyLimit(AdxQuery query) {
		Entry entry = entries.get(query);
		if (!Double.isNaN(entry.dailyLimit))
			return entry.dailyLimit;
		return getCampaignDailySpendLimit(entry.campaignId);
	}

	/** The campaign's daily impression limit, Integer.MAX_VALUE where none is set. */
	public int getCampaignDailyImpressionLimit(int campaignId) {
		return campaignImpressionLimits.getOrDefault(campaignId, Integer.MAX_VALUE);
	}

	/** The campaign's daily budget limit, infinity where none is set. */
	public double getCampaignDailySpendLimit(int campaignId) {
		return campaignBudgetLimits.getOrDefault(campaignId, Double.POSITIVE_INFINITY);
	}

	@Override
	public String toString() {
		String ret = "AdxBidBundle (" + entries.size() + " queries)";
		for (Map.Entry<AdxQuery, Entry> e : entries.entrySet())
			ret += "\n\t" + e.getKey() + " bid = " + e.getValue().bid + ", campaign = " + e.getValue().campaignId
					+ ", weight = " + e.getValue().weight + ", limit = " + getDailyLimit(e.getKey());
		for (Integer campaignId : campaignImpressionLimits.keySet())
			ret += "\n\tcampaign " + campaignId + " daily limits: " + campaignImpressionLimits.get(campaignId)
					+ " impressions, " + campaignBudgetLimits.get(campaignId) + " budget";
		return ret;
	}
}
