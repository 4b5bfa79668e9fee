package game.structures.filters;

import game.structures.Campaign;

import java.util.ArrayList;
import java.util.Map;

public class CampaignsFilters {

	//returns our campaigns active on the day after the given one that still have reach to go
	public static ArrayList<Campaign> ourCampaignsActiveFilter (Map<Integer, Campaign> ourCampaigns, int day){
		ArrayList<Campaign> list = new ArrayList<Campaign>();
		for (Campaign campaign: ourCampaigns.values()){
			// A campaign counts when day+1 falls within startDay..endDay, both ends included; ours
			// are dropped once no reach is left.
			if((day+1>=campaign.getStartDay())&&day+1<=campaign.getEndDay()&&campaign.getReachToGo()>0){
				list.add(campaign);
			}
		}
		return list;
	}

	//returns their campaigns active on the day after the given one, updating their estimated reach so far
	public static ArrayList<Campaign> theirCampaignsActiveFilter (Map<Integer, Campaign> theirCampaigns, int day){
		ArrayList<Campaign> list = new ArrayList<Campaign>();
		for (Campaign campaign: theirCampaigns.values()){
			if((day+1>=campaign.getStartDay())&&day+1<=campaign.getEndDay()){
				// Estimate assumes reach grows evenly across the campaign, using day (not day+1).
				// Example: demand 1000, start 5, end 14, day 9 gives 1000*5/10 = 500.
				campaign.updateReachSoFar(campaign.getDemand()*(((double) day - campaign.getStartDay() + 1) / ((double) ( campaign.getEndDay() - campaign.getStartDay() + 1))));
				list.add(campaign);
			}
		}
		return list;
	}

}
