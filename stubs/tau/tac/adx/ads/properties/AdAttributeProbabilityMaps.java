/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.ads.properties;

import java.util.Map;

/**
 * A publisher's shares of ad types; nothing here reads them, so the stand-in does not keep them.
 */
public class AdAttributeProbabilityMaps {

	public AdAttributeProbabilityMaps(Map<AdType, Double> adTypeDistribution) {
	}
}
