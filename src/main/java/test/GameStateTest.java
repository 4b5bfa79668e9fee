/*
 * Exercises QueriesStatistics by hand. Four named publishers are placed in a PublisherCatalog
 * attached to a new GameState. A series of bid records is fed through updateBidMap, and the map is
 * printed. The map is then queried twice with getBidMapTotal, using arrays of indices, publisher
 * names, genders, ages, incomes, devices and ad types as filters. The results go to standard
 * output and are not checked by assertions.
 */
package test;

import game.state.GameState;
import game.state.QueriesStatistics;

import tau.tac.adx.ads.properties.AdAttributeProbabilityMaps;
import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.devices.Device;
import tau.tac.adx.props.PublisherCatalog;
import tau.tac.adx.publishers.AdxPublisher;
import tau.tac.adx.users.properties.Age;
import tau.tac.adx.users.properties.Gender;
import tau.tac.adx.users.properties.Income;

public class GameStateTest {

	public static void testQueriesStatistics() throws Exception {
		
		// Apart from the probability map, each publisher gets only null or zero arguments and a
		// name. These names are the strings later passed to updateBidMap and getBidMapTotal.
		AdxPublisher cnnPublisher = new AdxPublisher(null, new AdAttributeProbabilityMaps(null), null, 0.0, 0.0, null, "cnn");
		AdxPublisher yahooPublisher = new AdxPublisher(null, new AdAttributeProbabilityMaps(null), null, 0.0, 0.0, null, "yahoo");
		AdxPublisher ebayPublisher = new AdxPublisher(null, new AdAttributeProbabilityMaps(null), null, 0.0, 0.0, null, "ebay");
		AdxPublisher nytPublisher = new AdxPublisher(null, new AdAttributeProbabilityMaps(null), null, 0.0, 0.0, null, "nyt");
		
		PublisherCatalog publisherCatalog = new PublisherCatalog();
		publisherCatalog.addPublisher(cnnPublisher);
		publisherCatalog.addPublisher(yahooPublisher);
		publisherCatalog.addPublisher(ebayPublisher);
		publisherCatalog.addPublisher(nytPublisher);

		// The catalog is attached to the state before QueriesStatistics is constructed from it.
		GameState gs = new GameState();
		gs.setPublisherCatalog(publisherCatalog);
		
		QueriesStatistics qs = new QueriesStatistics(gs);
		
		//Test(random values)
		int dummyIndex = 0, dummyCampaignId = 5;
		// These four calls repeat one key for campaign 5 with values 1.0, 2.4, 2.3 and 1.2, so the
		// map receives several records under the same key.
		qs.updateBidMap(dummyIndex, "cnn", Gender.female, Age.Age_18_24, Income.low, Device.mobile, AdType.text, dummyCampaignId, 1.0);
		qs.updateBidMap(dummyIndex, "cnn", Gender.female, Age.Age_18_24, Income.low, Device.mobile, AdType.text, dummyCampaignId, 2.4);
		qs.updateBidMap(dummyIndex, "cnn", Gender.female, Age.Age_18_24, Income.low, Device.mobile, AdType.text, dummyCampaignId, 2.3);
		qs.updateBidMap(dummyIndex, "cnn", Gender.female, Age.Age_18_24, Income.low, Device.mobile, AdType.text, dummyCampaignId, 1.2);
		
		qs.updateBidMap(dummyIndex, "cnn", Gender.female, Age.Age_18_24, Income.high, Device.pc, AdType.text, 6, 4.5);
		qs.updateBidMap(dummyIndex, "cnn", Gender.female, Age.Age_18_24, Income.medium, Device.mobile, AdType.text, 1, 8.1);
		qs.updateBidMap(dummyIndex, "cnn", Gender.male, Age.Age_18_24, Income.medium, Device.pc, AdType.text, 3, 3.4);
	
		qs.updateBidMap(dummyIndex, "cnn", Gender.female, Age.Age_18_24, Income.low, Device.pc, AdType.video, 100, 4.2);
		qs.updateBidMap(dummyIndex, "cnn", Gender.female, Age.Age_18_24, Income.low, Device.pc, AdType.video, 100, 2.4);
		qs.updateBidMap(dummyIndex, "cnn", Gender.female, Age.Age_18_24, Income.low, Device.pc, AdType.video, 100, 9.083);
		qs.updateBidMap(dummyIndex, "cnn", Gender.female, Age.Age_18_24, Income.low, Device.pc, AdType.video, 100, 7.4);
		
		// The same male record is sent for three different publishers.
		qs.updateBidMap(dummyIndex, "cnn", Gender.male, Age.Age_35_44, Income.very_high, Device.mobile, AdType.text, 4, 7.5);
		qs.updateBidMap(dummyIndex, "yahoo", Gender.male, Age.Age_35_44, Income.very_high, Device.mobile, AdType.text, 4, 7.5);
		qs.updateBidMap(dummyIndex, "ebay", Gender.male, Age.Age_35_44, Income.very_high, Device.mobile, AdType.text, 4, 7.5);
		
		// This is the only call with index 1.
		qs.updateBidMap(dummyIndex + 1, "nyt", Gender.male, Age.Age_35_44, Income.very_high, Device.mobile, AdType.text, 4, 7.5);

		qs.printBidMap();
		
		// Under these filters (indices 0 and 1, cnn or yahoo, female, low or medium income), the
		// calls whose keys match are the four female low mobile text calls, the female medium
		// mobile text call and the four female low pc video calls.
		System.out.println(qs.getBidMapTotal(new int[]{dummyIndex, dummyIndex + 1}, new String[]{"cnn", "yahoo"}, new Gender[]{Gender.female}, new Age[]{Age.Age_18_24, Age.Age_25_34, Age.Age_35_44}, new Income[]{Income.low, Income.medium}, new Device[]{Device.mobile, Device.pc}, new AdType[]{AdType.text, AdType.video}));
		// With male and high or very_high income across all four publishers, the matching calls
		// are the three very_high calls at index 0 and the nyt call at index 1, each with value
		// 7.5.
		System.out.println(qs.getBidMapTotal(new int[]{dummyIndex, dummyIndex + 1}, new String[]{"cnn", "yahoo", "ebay", "nyt"}, new Gender[]{Gender.male}, new Age[]{Age.Age_18_24, Age.Age_25_34, Age.Age_35_44}, new Income[]{Income.high, Income.very_high}, new Device[]{Device.mobile, Device.pc}, new AdType[]{AdType.text, AdType.video}));

	}
	
}
