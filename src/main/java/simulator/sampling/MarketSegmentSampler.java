package simulator.sampling;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import tau.tac.adx.ads.properties.AdAttributeProbabilityMaps;
import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.devices.Device;
import tau.tac.adx.props.AdxQuery;
import tau.tac.adx.props.PublisherCatalog;
import tau.tac.adx.publishers.AdxPublisher;
import tau.tac.adx.report.adn.MarketSegment;

/*
 * Samples a day of TAC AdX's users: the publishers they visit, on which device and for which ad type.
 */
public class MarketSegmentSampler {

    // Probability that a user makes another visit after each visit of the day.
    public double pContinue;

    /**
     * Unseeded, so each run samples different users.
     */
    private final Random randomGenerator = new Random();

    // Settings read from the config file.
    private final Properties config = new Properties();

    private PublisherCatalog publisherCatalog;

    // Popularity, mobile share and video share of each publisher of the catalog, in its order.
    private double[] popularity, mobileShare, videoShare;

    private double totalPopularity;

    // Most visits a user makes in one day.
    private int maxDailyVisits;

    // Impressions of the last sampled day per query.
    private Map<AdxQuery, Integer> adxQuerySize;

    public MarketSegmentSampler(String configFileName) {
        try (InputStream input = new FileInputStream(configFileName)) {
            this.config.load(input);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Must run before sampleUsers and samplePublisher, which read the catalog and arrays set up
     * here.
     */
    public void samplePublishers() {
        // Each name in the comma-separated list needs name.popularity, name.mobile and name.video
        // keys. A missing key makes parseDouble throw.
        final String[] names = this.config.getProperty("publishers").split(",");
        this.publisherCatalog = new PublisherCatalog();
        this.popularity = new double[names.length];
        this.mobileShare = new double[names.length];
        this.videoShare = new double[names.length];
        this.totalPopularity = 0d;
        for (int i = 0; i < names.length; i++) {
            final String name = names[i].trim();
            // Catalog entries are added in array order, so getEntry(i) names the publisher at
            // index i.
            this.publisherCatalog.addPublisher(new AdxPublisher(null, new AdAttributeProbabilityMaps(null), null, 0.0, 0.0, null, name));
            this.popularity[i] = Double.parseDouble(this.config.getProperty(name + ".popularity"));
            // Mobile and video shares are percentages in the config: 30 becomes 0.3.
            this.mobileShare[i] = Double.parseDouble(this.config.getProperty(name + ".mobile")) / 100;
            this.videoShare[i] = Double.parseDouble(this.config.getProperty(name + ".video")) / 100;
            this.totalPopularity += this.popularity[i];
        }
        this.maxDailyVisits = Integer.parseInt(this.config.getProperty("maxDailyVisits").trim());
    }

    /*
     * Every user of the eight base segments visits a publisher picked by popularity and visits again with probability
     * pContinue, up to maxDailyVisits visits. Each visit is an impression of its query.
     */
    public void sampleUsers() {
        // A new map on each call, so it counts only the last sampled day. It is null before the
        // first call.
        this.adxQuerySize = new HashMap<>();
        for (Map.Entry<Set<MarketSegment>, Integer> segment : MarketSegment.usersInMarketSegments().entrySet()) {
            if (segment.getKey().size() != 3) {
                continue;
            }
            for (int user = 0; user < segment.getValue(); user++) {
                int visits = 0;
                // do-while: every user makes at least one visit, even when pContinue or
                // maxDailyVisits is 0.
                do {
                    final int publisher = samplePublisher();
                    final Device device = this.randomGenerator.nextDouble() < this.mobileShare[publisher] ? Device.mobile : Device.pc;
                    final AdType adType = this.randomGenerator.nextDouble() < this.videoShare[publisher] ? AdType.video : AdType.text;
                    this.adxQuerySize.merge(new AdxQuery(this.publisherCatalog.getEntry(publisher).getPublisherName(),
                            segment.getKey(), device, adType), 1, Integer::sum);
                    visits++;
                } while (visits < this.maxDailyVisits && this.randomGenerator.nextDouble() < this.pContinue);
            }
        }
    }

    // Index of a publisher drawn with probability proportional to its popularity.
    private int samplePublisher() {
        // With popularities {1, 3}, the total is 4. A point of 2.5 passes index 0 (2.5 - 1 = 1.5)
        // and falls through to index 1.
        double point = this.randomGenerator.nextDouble() * this.totalPopularity;
        // The loop stops before the last index, so any leftover from rounding always goes to the
        // last publisher.
        for (int i = 0; i < this.popularity.length - 1; i++) {
            point -= this.popularity[i];
            if (point < 0) {
                return i;
            }
        }
        return this.popularity.length - 1;
    }

    public PublisherCatalog getPublisherCatalog() {
        return this.publisherCatalog;
    }

    public Map<AdxQuery, Integer> getAdxQuerySize() {
        return this.adxQuerySize;
    }

}
