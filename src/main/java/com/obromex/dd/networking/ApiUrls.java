/*
 * Builds the request URLs the app calls: most point at a per-client telematics API host whose
 * subdomain is the stored clientId, the rest at Google Maps Places and Directions endpoints.
 * baseUrl and authQuery read the default SharedPreferences on every call, so a changed clientId or
 * auth_key shows up in the next URL built. API URLs append the auth_key query and then any extra
 * parameters behind "&"; the login, register and forgot URLs carry no key. Ids go into paths
 * through %d, and query values are added either encoded or concatenated as given.
 */
package com.obromex.dd.networking;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.obromex.receivers.UBIApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class ApiUrls {

    /**
     * Rebuilt from preferences on each call; a clientId of "acme" gives a host beginning "acme."
     * followed by the fixed API domain and the "/api/v3/" path.
     */
    private static String baseUrl() {
        return "https://" + PreferenceManager.getDefaultSharedPreferences(UBIApplication.getAppContext()).getString("clientId", "") + ".telematics-api.example/api/v3/";
    }

    /**
     * Yields "?auth_key=<key>" from BasicNameValuePair's name=value string form, so it must come
     * straight after the path and any later parameter must start with "&".
     */
    private static String authQuery(){
        String apiKey = PreferenceManager.getDefaultSharedPreferences(UBIApplication.getAppContext()).getString("auth_key","");
        return "?" + new BasicNameValuePair("auth_key", apiKey);
    }

    public static String vehiclesUrl(){
        // Requests the first page, sized at 1000 vehicles per page.
        return baseUrl() + "vehicles.json" + authQuery() + "&page=1&per_page=1000";
    }

    public static String vehicleUrl(long vehicleId){
        // With vehicleId 42 this gives the base plus "vehicles/42.json?auth_key=<key>".
        return baseUrl() + String.format("vehicles/%d.json", vehicleId) + authQuery();
    }

    /**
     * Takes clientId as an argument instead of reading it from preferences, so it works whether or
     * not that id is stored; auth_key still comes from preferences.
     */
    public static String infoUrl(String clientId) {
        return "https://" + clientId + ".telematics-api.example/api/v3/info.json" + authQuery();
    }

    /**
     * No auth_key query here, unlike the data URLs.
     */
    public static String loginUrl() {
        return baseUrl() + "login.json";
    }

    /**
     * Sign-in by registration code; no auth_key is appended here either.
     */
    public static String registerUrl() {
        return baseUrl() + "register.json";
    }

    public static String educationUrl() {
        // With no stored updated_at the URL ends at the auth query.
        return baseUrl() + "education_text.json" + authQuery() + updatedAtQuery();
    }

    /**
     * Reads the "updated_at" preference twice, once to test it and once to build the pair; missing
     * or empty gives "", otherwise "&updated_at=<value>".
     */
    private static String updatedAtQuery(){
        String updatedAtQuery = "";
        if (!TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(
                UBIApplication.getAppContext()).getString("updated_at", ""))) {
            updatedAtQuery = "&" + new BasicNameValuePair("updated_at", PreferenceManager.getDefaultSharedPreferences(
                    UBIApplication.getAppContext()).getString("updated_at", "")).toString();
        }
        return updatedAtQuery;
    }

    public static String notificationsUrl(){
        return baseUrl() + "driver/notifications.json" + authQuery();
    }

    public static String helpUrl(){
        return baseUrl()+ "device/help.json" + authQuery();
    }

    public static String tripCategoriesUrl(){
        return baseUrl()+ "trip_categories.json" + authQuery();
    }

    /**
     * vid fills the vehicle segment and tripId the trip segment, so (7, 99) gives
     * "vehicles/7/trips/99/set_trip_category.json".
     */
    public static String setTripCategoryUrl(long vid,long tripId){
        return baseUrl()+ String.format("vehicles/%d/trips/%d/set_trip_category.json",vid,tripId) + authQuery();
    }

    public static String tripCategoryUrl(int tid){
        return baseUrl()+ String.format("trip_categories/%d.json",tid) + authQuery();
    }

    public static String tripCategoryLogsUrl(String startDate,String endDate){
        return baseUrl()+ "trip_categories/logs.json" + authQuery() + dateRangeQuery(startDate, endDate);
    }

    /**
     * If either date is null or empty both are dropped: ("a", "") returns "", while ("a", "b")
     * returns "&start_date=a&end_date=b".
     */
    private static String dateRangeQuery(String startDate,String endDate){
        String dateRangeQuery = "";
        if(!TextUtils.isEmpty(startDate)&&!TextUtils.isEmpty(endDate)){
            dateRangeQuery="&"+new BasicNameValuePair("start_date",startDate).toString()+"&"
                    +new BasicNameValuePair("end_date",endDate).toString();
        }
        return dateRangeQuery;
    }

    /**
     * The query and both coordinates are UTF-8 encoded, so "main st" becomes "main+st", and
     * results are biased to a radius of 10000 around lat,lon. The result stays null only if
     * encoding throws, which the catch prints and swallows.
     */
    public static String placeAutocompleteUrl(String query,double lat,double lon){
        String url = null;
        try {
            url = String.format("https://maps.googleapis.com/maps/api/place/autocomplete/json?"
                            + "input=%s&types=geocode&language=en&sensor=true&location=%s,%s&radius=10000"
                            +"&key=YOUR_GOOGLE_MAPS_API_KEY",
                    URLEncoder.encode(query, "UTF-8"),
                    URLEncoder.encode("" + lat, "UTF-8"),
                    URLEncoder.encode(""+lon, "UTF-8"));
        }catch (UnsupportedEncodingException e){e.printStackTrace();}
        return url;
    }

    /**
     * The reference is UTF-8 encoded into its parameter; null comes back only if that encoding
     * throws.
     */
    public static String placeDetailsUrl(String reference){
        String url = null;
        try {
            url = String.format("https://maps.googleapis.com/maps/api/place/details/json?"
                            + "reference=%s&sensor=true&"+"key=YOUR_GOOGLE_MAPS_API_KEY",
                    URLEncoder.encode(reference,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String limitsUrl(long vid){
        return baseUrl()+ String.format("vehicles/%d/limits.json",vid) + authQuery();
    }

    public static String hideRecallUrl(long vid,long hideId){
        return baseUrl()+ String.format("vehicles/%d/recalls/%d/hide.json",vid,hideId) + authQuery();
    }

    public static String feedbackUrl(){
        return baseUrl()+ "feedback.json" + authQuery();
    }

    public static String findMechanicUrl(double lat, double lon){
        // Coordinates are appended by plain double-to-string conversion, with no encoding: 12.5
        // and -3.25 give "&latitude=12.5&longitude=-3.25".
        return baseUrl()+ "find_mechanic.json"+ authQuery() + "&latitude="+lat+"&longitude="+lon;
    }

    /**
     * Builds a walking-mode route between two points; each coordinate is converted with "" + value
     * and UTF-8 encoded, and null comes back only if encoding throws.
     */
    public static String directionsUrl(double stLat,double stLon,double endLat,double endLon){
        String url = null;
        try {
            url = String.format("https://maps.googleapis.com/maps/api/directions/json?"
                            + "origin=%s,%s&destination=%s,%s&sensor=false&mode=walking",
                    URLEncoder.encode("" + stLat, "UTF-8"),
                    URLEncoder.encode(""+stLon, "UTF-8"),
                    URLEncoder.encode("" + endLat, "UTF-8"),
                    URLEncoder.encode(""+endLon, "UTF-8"));
        }catch (UnsupportedEncodingException e){e.printStackTrace();}
        return url;
    }

    /**
     * Like loginUrl, sent without the auth_key query.
     */
    public static String forgotUrl() {
        return baseUrl() + "forgot.json";
    }

    public static String driverUrl() {
        return baseUrl() + "driver.json" + authQuery();
    }

    /**
     * URLEncodedUtils.format encodes both pairs and joins them with "&": perPage 20 and endTime "a
     * b" give "?auth_key=<key>&per_page=20&end_time=a+b".
     */
    public static String alertsUrl(long vId, String endTime, int perPage) {
        List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        qparams.add(new BasicNameValuePair("per_page", ""+perPage));
        qparams.add(new BasicNameValuePair("end_time", endTime));
        String query = URLEncodedUtils.format(qparams, "UTF-8");
        return baseUrl() + String.format("vehicles/%d/alerts.json", vId) + authQuery() + "&" + query;
    }

    public static String scoreUrl(long vId) {
        return baseUrl() + String.format("vehicles/%d/score.json", vId) + authQuery();
    }

    public static String tripsUrl(long vId,String endTime) {
        // Unlike alertsUrl, endTime is concatenated as given, and paging is fixed to the first
        // page of 10 trips.
        return baseUrl() + String.format("vehicles/%d/trips.json", vId) + authQuery() + "&end_time="+endTime+"&page=1&per_page=10";
    }

    public static String tripUrl(long vId,long tripId) {
        return baseUrl() + String.format("vehicles/%d/trips/%d.json", vId,tripId) + authQuery();
    }

    public static String viewAllAlertsUrl(long vId) {
        return baseUrl() + String.format("vehicles/%d/alerts/view_all.json", vId) + authQuery();
    }

    public static String vehicleHealthUrl(long vId) {
        return baseUrl() + String.format("vehicles/%d/vehicle_health.json", vId) + authQuery();
    }

    public static String dtcUrl(long vId) {
        return baseUrl() + String.format("vehicles/%d/DTC.json", vId) + authQuery();
    }

    public static String maintenanceUrl(long vId) {
        return baseUrl() + String.format("vehicles/%d/maintenance.json", vId) + authQuery();
    }

    public static String recallsUrl(long vID){
        return baseUrl() + String.format("vehicles/%d/recalls.json", vID) + authQuery();
    }

    public static String maintenancesLogUrl(long vId) {
        return baseUrl() + String.format("vehicles/%d/maintenances_log.json", vId) + authQuery();
    }

    public static String setOdometerUrl(long vId) {
        return baseUrl() + String.format("vehicles/%d/set_odometer.json", vId) + authQuery();
    }

    public static String setInitialMileageUrl(long vId){
        return baseUrl() + String.format("vehicles/%d/set_initial_mileage.json", vId) + authQuery();
    }

    public static String completeMaintenanceUrl(long vId, long mId) {
        return baseUrl() + String.format("vehicles/%d/maintenances/%d/complete.json", vId, mId) + authQuery();
    }

    public static String addMaintenanceUrl(long vId) {
        return baseUrl() + String.format("vehicles/%d/maintenances/add_maintenance.json", vId) + authQuery();
    }

    public static String resetMaintenanceUrl(long vId, long mId) {
        return baseUrl() + String.format("vehicles/%d/maintenances/%d/reset.json", vId, mId) + authQuery();
    }

    public static String vehicleGroupsUrl(){
        return baseUrl()+ "vehicles_groups.json" + authQuery();
    }

    public static String declineTripUrl(long vId, long tId) {
        return baseUrl() + String.format("vehicles/%d/trips/%d/declined.json", vId, tId) + authQuery();
    }

}
