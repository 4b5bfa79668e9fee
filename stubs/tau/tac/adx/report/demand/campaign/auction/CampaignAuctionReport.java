/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.report.demand.campaign.auction;

import se.sics.isl.transport.Transportable;

/**
 * The campaign auction of the day before; the stand-in holds no auction, so it carries nothing.
 */
public class CampaignAuctionReport implements Transportable {
}
