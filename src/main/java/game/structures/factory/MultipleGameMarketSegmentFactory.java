/*
 * Builds the list of game market segments by crossing gender, income, age, device, ad type and a
 * fixed list of publishers, and gives each combination an impression count. getGameMarketSegments
 * walks all 192 combinations and asks getExpectedNumberOfImpressions for each count, rounding it
 * up. That method takes the users of the gender, income and age segment and scales them by the
 * supply multiplier of SimpleGameMarketSegmentFactory. It then splits them between publishers
 * using the popularity and audience shares in PublisherData, and after that by device share and an
 * even ad-type split. Every publisher name passed in must have a row in the table, or a
 * GameMarketSegmentFactoryException is thrown.
 */
package game.structures.factory;

import com.google.common.collect.ImmutableList;

import game.exceptions.GameMarketSegmentFactoryException;
import game.state.GameState;
import game.structures.GameMarketSegment;
import game.structures.interfaces.GameMarketSegmentFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import structures.exceptions.GoodsCreationException;

import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.devices.Device;
import tau.tac.adx.report.adn.MarketSegment;

/**
 * 
 * <h1>MultipleGameMarketSegmentFactory class</h1>
 * This class represents a factory of Market Segments. A game market segment is created for every combination of gender, income, age, device, ad type and publisher.
 * The expected number of impressions of each segment is derived from the number of users in the market segment, multiplied by 1.42, and split between the publishers according to their data.
 * 
 */
public class MultipleGameMarketSegmentFactory implements GameMarketSegmentFactory {
	
	/* (non-Javadoc)
	 * @see game.structures.interfaces.GameMarketSegmentFactory#getGameMarketSegments(game.state.GameState)
	 */
	@Override
	public ImmutableList<GameMarketSegment> getGameMarketSegments(GameState gameState) throws GoodsCreationException, GameMarketSegmentFactoryException {
		// Each name here must be a key of the table in getExpectedNumberOfImpressions, since that
		// method rejects unknown names.
		String[] publishersName = new String[]{"cnn", "yahoo", "msn", "fox", "nyt", "amazon"}; // TODO: complete the list of all publishers 
		ArrayList<GameMarketSegment> gameMS = new ArrayList<>();
		for (MarketSegment gender: new MarketSegment[]{MarketSegment.FEMALE, MarketSegment.MALE }){
			for (MarketSegment income: new MarketSegment[]{MarketSegment.HIGH_INCOME, MarketSegment.LOW_INCOME }){
				for (MarketSegment age: new MarketSegment[]{MarketSegment.YOUNG, MarketSegment.OLD }){					
					for (Device device: new Device[]{Device.mobile, Device.pc}) {
						for (AdType adtype: new AdType[]{AdType.text, AdType.video}) {
							for (String pub: publishersName){						
								// The count is rounded up with ceil, so a segment with any
								// positive expectation gets at least one impression. The set holds
								// exactly the three demographic segments of this combination.
								gameMS.add(new GameMarketSegment((int)Math.ceil(getExpectedNumberOfImpressions(pub, device, adtype, publishersName, gender, income, age)), new HashSet<MarketSegment>(){{ add(gender); add(income); add(age); }}, pub,device, adtype));
							}						
						}
					}
				}
			}
		}

		// The result is immutable, so callers cannot add or remove segments from it.
		ImmutableList.Builder<GameMarketSegment> gameMarketSegmentBuilder = ImmutableList.builder();
		gameMarketSegmentBuilder.addAll(gameMS);
		
		return gameMarketSegmentBuilder.build();
	}
	
