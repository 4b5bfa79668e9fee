/*
 * Holds the changing part of the game state: the day counter, quality score, UCS level and cost,
 * profit, both sides' campaigns keyed by id, the pending campaign opportunity and the last
 * campaign/UCS bid. GameState creates one instance, passes itself in, and forwards its dynamic
 * getters and updaters here. When GameState has an SQL logger, each added campaign and each day's
 * closing values are also written through it. Active-campaign lists are built lazily and cached
 * per day.
 */
package game.state;

import game.exceptions.GameStateException;
import game.structures.Campaign;
import game.structures.filters.CampaignsFilters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tau.tac.adx.report.demand.AdNetBidMessage;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;

/* It contains all the methods to update the gameState dynamic information */
final class DynamicInfoHandler {
    
    /**
     * Back-reference used only to reach the optional SQL logger and the start info's simulation
     * ID.
     */
    private final GameState gameState;
    
    
    /**
     * Day counter starting at 0 and raised by one per advanceDay call; it keys the per-day caches
     * and the logged records.
     */
    private int day = 0;
    /**
     * Starting values, kept until the update methods overwrite them wholesale.
     */
    private double qualityScore = 1.0;
    private double ucsLevel = 1.0;
    private double ucsCost = 0.0;
    private double profit = 0.0;

    /**
     * Every campaign added for each side, keyed by campaign id; adding a second campaign with the
     * same id replaces the first.
     */
    private Map<Integer, Campaign> ourCampaigns;
    private Map<Integer, Campaign> theirCampaigns;
    /**
     * Per-day caches of active-campaign lists; building a day's entry drops the entry for the day
     * before.
     */
    private Map<Integer, ArrayList<Campaign>> ourActiveCampaigns;
    private Map<Integer, ArrayList<Campaign>> theirActiveCampaigns;
    
    private CampaignOpportunityMessage pendingCampaignMessage; // Handling only one simultaneous campaign opportunity
    
    /**
     * Null until updateLastCampaignAndUCSBid is first called.
     */
    private AdNetBidMessage lastCampaignAndUCSBid; 
    
    protected DynamicInfoHandler(GameState gameState) {
        this.gameState = gameState;
        
        this.ourCampaigns = new HashMap<>();
        this.theirCampaigns = new HashMap<>();
        this.ourActiveCampaigns = new HashMap<>();
        this.theirActiveCampaigns = new HashMap<>();
    }
    
    /* getters */
    
    protected int getDay() {
        return day;
    }
    
    protected double getQualityScore() {
        return qualityScore;
    }
    
    protected double getUCSLevel() {
        return ucsLevel;
    }

    protected double getUCSCost() {
        return ucsCost;
    }

    protected double getProfit() {
        return profit;
    }

    protected Map<Integer, Campaign> getOurCampaigns() {
        return ourCampaigns;
    }

    protected Map<Integer, Campaign> getTheirCampaigns() {
        return theirCampaigns;
    }
    
    protected ArrayList<Campaign> getOurActiveCampaigns() {
        // Built on the first call of each day by filtering ourCampaigns against the current day;
        // later calls that day return the same cached list object, so changes a caller makes to it
        // persist until the day changes.
        if(!this.ourActiveCampaigns.containsKey(day)) {
            // Remove the key of the previous day and store the list of active campaigns of the day
            this.ourActiveCampaigns.remove(day-1);
            
            this.ourActiveCampaigns.put(day, CampaignsFilters.ourCampaignsActiveFilter(ourCampaigns, this.day));
        }
        
        return this.ourActiveCampaigns.get(this.day);
    }

    protected ArrayList<Campaign> getTheirActiveCampaigns() {
        // Same per-day caching as getOurActiveCampaigns, built from theirCampaigns with the
        // matching filter.
        if(!this.theirActiveCampaigns.containsKey(day)) {
            // Remove the key of the previous day and store the list of active campaigns of the day
            this.theirActiveCampaigns.remove(day-1);
            
            this.theirActiveCampaigns.put(day, CampaignsFilters.theirCampaignsActiveFilter(theirCampaigns, this.day));
        }
        
        return this.theirActiveCampaigns.get(this.day);
    }

    protected ArrayList<Campaign> getAllActiveCampaigns() {
        // Copies our cached list first so appending theirs leaves the cache untouched; our
        // campaigns come before theirs.
        ArrayList<Campaign> allActiveCampaigns = new ArrayList<>(this.getOurActiveCampaigns());
        allActiveCampaigns.addAll(this.getTheirActiveCampaigns());
        
        return allActiveCampaigns;
    }

    protected CampaignOpportunityMessage getPendingCampaignMessageOpportunity() {
        return pendingCampaignMessage;
    }
    
    protected AdNetBidMessage getLastCampaignAndUCSBid() {
        return lastCampaignAndUCSBid;
    }

    /* setters */
    
    protected void advanceDay() {
        // Save the old dayInfo state if the logger is active
        if(gameState.getSQLDBLogger() != null) {
            // Logs the closing values under the current day before the increment; swapping the two
            // steps would file them under the next day.
            gameState.getSQLDBLogger().saveDayInfo(gameState.getStartInfo().getSimulationID(),
                    day, profit, ucsLevel, ucsCost, qualityScore);
        }
        
        day++;
    }
    
    protected void updateQualityScore(double qualityScore) {
        this.qualityScore = qualityScore;
    }

    protected void updateUCSLevel(double ucsLevel) {
        this.ucsLevel = ucsLevel;
    }

    protected void updateUCSCost(double ucsCost) {
        this.ucsCost = ucsCost;
    }

    protected void updateProfit(double profit) {
        this.profit = profit;
    }
    
    protected void addOurCampaign(Campaign campaign) throws GameStateException{
        // Null is rejected before the put, so no null reaches the map or the logger.
        if(campaign == null) {
            throw new GameStateException("Cannot add a null campaign to ourCampaigns list");
        } else {
            ourCampaigns.put(campaign.getId(), campaign);
            
            if(gameState.getSQLDBLogger() != null) {
                // The true flag here, versus false in addTheirCampaign, is what tells the logger
                // which side the campaign belongs to.
                gameState.getSQLDBLogger().saveCampaign(gameState.getStartInfo().getSimulationID(), day, campaign, true);
            }
        }
    }
    
    protected void addTheirCampaign(Campaign campaign) throws GameStateException{
        if(campaign == null) {
            throw new GameStateException("Cannot add a null campaign to theirCampaigns list");
        } else {
            theirCampaigns.put(campaign.getId(), campaign);
            
            if(gameState.getSQLDBLogger() != null) {
                gameState.getSQLDBLogger().saveCampaign(gameState.getStartInfo().getSimulationID(), day, campaign, false);
            }
        }
    }
    
    protected void updatePendingCampaign(CampaignOpportunityMessage campaignOpportunityMessage) {
        this.pendingCampaignMessage = campaignOpportunityMessage;
    }

    protected void updateLastCampaignAndUCSBid(AdNetBidMessage lastCampaignAndUCSBid) {
        this.lastCampaignAndUCSBid = lastCampaignAndUCSBid;
    }
    
}
