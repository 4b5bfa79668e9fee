/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.demand;

/**
 * The server's keeper of quality scores; the stand-in keeps every agent at a quality score of 1.
 */
public class QualityManagerImpl {
}
