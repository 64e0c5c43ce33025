/*
 * Feeds place-search JSON to PlaceJSONParser and checks that each result becomes a map of
 * place_name, vicinity, lat and lng strings. Numeric and string coordinates give the same text,
 * and absent or null names and vicinities become -NA-. A result without geometry is dropped, and a
 * body without results yields an empty list.
 */
package com.evnenor.takvimi.logics;

import static org.junit.Assert.*;

import java.util.*;
import org.json.JSONObject;
import org.junit.Test;

public class PlaceJSONParserTest {
    private static final String LOC = "\"geometry\":{\"location\":{\"lat\":42.66,\"lng\":21.17}}";

    /**
     * Wraps comma-joined result objects in a results array, the shape the parser reads.
     */
    private static List<HashMap<String, String>> parse(String results) throws Exception {
        return new PlaceJSONParser().parse(new JSONObject("{\"results\":[" + results + "]}"));
    }

    private static Map<String, String> place(String name, String vicinity, String lat, String lng) {
        return Map.of("place_name", name, "vicinity", vicinity, "lat", lat, "lng", lng);
    }

    @Test
    public void resultsBecomePlaceMaps() throws Exception {
        assertEquals(List.of(place("Xhamia Madhe", "Prishtinë", "42.66", "21.17"), place("Xhamia Llapit", "Rr. B", "42.5", "21.2")),
                parse("{\"name\":\"Xhamia Madhe\",\"vicinity\":\"Prishtinë\"," + LOC + "},"
                        + "{\"name\":\"Xhamia Llapit\",\"vicinity\":\"Rr. B\",\"geometry\":{\"location\":{\"lat\":\"42.5\",\"lng\":\"21.2\"}}}"));
    }

    @Test
    public void missingFieldsFallBack() throws Exception {
        assertEquals(List.of(place("-NA-", "-NA-", "42.66", "21.17"), place("-NA-", "V", "42.66", "21.17")),
                parse("{" + LOC + "},{\"name\":null,\"vicinity\":\"V\"," + LOC + "},{\"name\":\"N\",\"vicinity\":\"V\"}"));
        assertEquals(List.of(), new PlaceJSONParser().parse(new JSONObject("{\"status\":\"REQUEST_DENIED\"}")));
    }
}
