/*
 * Accumulates, per day, how many impressions were won and at what cost for every combination of
 * publisher, gender, age, income, device and ad type. Reports enter through
 * updateFromAdNetworkReport, which feeds each report entry to updateBidMap; that method creates a
 * day's full grid on first use through initBidMap and then adds to the matching cell.
 * getBidMapTotal sums cells over any chosen sets of those values, and toString uses it for all
 * cells of the previous day. Publisher names must be set in GameState before any of this runs.
 */
package game.state;

import game.exceptions.GameStateException;

import java.util.HashMap;
import java.util.Iterator;

import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.devices.Device;
import tau.tac.adx.report.adn.AdNetworkKey;
import tau.tac.adx.report.adn.AdNetworkReport;
import tau.tac.adx.report.adn.AdNetworkReportEntry;
import tau.tac.adx.users.properties.Age;
import tau.tac.adx.users.properties.Gender;
import tau.tac.adx.users.properties.Income;

/* It contains different statistics about the game */
public class QueriesStatistics {
    
    /**
     * Seven nested levels, from day to publisher to gender to age to income to device to ad type,
     * ending in a mutable Tuple of win count and cost; each day's grid holds 2*6*4*2*2 = 192 cells
     * per publisher.
     */
    private HashMap< Integer, HashMap< String, HashMap< Gender, HashMap< Age, HashMap< Income, HashMap< Device, HashMap< AdType, Tuple > > > > > > >  bidMap;
    private final GameState gameState;
    
    public QueriesStatistics(GameState gameState) {
        this.gameState = gameState;
        this.bidMap = new HashMap< Integer, HashMap< String, HashMap< Gender, HashMap< Age, HashMap< Income, HashMap< Device, HashMap< AdType, Tuple > > > > > > >();
    }

    public void updateFromAdNetworkReport(int day, AdNetworkReport adnetReport) throws GameStateException{
        // Each key names one cell, and its entry's win count and cost are added to that cell for
        // the given day, so feeding the same report twice doubles the totals.
        Iterator<AdNetworkKey> it = adnetReport.keys().iterator();

        while (it.hasNext()){
            AdNetworkKey ank = it.next();
            AdNetworkReportEntry entry = adnetReport.getAdNetworkReportEntry(ank);
            
            updateBidMap(day, ank.getPublisher(), ank.getGender(), ank.getAge(), ank.getIncome(), 
                                        ank.getDevice(), ank.getAdType(), entry.getWinCount(), entry.getCost());
        }
    }
    
    /*  --- BIDMAP FUNCTIONS --- */
    public void initBidMap(int day) throws GameStateException {
        String[] publishers = gameState.getPublisherNames();
        
        if(gameState.getPublisherNames() != null && gameState.getPublisherNames().length != 0) {
            // Does nothing for a day already present, so existing totals are never reset; with 3
            // publishers a new day gets 3 * 192 = 576 cells, each starting at (0, 0.0).
            if(!bidMap.containsKey(day)) {
                bidMap.put(day, new HashMap< String, HashMap<Gender, HashMap< Age, HashMap< Income, HashMap< Device, HashMap< AdType, Tuple > > > > > >());
                for(String pub : publishers) {
                    bidMap.get(day).put(pub, new HashMap< Gender, HashMap< Age, HashMap< Income, HashMap< Device, HashMap< AdType, Tuple > > > > >());
                    for(Gender gender : new Gender[]{Gender.female, Gender.male}){
                        bidMap.get(day).get(pub).put(gender, new HashMap< Age, HashMap< Income, HashMap< Device, HashMap< AdType, Tuple > > > >());
                        for(Age age : new Age[]{Age.Age_18_24, Age.Age_25_34, Age.Age_35_44, Age.Age_45_54, Age.Age_55_64, Age.Age_65_PLUS}){
                            bidMap.get(day).get(pub).get(gender).put(age, new HashMap< Income, HashMap<Device, HashMap< AdType, Tuple > > >());
                            for(Income income : new Income[]{Income.low, Income.medium, Income.high, Income.very_high}) {
                                bidMap.get(day).get(pub).get(gender).get(age).put(income, new HashMap< Device, HashMap< AdType, Tuple > >());
                                for(Device device : new Device[]{Device.pc, Device.mobile}) {
                                    bidMap.get(day).get(pub).get(gender).get(age).get(income).put(device, new HashMap< AdType, Tuple >());
                                    for(AdType adtype : new AdType[]{AdType.text, AdType.video}) {
                                        bidMap.get(day).get(pub).get(gender).get(age).get(income).get(device).put(adtype, new Tuple(0, 0.0));
                                    }	
                                }
                            }	
                        }
                    }
                }
            }
        } else {
            // Thrown when publisher names are null or empty, because the grid would have no
            // publisher level to build.
            throw new GameStateException("To create a QueriesStatistics object, "
                    + "the array of publishers in GameState must be defined and "
                    + "must contains at least one element.");
        }
    }
    
