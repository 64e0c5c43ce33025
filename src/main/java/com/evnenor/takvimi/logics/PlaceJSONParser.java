package com.evnenor.takvimi.logics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns each entry of the "results" array into a map with keys place_name, vicinity, lat and lng.
 */
public class PlaceJSONParser {

    /** Receives a JSONObject and returns a list */
    public List<HashMap<String, String>> parse(JSONObject jObject){

        // A reply without 'results' leaves this empty, so no places are returned.
        JSONArray jPlaces = new JSONArray();
        try {
            /**
             * Retrieves all the elements in the 'results' array
             * */
            jPlaces = jObject.getJSONArray("results");
        }catch (JSONException e) {
            e.printStackTrace();
        }
        /**Invoking getPlaces with the array of json object
         * where each json object represent a place
         */
        return getPlaces(jPlaces);
    }

    private List<HashMap<String, String>> getPlaces(JSONArray jPlaces){
        int placesCount = jPlaces.length();
        List<HashMap<String, String>> placesList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> place = null;

        /** Taking each place, parses and adds to list object */
        for(int i = 0; i<placesCount; i++){
            try {
                /**
                 * Call getPlace with place JSON object to parse the place
                 * */
                place = getPlace((JSONObject)jPlaces.get(i));
                if(!place.isEmpty()) placesList.add(place);

            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return placesList;
    }

    /**
     * Parsing the Place JSON object
     * */
    private HashMap<String, String> getPlace(JSONObject jPlace){

        HashMap<String, String > place = new HashMap<String, String>();
        // Name and vicinity fall back to "-NA-" when absent or JSON null; coordinates have no
        // fallback.
        String place_name = "-NA-";
        String vicinity="-NA-";
        String latitude="";
        String longitude="";

        try {
            /**
             * Extracting place name, if available, from the JSON object
             */
            if (!jPlace.isNull("name")) {
                place_name = jPlace.getString("name");
            }

            /**
             * Extracting Place Vicinity, if available, from the JSON object
             * */
            if (!jPlace.isNull("vicinity")) {
                vicinity = jPlace.getString("vicinity");
            }

            // Coordinates are read as text; getString also turns a numeric lat or lng into its
            // string form.
            latitude = jPlace.getJSONObject("geometry").getJSONObject("location").getString("lat");
            longitude = jPlace.getJSONObject("geometry").getJSONObject("location").getString("lng");

            // The puts come after the coordinate lookups, so an entry without geometry.location
            // yields an empty map, which getPlaces leaves out.
            place.put("place_name", place_name);
            place.put("vicinity", vicinity);
            place.put("lat", latitude);
            place.put("lng", longitude);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return place;
    }
}
