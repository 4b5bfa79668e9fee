/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.props;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import se.sics.isl.transport.Transportable;

import tau.tac.adx.publishers.AdxPublisher;

/**
 * The publishers of the game, in the order added.
 */
public class PublisherCatalog implements Transportable, Iterable<PublisherCatalogEntry> {

	private final List<PublisherCatalogEntry> entries = new ArrayList<>();

	public void addPublisher(AdxPublisher publisher) {
		entries.add(new PublisherCatalogEntry(publisher.getName()));
	}

	public int size() {
		return entries.size();
	}

	public PublisherCatalogEntry getEntry(int index) {
		return entries.get(index);
	}

	@Override
	public Iterator<PublisherCatalogEntry> iterator() {
		return entries.iterator();
	}
}
