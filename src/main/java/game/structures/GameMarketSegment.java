/*
 * Describes one sellable impression pool. Supply and reserve price are held by the inherited
 * goods, and this class adds the audience segment set, publisher, device and ad type that
 * campaigns match against.
 */
package game.structures;

import java.util.Set;

import structures.Goods;
import structures.exceptions.GoodsCreationException;

import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.devices.Device;
import tau.tac.adx.report.adn.MarketSegment;

public class GameMarketSegment extends Goods{

	protected final Set<MarketSegment> marketSegment;
	protected final String publisher; 
	protected final Device device;
	protected final AdType adtype;

	public GameMarketSegment(int supply, Set<MarketSegment> marketSegment, String publisher, Device device, 
			AdType adtype, double reserve) throws GoodsCreationException {
		super(supply, reserve);
		this.marketSegment = marketSegment;
		this.publisher = publisher;
		this.device = device;
		this.adtype = adtype;
	}
	
	/**
	 * Same as the full constructor, with a reserve price of 0.
	 */
	public GameMarketSegment(int supply, Set<MarketSegment> marketSegment, String publisher, Device device, 
			AdType adtype) throws GoodsCreationException {
		this(supply, marketSegment, publisher, device, adtype, 0);
	}

	public Set<MarketSegment> getMarketSegment() {
		return marketSegment;
	}

	public String getPublisher() {
		return publisher;
	}

	public Device getDevice() {
		return device;
	}

	public AdType getAdType() {
		return adtype;
	}

	@Override
	public String toString() {
		// Publisher must be non-null, since equals is called on it. A null device or ad type is
		// left out of the text.
		String marketSegment = "(" + supply + " , " + this.marketSegment;
		if(!publisher.equals(""))
			marketSegment += " , " + publisher;
		if(device != null)
			marketSegment += " , " + device; 
		if(adtype != null)
			marketSegment += " , " + adtype;
		marketSegment += ")";
		return marketSegment;
	}
}