    public void updateBidMap(Integer day, String publisher, Gender gender, Age age, Income income,
                    Device device, AdType adtype, int count, double cost) throws GameStateException{

        // Same publisher check as initBidMap, done before the day's grid is created on demand.
        if(gameState.getPublisherNames() != null && gameState.getPublisherNames().length != 0) {
            if(!bidMap.containsKey(day)) {
                initBidMap(day);
            }
            // The lookup assumes the publisher is one of GameState's names and that every other
            // value is among the enum constants listed in initBidMap; any other value finds no
            // cell.
            Tuple entry = bidMap.get(day).get(publisher).get(gender).get(age).get(income).get(device).get(adtype);

            // Adds in place to the shared Tuple, so counts build up across calls for the same day
            // and cell.
            entry.count += count;
            entry.cost += cost;
        } else {
            throw new GameStateException("To create a QueriesStatistics object, "
                    + "the array of publishers in GameState must be defined and must "
                    + "contains at least one element.");
        }     
    }
    
    public Tuple getBidMapTotal(int[] days, String[] publishers, Gender[] genders, Age[] ages, Income[] incomes,
            Device[] devices, AdType[] adtypes) throws Exception{
        int total = 0;
        double totalCost = 0.0;
        // Sums over the full cross product of the given arrays: one day, two publishers, both
        // genders, one age, all incomes, both devices and text only read 1*2*2*1*4*2*1 = 32 cells.
        for(int day : days) {
            if(bidMap.containsKey(day)) {
                for(String pub : publishers) {
                    for(Gender gender : genders) {
                        for(Age age : ages) {
                            for(Income income : incomes) {
                                for(Device device : devices) {
                                    for(AdType adtype : adtypes) {
                                        Tuple tuple = bidMap.get(day).get(pub).get(gender).get(age).get(income).get(device).get(adtype);
                                        total += tuple.count;
                                        totalCost += tuple.cost;
                                    }	
                                }
                            }	
                        }
                    }
                }
            } else {
                // A missing day ends the whole call with a plain Exception, dropping the sums
                // already gathered for earlier days.
                throw new Exception("Ask for a bidmap total for day " + day + " but this day is not present in the map.");
            }
        }	
        return new Tuple(total, totalCost);
    }
    
    public void printBidMap() {
        System.out.println(bidMap);
    }
    
    /*  --- TOSTRING FUNCTIONS --- */

    @Override
    public String toString() {
        try {
            // Totals all cells of the previous day; on day 0 that is day -1, which has no grid
            // unless one was created for it, so the catch prints the error and returns the raw map
            // instead.
            return "" + this.getBidMapTotal(new int[]{gameState.getDay()-1}, gameState.getPublisherNames(), 
                new Gender[]{Gender.male, Gender.female}, 
                new Age[]{Age.Age_18_24, Age.Age_25_34, Age.Age_35_44, Age.Age_45_54, Age.Age_55_64, Age.Age_65_PLUS}, 
                new Income[]{Income.low, Income.medium, Income.high, Income.very_high},
                new Device[]{Device.mobile, Device.pc}, new AdType[]{AdType.text, AdType.video} );
        } catch (Exception e) {
            System.out.println("An Exception occurred! " + e);
            e.printStackTrace();
            return this.bidMap.toString();
        }
    }
    
    /* --- TUPLE INTERNAL CLASS --- */
    
    private class Tuple {
        /**
         * Mutable counters updated in place by updateBidMap: count holds won impressions and cost
         * their summed cost.
         */
        public int count;
        public double cost;

        Tuple(int count, double cost) {
                this.count = count;
                this.cost = cost;
        }

        @Override
        public String toString() {
            return "(" + count + "," + cost + ")";
        }
    }
}
