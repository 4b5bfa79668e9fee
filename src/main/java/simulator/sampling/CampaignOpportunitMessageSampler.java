/*
 * Randomly generates campaign opportunity messages for a simulation. Both public entry points feed
 * the general sampler. The sampler draws a market segment, a duration and a reach factor, then
 * builds the campaign from them. The size-3 variant first builds, once, a filtered segment list
 * and size map. That list and map hold only keys made of three market segments and are kept in
 * static fields shared by all later calls.
 */
package simulator.sampling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import tau.tac.adx.demand.CampaignImpl;
import tau.tac.adx.demand.QualityManagerImpl;
import tau.tac.adx.report.adn.MarketSegment;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;

public class CampaignOpportunitMessageSampler {
	private static final int[] campaignDurations = new int[]{3,5,10};
	private static final double[] campaignReachFactor = new double[]{0.2,0.5,0.8};
	
	private static final Map<Set<MarketSegment>,Integer> mapOfSizeUsersInMarketSegments = MarketSegment.usersInMarketSegments();
	
	/**
	 * Stays null until the first size-3 sample, and generate3SegmentData uses its null check as
	 * the "already built" flag.
	 */
	private static Map<Set<MarketSegment>,Integer> mapOfSize3UsersInMarketSegments;
	
	private static final List<Set<MarketSegment>> segments =  new ArrayList<Set<MarketSegment>>(MarketSegment.usersInMarketSegments().keySet());
	
	/**
	 * Starts out holding every segment but is replaced by the filtered list on the first size-3
	 * sample, before that method ever reads it.
	 */
	private static List<Set<MarketSegment>> segmentsOfSize3 = new ArrayList<Set<MarketSegment>>(MarketSegment.usersInMarketSegments().keySet());

	public static CampaignOpportunityMessage sampleCampaignOpportunityMessage(int currentDay){		
		return sampleCampaignOpportunityMessage(currentDay, segments,mapOfSizeUsersInMarketSegments);
	}
	
	public static CampaignOpportunityMessage sampleSize3CampaignOpportunityMessage(int currentDay){
		generate3SegmentData();
		return sampleCampaignOpportunityMessage(currentDay, segmentsOfSize3,mapOfSize3UsersInMarketSegments);
	}

	// Lazily builds the segment list and size map restricted to segments of exactly three market segments
	private static void generate3SegmentData() {
		if(mapOfSize3UsersInMarketSegments == null)
		{
			mapOfSize3UsersInMarketSegments = new HashMap<Set<MarketSegment>,Integer>();	
			segmentsOfSize3 = new ArrayList<Set<MarketSegment>>();
		
			for(Map.Entry<Set<MarketSegment>,Integer> segmentSize : mapOfSizeUsersInMarketSegments.entrySet() )
			{
				if(segmentSize.getKey().size() == 3){
					mapOfSize3UsersInMarketSegments.put(segmentSize.getKey(), segmentSize.getValue());
					segmentsOfSize3.add(segmentSize.getKey());
				}
			}
		}
	}
	
	public static CampaignOpportunityMessage sampleCampaignOpportunityMessage(int currentDay, List<Set<MarketSegment>> candidateSegments, Map<Set<MarketSegment>,Integer> candidateSegmentSizesMap  ){
		Random randomGenerator = new Random();
		// An empty candidate list makes nextInt throw IllegalArgumentException. The chosen set
		// must be a key of the size map, or unboxing the null lookup on the next line throws.
		Set<MarketSegment> randomSegment = candidateSegments.get(randomGenerator.nextInt(candidateSegments.size()));
		int sizeOfRandomSegment = candidateSegmentSizesMap.get(randomSegment);
		int randomCampaignDuration = campaignDurations[randomGenerator.nextInt(campaignDurations.length)];
		int dayStart = currentDay + 1;
		// The end day is inclusive, so for currentDay 4 and duration 5 the campaign runs from day
		// 5 to day 9.
		int dayEnd = dayStart + randomCampaignDuration - 1 ;
		double randomReachFactor = campaignReachFactor[randomGenerator.nextInt(campaignReachFactor.length)];
		// Reach scales segment size by duration: factor 0.5, size 1000 and duration 5 give
		// floor(2500.0) = 2500.
		int reach = (int)Math.floor(randomReachFactor*sizeOfRandomSegment*randomCampaignDuration);
		return new CampaignOpportunityMessage(new CampaignImpl( new QualityManagerImpl(), reach,dayStart,dayEnd,randomSegment,1.0,1.0), 0); 
	}
	
	
	

}
