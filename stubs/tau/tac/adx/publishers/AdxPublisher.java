/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.publishers;

import java.util.Map;

import tau.tac.adx.ads.properties.AdAttributeProbabilityMaps;
import tau.tac.adx.devices.Device;

/**
 * A publisher of the AdX market. The stand-in keeps its name only: nothing here reads the rest (the server's user
 * classification and reserve price services, its ad type and device shares and its popularity).
 */
public class AdxPublisher {

	private final String name;

	public AdxPublisher(Object userClassificationService, AdAttributeProbabilityMaps adAttributeProbabilityMaps,
			Map<Device, Double> deviceProbabilityMap, double popularity, double relativePopularity,
			Object reservePriceManager, String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
