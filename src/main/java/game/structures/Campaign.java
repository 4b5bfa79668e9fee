/*
 * Models an ad campaign as a bidder. Its demand is the reach target, its reward is the budget or
 * offered reward, and its demanded goods are the game market segments that cover all of its target
 * segments. Construction validates the inputs, builds the demand set through createDemandSet, and
 * expands the publisher names into the ad queries the campaign can match. Progress is kept as
 * reach and cost so far, which callers overwrite through the update methods rather than add to.
 */
package game.structures;

import com.google.common.collect.ImmutableList;

import java.util.HashSet;
import java.util.Set;

import structures.Bidder;
import structures.exceptions.BidderCreationException;

import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.devices.Device;
import tau.tac.adx.props.AdxQuery;
import tau.tac.adx.report.adn.MarketSegment;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;
import tau.tac.adx.report.demand.InitialCampaignMessage;

public class Campaign extends Bidder<GameMarketSegment>{

	private final long dayStart;
	private final long dayEnd;
	private final double videoCoef;
	private final double mobileCoef;
	private final int id;
	private final Set<MarketSegment> targetSegments;
	private AdxQuery[] campaignQueries;
	
	private double reachSoFar = 0.0;
	private double costSoFar = 0.0;
		
	/**
	 * Checks run in this order: a null segment list or null targets fail inside createDemandSet
	 * before anything else, then the day range, then negative coefficients, then a null publisher
	 * array. Equal start and end days are allowed.
	 */
	public Campaign(int reach, double budget, long dayStart, long dayEnd,
			double videoCoef, double mobileCoef, int id, 
			Set<MarketSegment> targetSegments, 
			ImmutableList<GameMarketSegment> gameMarketSegments, 
			String[] publisherNames) 
					throws BidderCreationException{
		
		super(reach, budget, createDemandSet(gameMarketSegments, targetSegments));
		
		if(dayStart > dayEnd)
			throw new BidderCreationException("A campaign dayStart cannot be bigger than its dayEnd");
		this.dayStart = dayStart;
		this.dayEnd = dayEnd;
		
		if(videoCoef < 0)
			throw new BidderCreationException("A campaign videoCoef cannot be negative");
		this.videoCoef = videoCoef;
		
		if(mobileCoef < 0)
			throw new BidderCreationException("A campaign mobileCoef cannot be negative");
		this.mobileCoef = mobileCoef;
		this.id = id;
		this.targetSegments = targetSegments;
		
		if(publisherNames == null)
			throw new BidderCreationException("To generate the campaign queries, the publisher array must not be null");

		generateCampaignQueries(publisherNames);
	}
	
	public Campaign(InitialCampaignMessage icm, 
			ImmutableList<GameMarketSegment> gameMarketSegments, 
			String[] publisherNames) 
					throws BidderCreationException{
		
		this(icm.getReachImps().intValue(), 
				icm.getBudgetMillis(), 
				icm.getDayStart(), 
				icm.getDayEnd(), 
				icm.getVideoCoef(), 
				icm.getMobileCoef(), 
				icm.getId(), 
				icm.getTargetSegment(), 
				gameMarketSegments, 
				publisherNames);
	}
	
	/**
	 * Unlike the InitialCampaignMessage form, the budget position receives the caller's reward, so
	 * the inherited reward field holds that value.
	 */
	public Campaign(CampaignOpportunityMessage com,
			ImmutableList<GameMarketSegment> gameMarketSegments, 
			double reward,
			String[] publisherNames) 
					throws BidderCreationException{
		
		this(com.getReachImps().intValue(), 
				reward,//for Campaigns from CampaignOpportunityMessages we need to pass the reward
				com.getDayStart(), 
				com.getDayEnd(), 
				com.getVideoCoef(), 
				com.getMobileCoef(), 
				com.getId(), 
				com.getTargetSegment(), 
				gameMarketSegments, 
				publisherNames);
	}

	public int getId() {
		return id;
	}

