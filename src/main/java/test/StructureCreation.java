package test;

import static tau.tac.adx.report.adn.MarketSegment.FEMALE;
import static tau.tac.adx.report.adn.MarketSegment.HIGH_INCOME;
import static tau.tac.adx.report.adn.MarketSegment.LOW_INCOME;
import static tau.tac.adx.report.adn.MarketSegment.MALE;
import static tau.tac.adx.report.adn.MarketSegment.OLD;
import static tau.tac.adx.report.adn.MarketSegment.compundMarketSegment1;
import static tau.tac.adx.report.adn.MarketSegment.compundMarketSegment2;
import static tau.tac.adx.report.adn.MarketSegment.compundMarketSegment3;

import com.google.common.collect.ImmutableList;

import game.exceptions.GameMarketSegmentFactoryException;
import game.state.GameState;
import game.structures.Campaign;
import game.structures.GameMarket;
import game.structures.GameMarketSegment;
import game.structures.factory.MultipleGameMarketSegmentFactory;
import game.structures.factory.SimpleGameMarketSegmentFactory;

import java.util.ArrayList;
import java.util.Set;

import log.LogException;

import structures.exceptions.BidderCreationException;
import structures.exceptions.GoodsCreationException;
import structures.exceptions.MarketCreationException;

import tau.tac.adx.report.adn.MarketSegment;

public class StructureCreation {
	
	public static GameMarket testGameMarketCreation(ImmutableList<GameMarketSegment> listOfGameMarketSegments, ArrayList<Campaign> listOfCampaigns) throws BidderCreationException, GoodsCreationException, MarketCreationException{
		GameMarket gameMarket = new GameMarket(listOfGameMarketSegments,listOfCampaigns);
		return gameMarket;
	}
		
	public static void testCampaignCreation(ImmutableList<GameMarketSegment> listOfGameMarketSegments) throws GoodsCreationException, BidderCreationException{
	/*
	 * Tests creation of campaign structures
	 */
		
		System.out.println(new StringBuilder("testCampaignCreation, for the following game market segments -> ").append(listOfGameMarketSegments).toString());
		/* Creates campaign for the following market segment s1 = (female, )*/
		final Campaign c1 = new Campaign(1,1,0,10,0,0,0,compundMarketSegment1(FEMALE),listOfGameMarketSegments,new String[] {});
		System.out.println(new StringBuilder("\t --> ").append(c1).toString());
		
		/*Creates campaign for the following market segment s1 = (male,)*/		
		final Campaign c2 = new Campaign(1,1,0,10,0,0,0,compundMarketSegment1(MALE),listOfGameMarketSegments,new String[] {});
		System.out.println(new StringBuilder("\t --> ").append(c2).toString());

		/*Creates campaign for the following market segment s1 = (male, HIGH_INCOME)*/		
		final Campaign c3 = new Campaign(1,1,0,10,0,0,0,compundMarketSegment2(MALE,HIGH_INCOME),listOfGameMarketSegments,new String[] {});
		System.out.println(new StringBuilder("\t --> ").append(c3).toString());

	}

	public static void testDemandSetCreation(ImmutableList<GameMarketSegment> listOfGameMarketSegments) throws GoodsCreationException, GameMarketSegmentFactoryException, LogException, BidderCreationException{
		/*
		 * Tests creation of campaigns structures and demand set.
		 * 
		 * Notice that a campaign is only define at a specific day with a set of specific parameters
		 * that define the campaign 
		 */
		
		System.out.println(new StringBuilder("testDemandSetCreation, for the following game market segments -> ").append(listOfGameMarketSegments).toString());

		final Set<MarketSegment> campaignSegments1 = compundMarketSegment2(MALE, LOW_INCOME);
		final Set<GameMarketSegment> demandSet1 = Campaign.createDemandSet(listOfGameMarketSegments, campaignSegments1);
		System.out.println(new StringBuilder("A campaign has segments: ").append(campaignSegments1).toString());
		System.out.println(new StringBuilder("\t demand set:").append(demandSet1).toString());
		
		final Set<MarketSegment> campaignSegments2 = compundMarketSegment2(FEMALE, LOW_INCOME);
		final Set<GameMarketSegment> demandSet2 = Campaign.createDemandSet(listOfGameMarketSegments, campaignSegments2);
		System.out.println(new StringBuilder("A campaign has segments: ").append(campaignSegments2).toString());
		System.out.println(new StringBuilder("\t demand set:").append(demandSet2).toString());
		
		final Set<MarketSegment> campaignSegments3 = compundMarketSegment1(FEMALE);
		final Set<GameMarketSegment> demandSet3 = Campaign.createDemandSet(listOfGameMarketSegments, campaignSegments3);
		System.out.println(new StringBuilder("A campaign has segments: ").append(campaignSegments3).toString());
		System.out.println(new StringBuilder("\t demand set:").append(demandSet3).toString());
		
		final Set<MarketSegment> campaignSegments4 = compundMarketSegment1(HIGH_INCOME);
		final Set<GameMarketSegment> demandSet4 = Campaign.createDemandSet(listOfGameMarketSegments, campaignSegments4);
		System.out.println(new StringBuilder("A campaign has segments: ").append(campaignSegments4).toString());
		System.out.println(new StringBuilder("\t demand set:").append(demandSet4).toString());

		final Set<MarketSegment> campaignSegments5 = compundMarketSegment1(LOW_INCOME);
		final Set<GameMarketSegment> demandSet5 = Campaign.createDemandSet(listOfGameMarketSegments, campaignSegments5);
		System.out.println(new StringBuilder("A campaign has segments: ").append(campaignSegments5).toString());
		System.out.println(new StringBuilder("\t demand set:").append(demandSet5).toString());
		
	}
	
	public static void testMultipleUsersCreation() throws GoodsCreationException, GameMarketSegmentFactoryException{
		SimpleGameMarketSegmentFactory s = new SimpleGameMarketSegmentFactory();
		
		System.out.println(s.getGameMarketSegments(new GameState()));
		MultipleGameMarketSegmentFactory x = new MultipleGameMarketSegmentFactory();
		final ImmutableList<GameMarketSegment> y = x.getGameMarketSegments(new GameState());
		System.out.println(y);
		int totalSupply = 0;
		for(GameMarketSegment gms : y)
			if(gms.getMarketSegment().contains(FEMALE) && gms.getMarketSegment().contains(LOW_INCOME) && gms.getMarketSegment().contains(OLD))
				totalSupply += gms.getSupply();
		
		System.out.println(totalSupply);
		double xd = MarketSegment.usersInMarketSegments().get(compundMarketSegment3(FEMALE,LOW_INCOME,OLD))*1.42;
		System.out.println(xd);
		
		System.out.println(GameMarketTestLibrary.listOfGameMarketSegments1());
	}
	
	

}
