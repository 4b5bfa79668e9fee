/*
 * Single entry point to the game's state, composing three helpers that it creates with a reference
 * to itself: a static-info holder, a dynamic-info holder for values that change daily, and a
 * query-statistics table. Nearly every public method is a one-line delegation, so the checks such
 * as null rejection and per-day caching live in the helpers. The optional SQL logger is stored
 * here and read back by the helpers, which write to it only when it is non-null. The string and
 * print methods build debug views from the same getters.
 */
package game.state;

import allocations.interfaces.AllocationAlgo;

import com.google.common.collect.ImmutableList;

import game.exceptions.GameStateException;
import game.structures.Campaign;
import game.structures.GameMarket;
import game.structures.GameMarketSegment;

import java.util.ArrayList;
import java.util.Map;

import log.SQLDBLogger;

import se.sics.tasim.props.StartInfo;

import tau.tac.adx.props.PublisherCatalog;
import tau.tac.adx.props.ReservePriceType;
import tau.tac.adx.report.demand.AdNetBidMessage;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;

/* Contains general information about the game */
public class GameState {
    
    // a class to store the static information of the state
    private final StaticInfoHandler staticInfoHandler = new StaticInfoHandler(this);
    
    // a class to store the dynamic information of the state
    private final DynamicInfoHandler dynamicInfoHandler = new DynamicInfoHandler(this);
    
    // a class that allows to store and retrieve statistics about bid availables
    private final QueriesStatistics queriesStatistics = new QueriesStatistics(this);
    
    // an instance of a sqldb logger
    private SQLDBLogger sqldbLogger;
    
    /* =========== setters for all the static information =========== */
    
    public void setReservePriceType(ReservePriceType reservePriceType) throws GameStateException {
        // Each static setter forwards to StaticInfoHandler, which may reject the value with
        // GameStateException.
        staticInfoHandler.setReservePriceType(reservePriceType);
    }
    
    public void setPublisherCatalog(PublisherCatalog publisherCatalog) throws GameStateException {
        staticInfoHandler.setPublisherCatalog(publisherCatalog);
    }
    
    public void setPublishersNames(String[] publisherNames) throws GameStateException {
        staticInfoHandler.setPublishersNames(publisherNames);
    }

    public void setDemandAgentAddress(String demandAgentAddress) throws GameStateException {
        staticInfoHandler.setDemandAgentAddress(demandAgentAddress);
    }
    
    public void setAdxAgentAddress(String adxAgentAddress) throws GameStateException {
        staticInfoHandler.setAdxAgentAddress(adxAgentAddress);
    }

    public void setStartInfo(StartInfo startInfo) throws GameStateException {
        staticInfoHandler.setStartInfo(startInfo);
    }
    
    public void setGameMarketSegments(ImmutableList<GameMarketSegment> gameMarketSegments) throws GameStateException {
        staticInfoHandler.setGameMarketSegments(gameMarketSegments);
    }
    
    public void setAllocationAlgo(AllocationAlgo<GameMarket, GameMarketSegment, Campaign> allocationAlgo) throws GameStateException {
        staticInfoHandler.setAllocationAlgo(allocationAlgo);
    }
            
    
    /* =========== setter for the sqldbLogger =========== */
    
    public void setSQLDBLogger(SQLDBLogger sqldbLogger) throws GameStateException {
        // Set-once guard: the first non-null logger stays and any later call throws; passing null
        // while none is set leaves it unset, so a later call can still install one.
        if(this.sqldbLogger == null) {
            this.sqldbLogger = sqldbLogger;
        } else {
            throw new GameStateException("The sqldbLogger can only be set once.");
        }
    }
    
    /* ============================= getters ===============================*/
    
    public ReservePriceType getReservePriceType() {
        return(staticInfoHandler.getReservePriceType());
    }
    
    public String[] getPublisherNames() {
        return(staticInfoHandler.getPublisherNames());
    }
    
    public String getDemandAgentAddress() {
        return(staticInfoHandler.getDemandAgentAddress());
    }
    
    public String getAdxAgentAddress() {
        return(staticInfoHandler.getAdxAgentAddress());
    }
    
    public StartInfo getStartInfo() {
        return(staticInfoHandler.getStartInfo());
    }
    
    public ImmutableList<GameMarketSegment> getGameMarketSegments() {
        return(staticInfoHandler.getGameMarketSegments());
    }
    
    public AllocationAlgo<GameMarket, GameMarketSegment, Campaign> getAllocationAlgo(){
        return(staticInfoHandler.getAllocationAlgo());
    }
    
    /**
     * Dynamic values are read straight from DynamicInfoHandler, so they change after advanceDay
     * and the update calls.
     */
    public int getDay() { 
        return(dynamicInfoHandler.getDay()); 
    }
    
    public double getQualityScore() { 
        return(dynamicInfoHandler.getQualityScore()); 
    }
    
    public double getUCSLevel() { 
        return(dynamicInfoHandler.getUCSLevel()); 
    }
    
    public double getUCSCost() {
        return(dynamicInfoHandler.getUCSCost()); 
    }
    
    public double getProfit() {
        return(dynamicInfoHandler.getProfit());
    }
    
    /**
     * Returns the handler's live map, not a copy; changes made through it alter the stored
     * campaigns and skip the null check and logging of addOurCampaign.
     */
    public Map<Integer, Campaign> getOurCampaigns() {
        return(dynamicInfoHandler.getOurCampaigns()); 
    }
    
    public Map<Integer, Campaign> getTheirCampaigns() {
        return(dynamicInfoHandler.getTheirCampaigns()); 
    }
    