	public static double getExpectedNumberOfImpressions (String publisher, Device device, AdType adtype, String[] publishers, MarketSegment gender, MarketSegment income, MarketSegment age) throws GameMarketSegmentFactoryException {
		// The table is rebuilt on every call. Each row gives popularity and then percentages in
		// the order of the comment below.
		HashMap<String, PublisherData> publishersRatios = new HashMap<String, PublisherData>() {{
			// popularity, young, old, low income, high income, male, mobile
			put("yahoo", new PublisherData(   16.0, 46.0, 34.8, 80.0, 13.0, 49.6, 26.0));
			put("cnn",   new PublisherData(   2.2, 43.0, 36.8, 75.0, 16.0, 48.6, 24.0));
			put("nyt",   new PublisherData(   3.1, 41.0, 36.8, 73.0, 17.0, 47.6, 23.0));
			put("hfn",   new PublisherData(   8.1, 43.0, 36.8, 74.0, 17.0, 46.6, 22.0));
			put("msn",   new PublisherData(  18.2, 43.0, 36.8, 76.0, 16.0, 47.6, 25.0));
			put("fox",   new PublisherData(   3.1, 41.0, 37.8, 72.0, 18.0, 48.6, 24.0));
			put("amazon",new PublisherData(  12.8, 41.0, 37.8, 77.0, 15.0, 47.6, 21.0));
			put("ebay",  new PublisherData(   8.5, 41.0, 36.8, 77.0, 15.0, 48.6, 22.0));
			put("wallmart", new PublisherData( 3.8, 39.0, 38.8, 75.0, 19.0, 45.6, 18.0));
			put("target",new PublisherData(    2.0, 44.0, 35.8, 72.0, 19.0, 45.6, 19.0));
			put("bestbuy",new PublisherData(   1.6, 41.0, 37.8, 72.5, 18.0, 47.6, 20.0));
			put("sears", new PublisherData(    1.6, 38.0, 38.8, 70.0, 20.0, 46.6, 19.0));
			put("webmd", new PublisherData(    2.5, 40.0, 37.8, 72.5, 18.5, 45.6, 24.0));
			put("ehow",  new PublisherData(    2.5, 41.0, 36.8, 77.0, 15.0, 47.6, 28.0));
			put("ask",   new PublisherData(    5.0, 39.0, 38.8, 78.0, 15.0, 48.6, 28.0));
			put("tripadvisor", new PublisherData(1.6, 42.0, 37.8, 72.5, 17.5, 46.6, 30.0));
			put("cnet",  new PublisherData(    1.7, 43.0, 35.8, 74.5, 16.5, 50.6, 27.0));
			put("weather",new PublisherData(   5.8, 41.0, 38.8, 72.0, 18.5, 47.6, 31.0));
		}};
		// The requested publisher is checked first; the loop below checks every name in the list
		// before any division uses them.
		if(publishersRatios.get(publisher) == null) 
			throw new GameMarketSegmentFactoryException("UNKNOWN_PUBLISHER: " + publisher);
		
		//re-normalize the popularities
		HashMap<String, Double> currentPopularities = new HashMap<>();
		double 					total = 0.0;		
		// With the six default names the popularities sum to 55.4, so a publisher with popularity
		// 16.0 gets a share of about 0.289.
		for(String pub:publishers) {
			if(publishersRatios.get(pub) == null) 
				throw new GameMarketSegmentFactoryException("UNKNOWN_PUBLISHER: " + pub);
			
			total += publishersRatios.get(pub).popularity;
			
		}
		for(String pub:publishers) 
			currentPopularities.put(pub, publishersRatios.get(pub).popularity/(total));
		
		HashMap<String, Double> probabilities = new HashMap<>();
		double normalizationConstant = 0.0;
		// Only the requested publisher's mobile percentage is used, so a value of 26.0 gives 0.26
		// for mobile and 0.74 for pc.
		double probabilityDevice = device == Device.mobile? publishersRatios.get(publisher).getMobile()/100:(100 - publishersRatios.get(publisher).getMobile())/100;
		// Ad types are split evenly, so text and video each get half.
		double probabilityAdType = 0.5;
		for (String pub:publishers) {
			// The female share is the complement of the male percentage: 49.6 gives 0.496 for male
			// and 0.504 for female.
			double probabilityGender = gender == MarketSegment.MALE? publishersRatios.get(pub).getMale()/100:(100-publishersRatios.get(pub).getMale())/100;
			// Income and age are normalized by their own pair, because the two values need not sum
			// to 100. For example, high 13 and low 80 give a high-income share of 13/93, about
			// 0.14.
			double probabilityIncome = income == MarketSegment.HIGH_INCOME ? 
					(publishersRatios.get(pub).getHighIncome())/(publishersRatios.get(pub).getHighIncome()+publishersRatios.get(pub).getLowIncome()):
					(publishersRatios.get(pub).getLowIncome())/(publishersRatios.get(pub).getHighIncome()+publishersRatios.get(pub).getLowIncome());
			double probabilityAge = age == MarketSegment.OLD ? 
					(publishersRatios.get(pub).getOld())/(publishersRatios.get(pub).getOld()+publishersRatios.get(pub).getYoung()):
					(publishersRatios.get(pub).getYoung())/(publishersRatios.get(pub).getOld()+publishersRatios.get(pub).getYoung());	
			// The attributes are multiplied as if independent. Summed over all publishers, this
			// gives normalizationConstant.
			double totalProbForPub = currentPopularities.get(pub) * probabilityGender * probabilityIncome * probabilityAge;
			probabilities.put(pub, totalProbForPub);	
			normalizationConstant += totalProbForPub;						
		}			
		// Dividing by normalizationConstant makes the publisher shares of one demographic segment
		// sum to 1. The device shares and the two ad-type halves also sum to 1, so the counts for
		// one segment add up to its users times 1.42 before rounding.
		return MarketSegment.usersInMarketSegments().get(MarketSegment.compundMarketSegment3(age, gender, income)) * SimpleGameMarketSegmentFactory.supplyMultiplier * (probabilities.get(publisher) / normalizationConstant * probabilityDevice * probabilityAdType); 
	}
}
