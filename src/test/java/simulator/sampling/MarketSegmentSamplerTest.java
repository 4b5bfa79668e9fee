/*
 * Tests how a market segment sampler turns a small written config into impression counts per
 * query. The config has two publishers with different popularity, device and ad type mixes, and
 * the sampler's continuation probability is set directly. The sampled counts are then compared
 * with the user population and with the visit cap.
 */
package simulator.sampling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.devices.Device;
import tau.tac.adx.props.AdxQuery;
import tau.tac.adx.report.adn.MarketSegment;

class MarketSegmentSamplerTest {

    @TempDir
    Path dir;

    /**
     * This map is shared across calls to visits and is cleared on each one, so it holds only the
     * counts of the latest sampling.
     */
    private final Map<String, Integer> publisherVisits = new HashMap<>();

    // Impressions of one sampled day per base segment; publisher a shows only mobile text, b only pc video.
    private Map<Set<MarketSegment>, Integer> visits(double pContinue) throws Exception {
        // Publisher a is always mobile and never video, and b the reverse. The checks below rely
        // on this to tell each query's publisher by its device and ad type.
        Path conf = Files.writeString(dir.resolve("sim.conf"), "publishers=a,b\nmaxDailyVisits=3\n"
                + "a.popularity=1\na.mobile=100\na.video=0\nb.popularity=3\nb.mobile=0\nb.video=100\n");
        MarketSegmentSampler sampler = new MarketSegmentSampler(conf.toString());
        sampler.pContinue = pContinue;
        sampler.samplePublishers();
        assertEquals("b", sampler.getPublisherCatalog().getEntry(1).getPublisherName());
        sampler.sampleUsers();
        Map<Set<MarketSegment>, Integer> visits = new HashMap<>();
        publisherVisits.clear();
        for (Map.Entry<AdxQuery, Integer> entry : sampler.getAdxQuerySize().entrySet()) {
            AdxQuery query = entry.getKey();
            boolean a = query.getPublisher().equals("a");
            assertEquals(a ? Device.mobile : Device.pc, query.getDevice());
            assertEquals(a ? AdType.text : AdType.video, query.getAdType());
            // Counts are summed over publishers, devices and ad types, which leaves one total per
            // base segment.
            visits.merge(query.getMarketSegments(), entry.getValue(), Integer::sum);
            publisherVisits.merge(query.getPublisher(), entry.getValue(), Integer::sum);
        }
        return visits;
    }

    @Test
    void impressionsAreThePopulationsVisitsUpToTheCap() throws Exception {
        Map<Set<MarketSegment>, Integer> users = new HashMap<>(MarketSegment.usersInMarketSegments());
        // Only the three-attribute base segments are kept, since each sampled query carries one of
        // these.
        users.keySet().removeIf(segment -> segment.size() != 3);
        // With pContinue 0, each user makes exactly one visit, so the counts equal the population.
        assertEquals(users, visits(0));
        // popularity 1 against 3
        int a = publisherVisits.get("a"), b = publisherVisits.get("b");
        // Popularity 1 against 3 makes b about three times a. The bounds of 2 to 4 times allow for
        // sampling noise.
        assertTrue(2 * a < b && b < 4 * a, a + " " + b);

        int some = visits(0.5).values().stream().mapToInt(Integer::intValue).sum();
        // The draw is random, so only a loose range on the total is checked.
        assertTrue(10000 < some && some < 30000, "" + some);

        // With pContinue 1, each user visits up to maxDailyVisits, which is 3.
        users.replaceAll((segment, n) -> 3 * n);
        assertEquals(users, visits(1));
    }

}
