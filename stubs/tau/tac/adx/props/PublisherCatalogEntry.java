/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.props;

public class PublisherCatalogEntry {

	private final String publisherName;

	public PublisherCatalogEntry(String publisherName) {
		this.publisherName = publisherName;
	}

	public String getPublisherName() {
		return publisherName;
	}
}