    /**
     * The first call on a day builds and caches that day's list, so even read-only views such as
     * toString fill the cache.
     */
    public ArrayList<Campaign> getOurActiveCampaigns() {
        return(dynamicInfoHandler.getOurActiveCampaigns()); 
    }
    
    public ArrayList<Campaign> getTheirActiveCampaigns() {
        return(dynamicInfoHandler.getTheirActiveCampaigns()); 
    }
    
    /**
     * Returns a new list on each call, our active campaigns followed by theirs.
     */
    public ArrayList<Campaign> getAllActiveCampaigns() {
        return dynamicInfoHandler.getAllActiveCampaigns();
    }
    
    public CampaignOpportunityMessage getPendingCampaignMessageOpportunity() {
        return(dynamicInfoHandler.getPendingCampaignMessageOpportunity());
    }
    
    public AdNetBidMessage getLastCampaignAndUCSBid() {
        return dynamicInfoHandler.getLastCampaignAndUCSBid();
    }
    
    /**
     * Hands out the shared statistics object, whose bid map is filled through
     * updateFromAdNetworkReport or updateBidMap.
     */
    public QueriesStatistics getQueriesStatistics() {
        return(queriesStatistics); 
    }
    
    /**
     * Null until setSQLDBLogger is called; callers test for null before logging, as
     * DynamicInfoHandler does.
     */
    public SQLDBLogger getSQLDBLogger() {
        return(sqldbLogger);
    }
    
    /* ============================= setters ===============================*/
    
    public void advanceDay() {
        // Writes the ending day's values to the logger, if one is set, and only then increments
        // the day; the active-campaign caches are rebuilt on the next read.
        this.dynamicInfoHandler.advanceDay();
    }
    
    public void updateQualityScore(double qualityScore) {
        this.dynamicInfoHandler.updateQualityScore(qualityScore);
    }
    
    public void updateUCSLevel(double ucsLevel) {
        this.dynamicInfoHandler.updateUCSLevel(ucsLevel);
    }
    
    public void updateUCSCost(double ucsCost) {
        this.dynamicInfoHandler.updateUCSCost(ucsCost);
    }
    
    public void updateProfit(double profit){
        this.dynamicInfoHandler.updateProfit(profit);
    }
    
    public void updatePendingCampaign(CampaignOpportunityMessage campaignOpportunityMessage) {
        this.dynamicInfoHandler.updatePendingCampaign(campaignOpportunityMessage);
    }
    
    public void updateLastCampaignAndUCSBid(AdNetBidMessage lastCampaignAndUCSBid) {
        this.dynamicInfoHandler.updateLastCampaignAndUCSBid(lastCampaignAndUCSBid);
    }
    
    /**
     * Rejects null with GameStateException; a campaign whose id is already stored replaces the old
     * entry.
     */
    public void addOurCampaign(Campaign campaign) throws GameStateException{
        this.dynamicInfoHandler.addOurCampaign(campaign);
    }
    
    public void addTheirCampaign(Campaign campaign) throws GameStateException {
        this.dynamicInfoHandler.addTheirCampaign(campaign);
    }
    
    /* ================================================================== */
    /* ========================= UTILS FUNCTIONS ======================== */
    /* ================================================================== */
    
    // this function prints information about the state of the game
    // that may change every day
    @Override
    public String toString() {
        // Building this string calls the active-campaign getters, which can create the current
        // day's cached lists, and appends QueriesStatistics.toString, which sums the previous
        // day's bids.
        return "GameState: " + "\n\t"
                + "Day: " + getDay() +  "\n\t"
                + "QS: " + getQualityScore() + "\n\t"
                + "UCS: " + getUCSLevel() +  "\n\t"
                + "Add1: " + getDemandAgentAddress() + "\n\t"
                + "Add2: " + getAdxAgentAddress() + "\n\t"
                + "ReserveType: " + getReservePriceType() + "\n\t"
                + "OurActiveCmp: " + getOurActiveCampaigns() + "\n\t"
                + "TheirActiCmp: " + getTheirActiveCampaigns() + "\n\t"
                + "OurCampaigns: " + getOurCampaigns() + "\n\t"
                + "TheirCampans: " + getTheirCampaigns() + "\n\t"
                + "QueriesStatistics: " + queriesStatistics;
    }
    
    public void printLightRepresentation() {
        // Shorter debug dump to standard output that leaves out scores and addresses and lists
        // campaigns one per line; the map values are copied into lists first because
        // printNiceCampaignList takes an ArrayList.
        System.out.print("LightGameState: " + "\n\t"
                + "Day: " + getDay() +  "\n\t"
                + "ReserveType: " + getReservePriceType() + "\n\t"
                + "OurActiveCmp: " + printNiceCampaignList(getOurActiveCampaigns()) + "\n\t" 
                + "TheirActiCmp: " + printNiceCampaignList(getTheirActiveCampaigns()) + "\n\t"
                + "OurCampaigns: " + printNiceCampaignList((new ArrayList<Campaign>(getOurCampaigns().values()))) + "\n\t"
                + "TheirCampans: " + printNiceCampaignList((new ArrayList<Campaign>(getTheirCampaigns().values()))) + "\n\t"
                + "CmpOpporMess: " + getPendingCampaignMessageOpportunity() + "\n"
        );
    }
    
    public String printNiceCampaignList(ArrayList<Campaign> campaigns) {
        // Returns the text rather than printing it; an empty list gives an empty string, and each
        // campaign adds a newline, two tabs and a space before its toString.
        String ret= "";
        
        for(Campaign c : campaigns) {
            ret += "\n\t\t " + c;
        }
        
        return ret;
    }
}
