/*
 * Runs SQL queries against an Elasticsearch node's _sql REST path over one shared, statically
 * started async HTTP client, then pages through the results with the scroll API. The caller first
 * calls getScrollId, which prefixes the query with a USE_SCROLL hint and caches both the returned
 * scroll id and hits.total in instance fields. getTotalHits reuses that cached count unless it is
 * still zero. fetchHits and fetchHitsAsString send GET scroll requests, replace the stored scroll
 * id with the returned one and hand back each hit's _source, while fetchAllHits repeats fetchHits
 * until the total is reached. Each request blocks on its future through ResultHolder before
 * Jackson parses the JSON.
 */
package com.obteza.es.sql;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;

public class ESSqlRestConnector {

	/**
	 * Shared by all instances; the static initializer creates and starts it,
	 * initializeESSqlRestService replaces it when it is not running, and closeRestClient closes
	 * it.
	 */
	private static CloseableHttpAsyncClient REST_CLIENT = null;

	private static final String SQL_QUERY = "_sql?sql={sql}";
	/**
	 * The keep-alive sent with each scroll request is fixed at 5m, independent of the
	 * scrollTimeout given to getScrollId.
	 */
	private static final String SCROLL_URL = "_search/scroll?scroll=5m&scroll_id={scrollId}";
	private static final String QUERY_WITH_SCROLL = "SELECT /*! USE_SCROLL({recordsPerShard},{scrollTimeout}) */ ";
	private static final String COUNT_QUERY = "SELECT COUNT(*)";

	/**
	 * Holds the empty literal until getScrollId or a fetch method stores an id.
	 */
	private String scrollId = "";
	/**
	 * Zero means the count is not yet known, so getTotalHits queries again; a real count of zero
	 * is re-queried on every call.
	 */
	private int totalHits = 0;
	private final static int DEFAULT_NO_OF_SHARDS = 5;

	static {
		// Runs once at class load, so the client is started before any instance sends a request.
		initializeESSqlRestService();
	}

	enum HttpMethodType {
		GET, POST
	}

	/**
	 * Replaces each {word} placeholder with the value params holds for that word; e.g.
	 * "_sql?sql={sql}" with sql=abc gives "_sql?sql=abc". Values are appended directly instead of
	 * through appendReplacement, so a $ or a backslash in a value is kept literally. A placeholder
	 * whose key is absent from params makes params.get return null and toString throw
	 * NullPointerException.
	 */
	private final CharSequence supplant(CharSequence message,
			Map<String, String> params) {
		Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(message);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, "");
			String key = m.group(1);
			sb.append(params.get(key).toString());
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Builds a GET or POST for the URL and submits it without waiting; the holder wraps the
	 * pending future, and the caller blocks only when it reads the body. A non-null payload is
	 * cast to HttpPost, so only POST requests can carry one.
	 */
	private final ResultHolder connectESRest(String url,
			HttpEntity payloadEntity, HttpMethodType methodType)
			throws IOException, InterruptedException, ExecutionException {
		HttpRequestBase request = null;
		switch (methodType) {
		case GET:
			request = new HttpGet(url);
			break;
		case POST:
			request = new HttpPost(url);
			break;
		}
		if(payloadEntity != null){
			// add  payload if provided
			((HttpPost)request).setEntity(payloadEntity);
		}
		ResultHolder resultHolder = new ResultHolder();
		HttpClientContext httpClientContext = null;
		// A null context and a null callback make the client use its default context and send no
		// completion notification.
		resultHolder.futureResponse = REST_CLIENT.execute(request, httpClientContext, null);
		return resultHolder;
	}
	
	private final String urlWithoutTrailingSlash(String url){
		if(!url.endsWith("/")){
			return (url + "/");
		}
		return url;
	}

