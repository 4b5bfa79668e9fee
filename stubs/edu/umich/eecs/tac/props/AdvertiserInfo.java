/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package edu.umich.eecs.tac.props;

import se.sics.isl.transport.Transportable;

public class AdvertiserInfo implements Transportable {
}
