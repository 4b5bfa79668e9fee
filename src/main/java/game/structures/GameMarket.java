/*
 * Builds a market of game segments and campaigns and precomputes, for every segment and campaign
 * pair, how much one impression in that segment counts toward the campaign's reach. That table
 * feeds getReachCoefficient, which GameMarketAllocation multiplies against impression counts. It
 * also feeds the text dumps used for display.
 */
package game.structures;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Table;

import java.util.ArrayList;

import structures.Market;
import structures.exceptions.MarketCreationException;

import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.devices.Device;

public class GameMarket extends Market<GameMarketSegment, Campaign> {
	
	protected final Table<GameMarketSegment, Campaign, Double> reachCoefficientMatrix = HashBasedTable.create();
	
	public GameMarket(ImmutableList<GameMarketSegment> marketSegments, ArrayList<Campaign> campaigns)
			throws MarketCreationException {
		
		super(marketSegments, campaigns);
		
		// A demanded segment starts at 1 and is multiplied by the mobile and video factors it
		// matches. For example, a mobile video segment with mobileCoef 1.5 and videoCoef 2 gets
		// 3.0, a pc text segment gets 1.0, and an undemanded one gets 0.
		for(GameMarketSegment segment : marketSegments){
			for(Campaign c : campaigns){
				if(c.demandsGood(segment)){
					double coeff = 1;
					
					if(segment.getDevice() == Device.mobile)
						coeff *= c.getMobileCoef();
					if(segment.getAdType() == AdType.video)
						coeff *= c.getVideoCoef();
					
					reachCoefficientMatrix.put(segment, c, coeff);
				}else{
					reachCoefficientMatrix.put(segment, c, 0.);
				}
			}
		}
	}
	
	/**
	 * Only pairs from the constructor lists have entries. For any other pair the table returns
	 * null, and unboxing that null throws NullPointerException.
	 */
	public double getReachCoefficient(GameMarketSegment gms, Campaign c){
		return reachCoefficientMatrix.get(gms, c);
	}
	
	protected String stringGoodsInfo(){
		String ret = String.format("%-10s %-30s %-20s %-20s %-20s %-20s", 
				"Supply",
				"Segments",
				"Publisher",
				"Device",
				"AdType",
				"Reserve");
		
		for(GameMarketSegment g : goods){
			ret += "\n" + 
					String.format("%-10s %-30s %-20s %-20s %-20s %-20s",
					g.getSupply(),
					g.getMarketSegment(),
					g.getPublisher(),
					g.getDevice(),
					g.getAdType(),
					g.getReservePrice());
		}
		
		return ret;
	}
	
	@Override
	public String stringConnectionsMatrix(){
		
		String ret = super.stringConnectionsMatrix();
		
		ret += "\nReach Coefficient Matrix";
		// Rows follow the inherited goods order and columns follow the bidders order, with four
		// decimals per coefficient.
		for(GameMarketSegment g : goods){
			ret += "\n";
			for(Campaign c : bidders){
				ret += "\t " + String.format("%.4f", reachCoefficientMatrix.get(g, c));
			}
		}
		
		return ret + "\n";
	}
	
	protected String stringBiddersInfo(){
		
		String ret = String.format("%-10s %-30s %-20s %-20s %-10s %-10s %-15s %-15s %-15s", 
				"Id",
				"Target Segment",
				"Demand",
				"Budget",
				"Start",
				"Ends", 
				"Mobile Coef",
				"Video Coef",
				"ReachSoFar");
		
		for(Campaign c : bidders){
			ret += "\n" + 
					String.format("%-10s %-30s %-20s %-20s %-10s %-10s %-15s %-15s %-15s",
					c.getId(), 
					c.getTargetSegments(),
					c.getDemand(),
					String.format("%.2f", c.getReward()),
					c.getStartDay(),
					c.getEndDay(),
					c.getMobileCoef(),
					c.getVideoCoef(),
					c.getReachSoFar());
		}
		return ret;
	}
}