	public long getStartDay() {
		return dayStart;
	}

	public long getEndDay() {
		return dayEnd;
	}

	public double getVideoCoef() {
		return this.videoCoef;
	}

	public double getMobileCoef() {
		return this.mobileCoef;
	}

	/**
	 * Reach so far is floored first, and the result never drops below zero. For example, demand
	 * 1000 with reachSoFar 350.7 gives 1000 - 350 = 650, while a reach of 1200 gives 0.
	 */
	public int getReachToGo(){
		return Math.max(0, demand-getReachSoFar());
	}
	
	public int getReachSoFar(){
		return (int) Math.floor(this.reachSoFar);
	}
	
	public double getCostSoFar() {
		return costSoFar;
	}
	
	public AdxQuery[] getCampaignQueries(){
		return this.campaignQueries;
	}
	
	public Set<MarketSegment> getTargetSegments(){
		return this.targetSegments;
	}
	
	/**
	 * Builds four queries per publisher, one for each device and ad type pair, and each carries
	 * the full target set. Collecting them through a HashSet means the array order does not follow
	 * publisher order. The null check turns a second call into a no-op.
	 */
	private void generateCampaignQueries(String[] publisherNames){
		if(this.campaignQueries != null)
			return;
		
		Set<AdxQuery> campaignQueriesSet = new HashSet<>();
		
		for(String publisherName : publisherNames){
			campaignQueriesSet.add(new AdxQuery(publisherName, targetSegments, Device.mobile, AdType.text));
			campaignQueriesSet.add(new AdxQuery(publisherName, targetSegments, Device.mobile, AdType.video));
			campaignQueriesSet.add(new AdxQuery(publisherName, targetSegments, Device.pc, AdType.text));
			campaignQueriesSet.add(new AdxQuery(publisherName, targetSegments, Device.pc, AdType.video));
		}
		
		campaignQueries = new AdxQuery[campaignQueriesSet.size()];
		campaignQueriesSet.toArray(campaignQueries);
	}

	/**
	 * Replaces the stored value instead of adding to it, so callers must pass the running total.
	 */
	public void updateReachSoFar(double reachSoFar){
		this.reachSoFar = reachSoFar;
	}
	
	public void updateCostSoFar(double costSoFar){
		this.costSoFar = costSoFar;
	}
	
	//builds the demand set of a campaign: every game market segment that contains all of its target segments
	public static Set<GameMarketSegment> createDemandSet(
			ImmutableList<GameMarketSegment> gameMarketSegments, 
			Set<MarketSegment> targetSegments)
			throws BidderCreationException {
		if(gameMarketSegments == null)
			throw new BidderCreationException("To create a demand set for a campaign, "
					+ "the list of game market segments cannot be null");		
		if(targetSegments == null)
			throw new BidderCreationException("To create a demand set for a campaign, "
					+ "the target segments cannot be null");
		
		Set<GameMarketSegment> demandSet = new HashSet<>();

		// An empty target set lets every segment qualify. For example, with targets {A, B}, a
		// segment over {A, B, C} is kept, and one over {A} is dropped at the first missing
		// element.
		for(GameMarketSegment gameMarketSegment : gameMarketSegments){
			boolean containsAll = true;
			for(MarketSegment cmpMarketSegment : targetSegments){
				if(!gameMarketSegment.getMarketSegment().contains(cmpMarketSegment)){
					containsAll = false;
					break;
				}
			}
			if(containsAll)
				demandSet.add(gameMarketSegment);
		}
		return demandSet;
	}

	@Override
	public String toString() {
		
		// The Budget label prints the inherited reward field, which for opportunity-based
		// campaigns is the passed reward.
		return "(Id = "  + id + 
				", Reach = " + demand + 
				", Budget = " + reward + 
				", Start = " + dayStart + 
				", End = " + dayEnd +
				", Target = " + targetSegments +
				", reachSoFar = " + reachSoFar + 
				", reachToGo = " + getReachToGo() +
				")";
	}
}
