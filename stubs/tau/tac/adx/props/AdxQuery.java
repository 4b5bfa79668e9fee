/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.props;

import java.util.Objects;
import java.util.Set;

import se.sics.isl.transport.Transportable;

import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.devices.Device;
import tau.tac.adx.report.adn.MarketSegment;

/**
 * An impression opportunity: a publisher, the user's segments, a device and an ad type. Equal by value.
 */
public class AdxQuery implements Transportable {

	private final String publisher;
	private final Set<MarketSegment> marketSegments;
	private final Device device;
	private final AdType adType;

	public AdxQuery(String publisher, Set<MarketSegment> marketSegments, Device device, AdType adType) {
		this.publisher = publisher;
		this.marketSegments = marketSegments;
		this.device = device;
		this.adType = adType;
	}

	public String getPublisher() {
		return publisher;
	}

	public Set<MarketSegment> getMarketSegments() {
		return marketSegments;
	}

	public Device getDevice() {
		return device;
	}

	public AdType getAdType() {
		return adType;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AdxQuery))
			return false;
		AdxQuery other = (AdxQuery) o;
		return Objects.equals(publisher, other.publisher) && Objects.equals(marketSegments, other.marketSegments)
				&& device == other.device && adType == other.adType;
	}

	@Override
	public int hashCode() {
		return Objects.hash(publisher, marketSegments, device, adType);
	}

	@Override
	public String toString() {
		return "AdxQuery[" + publisher + "," + marketSegments + "," + device + "," + adType + "]";
	}
}