	/**
	 * Builds a new client only when none exists or the current one is stopped, with 600000 ms
	 * socket and connect timeouts. Failures are printed and swallowed, leaving REST_CLIENT
	 * unchanged.
	 */
	public static void initializeESSqlRestService() {

		try {
			if (REST_CLIENT == null || !REST_CLIENT.isRunning()) {
				RequestConfig requestConfig = RequestConfig.custom()
						.setSocketTimeout(600000).setConnectTimeout(600000)
						.build();
				REST_CLIENT = HttpAsyncClients.custom()
				        .setDefaultRequestConfig(requestConfig)
				        .build();
				REST_CLIENT.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * Fetch scroll id and populate totalHits using the scroll query
	 */
	public final String getScrollId(String esUrl, String query,
			final int recordsPerShard, final int scrollTimeout)
			throws IOException, InterruptedException, ExecutionException {
		
		// Sends a request only while the field still holds its initial empty literal; later calls
		// return the cached id.
		if(this.scrollId == ""){
			Map<String, String> scrollArgs = new HashMap<String, String>() {
	
				{
					put("recordsPerShard", Integer.toString(recordsPerShard));
					put("scrollTimeout", Integer.toString(scrollTimeout));
				}
			};
	
			String scrollWithOptions = (String) supplant(QUERY_WITH_SCROLL,
					scrollArgs);
	
			// The hint and the caller's query are joined and the whole SQL is URL-encoded before
			// it becomes the sql parameter, so the query must begin at the column list, e.g.
			// "msisdn FROM idx".
			String encodedQuery = URLEncoder.encode(scrollWithOptions + query,
					"UTF-8");
	
			Map<String, String> urlArgs = new HashMap<String, String>() {
	
				{
					put("sql", encodedQuery);
				}
			};
	
			String url = (String) supplant(urlWithoutTrailingSlash(esUrl) + SQL_QUERY, urlArgs);
	
			ResultHolder resultHolder = connectESRest(url, null, HttpMethodType.POST);
	
			ObjectMapper mapper = new ObjectMapper();
	
			JsonNode root = mapper.readTree(resultHolder.getResponseAsString());
	
			String scrollId = root.path("_scroll_id").asText();
			this.scrollId = scrollId;
			// hits.total is read as text and parsed; a response without it yields "" and parseInt
			// throws NumberFormatException.
			String total = root.path("hits").path("total").asText();
			this.totalHits = Integer.parseInt(total);
			return this.scrollId;
		}
		return this.scrollId;
	}
	
	/*
	 * Fetch total hits using COUNT query
	 */
	public final int getTotalHits(String esUrl, String query)
			throws IOException, InterruptedException, ExecutionException {
		// Reuses a count that getScrollId or an earlier call has already stored.
		if(totalHits == 0){

	
			String encodedQuery = URLEncoder.encode(COUNT_QUERY + query,
					"UTF-8");
	
			Map<String, String> urlArgs = new HashMap<String, String>() {
	
				{
					put("sql", encodedQuery);
				}
			};
	
			String url = (String) supplant(urlWithoutTrailingSlash(esUrl) + SQL_QUERY, urlArgs);
	
			ResultHolder resultHolder = connectESRest(url, null, HttpMethodType.POST);
	
			ObjectMapper mapper = new ObjectMapper();
	
			JsonNode root = mapper.readTree(resultHolder.getResponseAsString());
			// The count comes from hits.total, as in getScrollId.
			String total = root.path("hits").path("total").asText();
			totalHits = Integer.parseInt(total);
			return totalHits;
		}
		return totalHits;
	}

	/**
	 * Requests the next scroll page and returns each hit's _source as JSON text, with the new
	 * scroll id first when attachSrollId is set. The returned id replaces this.scrollId, which
	 * fetchAllHits passes to its next call.
	 */
	public List<String> fetchHits(String esUrl, String scrollId, boolean attachSrollId)
			throws IOException, InterruptedException, ExecutionException {

		this.scrollId = scrollId;
		Map<String, String> urlArgs = new HashMap<String, String>() {

			{
				put("scrollId", scrollId);
			}
		};

		String url = (String) supplant(urlWithoutTrailingSlash(esUrl) + SCROLL_URL, urlArgs);

		ResultHolder resultHolder = connectESRest(url, null, HttpMethodType.GET);

		ObjectMapper mapper = new ObjectMapper();

		JsonNode root = mapper.readTree(resultHolder.getResponseAsString());

		String newScrollId = root.path("_scroll_id").asText();
		this.scrollId = newScrollId;
		JsonNode queryHits = root.path("hits").path("hits");
		List<String> hitList = new ArrayList<String>();
		if(attachSrollId){
			hitList.add(newScrollId);
		}
		// An empty hits array yields a list holding at most the scroll id.
		for (int i = 0; i < queryHits.size(); i++) {
			JsonNode queryHit = queryHits.get(i).path("_source");
			hitList.add(queryHit.toString());
		}
		return hitList;
	}
	
	/**
	 * Sends the same request as fetchHits but renders the page as one JSON object string; two hits
	 * with attachSrollId give {"_scroll_id":"<id>","_source":[{hit1},{hit2}]}.
	 */
	public String fetchHitsAsString(String esUrl, String scrollId, boolean attachSrollId)
			throws IOException, InterruptedException, ExecutionException {

		this.scrollId = scrollId;
		Map<String, String> urlArgs = new HashMap<String, String>() {

			{
				put("scrollId", scrollId);
			}
		};
		
		String url = (String) supplant(urlWithoutTrailingSlash(esUrl) + SCROLL_URL, urlArgs);

		ResultHolder resultHolder = connectESRest(url, null, HttpMethodType.GET);

		ObjectMapper mapper = new ObjectMapper();

		JsonNode root = mapper.readTree(resultHolder.getResponseAsString());

		String newScrollId = root.path("_scroll_id").asText();
		this.scrollId = newScrollId;
		JsonNode queryHits = root.path("hits").path("hits");
		String hitList = "{";
		if(attachSrollId){
			hitList = hitList + "\"_scroll_id\":\"" + newScrollId + "\","; 	
		}
		hitList = hitList + "\"_source\":[";
		for (int i = 0; i < queryHits.size(); i++) {
			JsonNode queryHit = queryHits.get(i).path("_source");
			// Commas separate the elements, and the last element closes both the array and the
			// object.
			if(i < queryHits.size() - 1){
				hitList = hitList + queryHit.toString() + ",";	
			}else{
				hitList = hitList + queryHit.toString() + "]}";
			}
		}
		// With no hits the loop never closes the array, so "]}" is added here; without a scroll id
		// this gives {"_source":[]}.
		if(queryHits.size() == 0){
			hitList = hitList + "]}";
		}
		return hitList;
	}

	/**
	 * Requests pages with the latest stored scroll id until the collected size reaches totalHits;
	 * with attachSrollId each page's scroll id also counts toward that size.
	 */
	public List<String> fetchAllHits(String esUrl, String scrollId, int totalHits, boolean attachSrollId)
			throws IOException, InterruptedException, ExecutionException {
		this.scrollId = scrollId;
		List<String> allHits = new ArrayList<String>();
		while (allHits.size() < totalHits) {
			List<String> fetchHits = fetchHits(esUrl, this.scrollId, attachSrollId);
			allHits.addAll(fetchHits);
		}
		return allHits;
	}
	
	/**
	 * Runs the steps in the order they depend on: open the scroll, get the count, then drain the
	 * pages without scroll ids.
	 */
	public List<String> fetchAllHits(String esUrl, String query, int recordsPerShard,
			final int scrollTimeout)
			throws IOException, InterruptedException, ExecutionException {	
		String scrollId = getScrollId(esUrl, query, recordsPerShard, scrollTimeout);
		int totalHits = getTotalHits(esUrl, query);
		List<String> allHits = fetchAllHits(esUrl, scrollId, totalHits, false);
		return allHits;
	}
	
	/**
	 * Closes the client that every instance shares; later requests need initializeESSqlRestService
	 * to start a new one.
	 */
	public final static void closeRestClient() throws Throwable{
		if(REST_CLIENT != null && REST_CLIENT.isRunning()){
			REST_CLIENT.close();
		}
	}

	/**
	 * Reads the base URL, index, type, page size and timeout from Typesafe Config, then prints the
	 * first scroll page with its scroll id.
	 */
	public static void main(String[] args) {
		ESSqlRestConnector esSql = new ESSqlRestConnector();
		Config conf = ConfigFactory.load();
		String esBaseUrl = conf.getString("es.base.url");
		String esIndex = conf.getString("es.base.index");
		String esType = conf.getString("es.base.type");
		int recordsPerShard = conf.getInt("es.recordsPerShard");
		int scrollTimeout = conf.getInt("es.scrollTimeout");
		
		String query = "msisdn FROM xodemo/customers";

		String nestedLocalQuery = "msisdn FROM " + esIndex + "/" + esType + "  where segment_details.subsegment=\"MA\"" + " and telecombehavior.lifetimedays > 500" + " and socialmediabehavior.recencydays < 30"
				+ " and nested('voiceusage', voiceusage.year = 2015 and voiceusage.onnet.totalnrincoming > 1500)";
		
		String prodESQuery = "msisdn FROM " + esIndex + "  where segment_details.subsegment=\"MA\"" + " and telecombehavior.lifetimedays > 500" + " and socialmediabehavior.recencydays < 30"
				+ " and voiceusage.year = 2015 and voiceusage.onnet.totalnrincoming > 1500";
		try {
			String scrollId = esSql.getScrollId(esBaseUrl, query, recordsPerShard, scrollTimeout);
			esSql.getTotalHits(esBaseUrl, query);
			String allHits = esSql.fetchHitsAsString(esBaseUrl, scrollId, true);
			System.out.println(allHits);
			System.exit(0);
		} catch (IOException | InterruptedException | ExecutionException e) {
			e.printStackTrace();
		}
	}
}
