/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.report.publisher;

import se.sics.isl.transport.Transportable;

/**
 * The publishers' figures of the day before; the stand-in carries none.
 */
public class AdxPublisherReport implements Transportable {
}
