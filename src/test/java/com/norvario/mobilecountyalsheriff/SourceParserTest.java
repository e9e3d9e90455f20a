/*
 * Checks that SourceParser turns a locally served source into Message objects shaped by the
 * source's type number. Type 2 is given the tweet body, 6 the contacts, 5 the weather and 8 a
 * single data address. An unreachable source yields an empty list rather than an exception. All
 * four bodies come from one server, each addressed as the base plus its index.
 */
package com.norvario.mobilecountyalsheriff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SourceParserTest {

    static List<Message> parse(int type, String source) {
        return new SourceParser(new Source(type, source)).parse();
    }

    @Test
    public void sourcesParseIntoMessagesByType() throws Exception {
        String base = Feeds.serve(SocialTest.TWEETS,
                "[{\"title\":\"Front Desk\",\"phone\":\"251-555-0100\",\"website\":\"http://agency.example\"},{}]",
                "{\"forecast\":{\"latitude\":30.7,\"longitude\":-88.0,"
                        + "\"currently\":{\"time\":\"100\",\"icon\":\"rain\",\"temperature\":\"71.2\",\"apparentTemperature\":\"70.0\","
                        + "\"windSpeed\":\"5.1\",\"pressure\":\"1012.3\",\"windBearing\":\"180\"},"
                        + "\"daily\":{\"data\":[{\"temperatureMin\":\"60.1\",\"temperatureMax\":\"80.3\",\"sunriseTime\":\"1\",\"sunsetTime\":\"2\"},"
                        + "{\"icon\":\"sun\",\"temperatureMin\":\"61\",\"temperatureMax\":\"81\",\"windSpeed\":\"4\",\"pressure\":\"1010\","
                        + "\"time\":\"3\",\"sunriseTime\":\"4\",\"sunsetTime\":\"5\"}]}}}",
                "{\"data\":\"http://agency.example/report.pdf\"}");

        // For each tweet, the text goes to description, id_str to content, and the screen name to
        // enclosure.
        List<Message> tweets = parse(2, base + "0");
        assertEquals(2, tweets.size());
        assertEquals("Road closed", tweets.get(0).getDescription());
        assertEquals("111", tweets.get(0).getContent());
        assertEquals("agency_example", tweets.get(0).getEnclosure());

        List<Message> contacts = parse(6, base + "1");
        assertEquals(2, contacts.size());
        assertEquals("Front Desk", contacts.get(0).getTitle());
        assertEquals("http://agency.example", contacts.get(0).getLink());

        // The current conditions become one FORECAST_CURRENT message. Its description joins
        // temperature, the first daily entry's min and max, and the apparent temperature:
        // 71.2;60.1;80.3;70.0. Its content joins wind speed, pressure and bearing. There are two
        // daily entries but only two messages in all, so only the second entry becomes a
        // FORECAST_DAY message, with date string time;sunrise;sunset, here 3;4;5.
        List<Message> weather = parse(5, base + "2");
        assertEquals(2, weather.size());
        assertEquals("FORECAST_CURRENT", weather.get(0).getEnclosure());
        assertEquals("71.2;60.1;80.3;70.0", weather.get(0).getDescription());
        assertEquals("5.1;1012.3;180", weather.get(0).getContent());
        assertEquals("FORECAST_DAY", weather.get(1).getEnclosure());
        assertEquals("3;4;5", weather.get(1).getDateString());

        // Type 8 places the data address as the url parameter of a gview address with
        // embedded=true.
        assertEquals("http://docs.google.com/gview?embedded=true&url=http://agency.example/report.pdf",
                parse(8, base + "3").get(0).getLink());

        // A port with nothing listening gives an empty list, not an exception.
        assertTrue(parse(2, Feeds.unreachable()).isEmpty());
    }
}
