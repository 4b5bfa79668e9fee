/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.report.adn;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import se.sics.isl.transport.Transportable;

/**
 * The impressions the agent won the day before and their cost, by kind of impression.
 */
public class AdNetworkReport implements Transportable {

	private final Map<AdNetworkKey, AdNetworkReportEntry> entries = new LinkedHashMap<>();

	/** Adds wins to the key's entry, creating it at 0 first. */
	public void addWins(AdNetworkKey key, int winCount, double cost) {
		entries.computeIfAbsent(key, k -> new AdNetworkReportEntry()).add(winCount, cost);
	}

	public Set<AdNetworkKey> keys() {
		return entries.keySet();
	}

	public AdNetworkReportEntry getAdNetworkReportEntry(AdNetworkKey key) {
		return entries.get(key);
	}
}
