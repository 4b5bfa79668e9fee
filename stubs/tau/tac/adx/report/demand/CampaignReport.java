/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.report.demand;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import se.sics.isl.transport.Transportable;

import tau.tac.adx.demand.CampaignStats;

/**
 * The stats so far of the agent's campaigns that ran the day before.
 */
public class CampaignReport implements Transportable {

	private final Map<CampaignReportKey, CampaignReportEntry> entries = new LinkedHashMap<>();

	public void addReportEntry(CampaignReportKey key, CampaignStats campaignStats) {
		entries.put(key, new CampaignReportEntry(campaignStats));
	}

	public Set<CampaignReportKey> keys() {
		return entries.keySet();
	}

	public CampaignReportEntry getCampaignReportEntry(CampaignReportKey key) {
		return entries.get(key);
	}
}
