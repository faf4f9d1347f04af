/*
 * Calls a remote REST service through Apache HttpClient to read, save and remove customers, send
 * SMS, verify and register purchases, and list promotion showcases. Every request carries HTTP
 * Basic credentials from getAuthorization. Setters must fill in the configuration before any call:
 * baseUrlV2 serves the users endpoints, and baseUrlV1 serves the SMS, purchase and showcase
 * endpoints. Each call builds a new client, maps selected status codes to a result, null or
 * TimeoutException, and wraps everything else in RuntimeException. When jsonDir is set, saveJson
 * copies request and response bodies to dated files.
 */
package br.com.belrelia.propz.api;

import br.com.belrelia.propz.api.model.Customer;
import br.com.belrelia.propz.api.model.Purchase;
import br.com.belrelia.propz.api.model.Sms;
import br.com.belrelia.propz.api.model.UserPromotion;
import br.com.belrelia.propz.api.model.UserPromotions;
import br.com.belrelia.propz.api.utils.DateUtils;
import br.com.belrelia.propz.api.utils.FileUtils;
import br.com.belrelia.propz.api.utils.JsonParser;
import br.com.belrelia.propz.api.utils.Strings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URI;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

public class PropzApi {
	private String nomePrograma;
	/**
	 * Prefix for the SMS, purchase and showcase endpoints.
	 */
	private String baseUrlV1;
	/**
	 * Prefix for the users endpoints used by getCustomer, saveCustomer and removeCustomer.
	 */
	private String baseUrlV2;
	private String username;
	private String password;
	/**
	 * sendSms copies this and the next two fields into an Sms only where the Sms's own value is
	 * empty.
	 */
	private String smsSenderProfile;
	private String smsCampaignUuid;
	private String smsTemplateUuid;
	/**
	 * Root folder for saveJson's copies. When Strings.isEmpty holds for it, nothing is written.
	 */
	private String jsonDir;

	// ctor
	public PropzApi() {
	}

	// Accessors/Mutators
	public String getNomePrograma() {
		return nomePrograma;
	}

	public void setNomePrograma(String nomePrograma) {
		this.nomePrograma = nomePrograma;
	}

	public String getBaseUrlV1() {
		return baseUrlV1;
	}

	public void setBaseUrlV1(String baseUrlV1) {
		this.baseUrlV1 = baseUrlV1;
	}

	public String getBaseUrlV2() {
		return baseUrlV2;
	}

	public void setBaseUrlV2(String baseUrlV2) {
		this.baseUrlV2 = baseUrlV2;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSmsSenderProfile() {
		return smsSenderProfile;
	}

	public void setSmsSenderProfile(String smsSenderProfile) {
		this.smsSenderProfile = smsSenderProfile;
	}

	public String getSmsCampaignUuid() {
		return smsCampaignUuid;
	}

	public void setSmsCampaignUuid(String smsCampaignUuid) {
		this.smsCampaignUuid = smsCampaignUuid;
	}

	public String getSmsTemplateUuid() {
		return smsTemplateUuid;
	}

	public void setSmsTemplateUuid(String smsTemplateUuid) {
		this.smsTemplateUuid = smsTemplateUuid;
	}

	public String getJsonDir() {
		return jsonDir;
	}

	public void setJsonDir(String jsonDir) {
		this.jsonDir = jsonDir;
	}

	/**
	 * Joins username and password with a colon and Base64-encodes the result after the Basic
	 * scheme name. It is recomputed on every request, so setter changes take effect at once. A
	 * null field is joined as the text null, and getBytes uses the platform default charset.
	 */
	public String getAuthorization() {
		String usernameAndPassword = username + ":" + password;
		return "Basic " + Base64.encodeBase64String(usernameAndPassword.getBytes());
	}

	private void saveJson(String name, String json) {
		if (Strings.isEmpty(jsonDir))
			return;
		Date date = new Date();
		// Backslashes are written in directly, so the layout is jsonDir, then a yyyy-MM-dd folder,
		// then HH-mm-ss-name.json. For example, name get-customer-42-resp gives a file ending in
		// -get-customer-42-resp.json. How a repeat within the same second is handled depends on
		// FileUtils.saveToFile.
		String dirpath = jsonDir + "\\" + DateUtils.format(date, "yyyy-MM-dd") + "\\";
		String filepath = dirpath + DateUtils.format(date, "HH-mm-ss") + "-" + name + ".json";
		FileUtils.saveToFile(filepath, json);
	}

	public Customer getCustomer(String customerId) throws TimeoutException {
		try {
			// Sets 5000 ms for connecting, for getting a connection from the pool, and for socket
			// reads. saveCustomer, removeCustomer and sendSms build their clients without this
			// config, so they use the builder's defaults.
			RequestConfig config = RequestConfig.custom().setConnectTimeout(5000).setConnectionRequestTimeout(5000)
					.setSocketTimeout(5000).build();
			CloseableHttpClient httpClient = HttpClientBuilder.create().setDefaultRequestConfig(config).build();

			HttpGet request = new HttpGet(baseUrlV2 + "/users/" + customerId);
			request.addHeader("Authorization", getAuthorization());
			request.addHeader("Accept", "application/json");
			request.addHeader("Content-Type", "application/json");

			CloseableHttpResponse response = httpClient.execute(request);
			// A 200 parses the body as a Customer, and a 404 returns null for an unknown id. Only
			// an HTTP 408 produces TimeoutException. A client-side timeout is an IOException, so
			// it reaches the caller wrapped in RuntimeException.
			switch (response.getStatusLine().getStatusCode()) {
			case HttpStatus.SC_OK:
				String json = EntityUtils.toString(response.getEntity());
				saveJson("get-customer-" + customerId + "-resp", json);
				return JsonParser.fromJson(Customer.class, json);

			case HttpStatus.SC_NOT_FOUND:
				return null;

			case HttpStatus.SC_REQUEST_TIMEOUT:
				throw new TimeoutException(
						" Cliente Premium indisponível no momento, prossiga com a venda sem adesão ao desconto do cliente premium.");

			default:
				throw new RuntimeException(EntityUtils.toString(response.getEntity()));
			}

		} catch (TimeoutException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The customer's id value goes into both the saved-file name and the URL, so a null
	 * getCustomerId fails before any request is sent. Every failure leaves as RuntimeException
	 * despite the declared throws.
	 */
	public Customer saveCustomer(Customer customer) throws Exception {
		try {
			String json = JsonParser.toJson(customer);
			saveJson("save-customer-" + customer.getCustomerId().getValue() + "-req", json);

			CloseableHttpClient httpClient = HttpClientBuilder.create().build();

			HttpPost request = new HttpPost(baseUrlV2 + "/users/" + customer.getCustomerId().getValue());
			request.addHeader("Authorization", getAuthorization());
			request.addHeader("Accept", "application/json");
			request.addHeader("Content-Type", "application/json");
			request.setEntity(new StringEntity(json));

			CloseableHttpResponse response = httpClient.execute(request);
			switch (response.getStatusLine().getStatusCode()) {
			case HttpStatus.SC_OK:
				json = EntityUtils.toString(response.getEntity());
				saveJson("save-customer-" + customer.getCustomerId().getValue() + "-resp", json);
				// Returns the record as the service sent it back, not the object passed in.
				return JsonParser.fromJson(Customer.class, json);

			case HttpStatus.SC_NOT_FOUND:
				return null;

			default:
				throw new RuntimeException(EntityUtils.toString(response.getEntity()));
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Both 200 and 204 count as removed. false means only that the service answered 404, and every
	 * other outcome throws.
	 */
	public boolean removeCustomer(String customerId) {
		try {
			CloseableHttpClient httpClient = HttpClientBuilder.create().build();

			HttpDelete request = new HttpDelete(baseUrlV2 + "/users/" + customerId);
			request.addHeader("Authorization", getAuthorization());
			request.addHeader("Accept", "application/json");
			request.addHeader("Content-Type", "application/json");

			CloseableHttpResponse response = httpClient.execute(request);
			switch (response.getStatusLine().getStatusCode()) {
			case HttpStatus.SC_OK:
			case HttpStatus.SC_NO_CONTENT:
				return true;

			case HttpStatus.SC_NOT_FOUND:
				return false;

			default:
				throw new RuntimeException(EntityUtils.toString(response.getEntity()));
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Fills in defaults on the caller's own Sms, so the object keeps them after the call. The
	 * method returns true or throws, and never returns false.
	 */
	public boolean sendSms(Sms sms) {
		try {
			if (Strings.isEmpty(sms.getSenderProfile()))
				sms.setSenderProfile(smsSenderProfile);
			if (Strings.isEmpty(sms.getCampaignUuid()))
				sms.setCampaignUuid(smsCampaignUuid);
			if (Strings.isEmpty(sms.getTemplateUuid()))
				sms.setTemplateUuid(smsTemplateUuid);

			String json = JsonParser.toJson(sms);
			saveJson("sms-req", json);

			CloseableHttpClient httpClient = HttpClientBuilder.create().build();

			HttpPost request = new HttpPost(baseUrlV1 + "/custom-functions/message-by-customer-id-v2/invoke");
			request.addHeader("Authorization", getAuthorization());
			request.addHeader("Accept", "application/json");
			request.addHeader("Content-Type", "application/json");
			request.setEntity(new StringEntity(json));

			CloseableHttpResponse response = httpClient.execute(request);
			switch (response.getStatusLine().getStatusCode()) {
			case HttpStatus.SC_OK:
				return true;

			default:
				throw new RuntimeException(EntityUtils.toString(response.getEntity()));
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Purchase verifyPurchase(Purchase purchase) throws TimeoutException {
		try {
			// Date fields are written with a day-name, day, month, year, time and zone pattern
			// through a separate Gson instance. registerPurchase serializes through JsonParser
			// instead.
			String json = new GsonBuilder().setDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz").create()
					.toJson(purchase);
			saveJson("verify-purchase-req", json);

			RequestConfig config = RequestConfig.custom().setConnectTimeout(5000).setConnectionRequestTimeout(5000)
					.setSocketTimeout(5000).build();
			CloseableHttpClient httpClient = HttpClientBuilder.create().setDefaultRequestConfig(config).build();

			HttpPost request = new HttpPost(baseUrlV1 + "/retail/pos/verify-purchase/v2");
			request.addHeader("Authorization", getAuthorization());
			request.addHeader("Accept", "application/json");
			request.addHeader("Content-Type", "application/json");
			request.setEntity(new StringEntity(json));

			CloseableHttpResponse response = httpClient.execute(request);
			switch (response.getStatusLine().getStatusCode()) {
			case HttpStatus.SC_OK:
				json = EntityUtils.toString(response.getEntity());
				saveJson("verify-purchase-resp", json);
				// The verified Purchase comes from the response body. The object passed in is not
				// updated.
				return JsonParser.fromJson(Purchase.class, json);

			case HttpStatus.SC_REQUEST_TIMEOUT:
				throw new TimeoutException(
						" Cliente Premium indisponível no momento, prossiga com a venda sem adesão ao desconto do cliente premium.");

			default:
				throw new RuntimeException(EntityUtils.toString(response.getEntity()));
			}

		} catch (TimeoutException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns nothing. Finishing normally means the service answered 200, and the response body is
	 * neither read nor saved.
	 */
	public void registerPurchase(Purchase purchase) throws TimeoutException {
		try {
			String json = JsonParser.toJson(purchase);
			saveJson("register-purchase-req", json);

			RequestConfig config = RequestConfig.custom().setConnectTimeout(5000).setConnectionRequestTimeout(5000)
					.setSocketTimeout(5000).build();
			CloseableHttpClient httpClient = HttpClientBuilder.create().setDefaultRequestConfig(config).build();

			HttpPost request = new HttpPost(baseUrlV1 + "/retail/pos/register-purchase/v2");
			request.addHeader("Authorization", getAuthorization());
			request.addHeader("Accept", "application/json");
			request.addHeader("Content-Type", "application/json");
			request.setEntity(new StringEntity(json));

			CloseableHttpResponse response = httpClient.execute(request);
			switch (response.getStatusLine().getStatusCode()) {
			case HttpStatus.SC_OK:
				break;

			case HttpStatus.SC_REQUEST_TIMEOUT:
				throw new TimeoutException(
						" Cliente Premium indisponível no momento, prossiga com a venda sem adesão ao desconto do cliente premium.");

			default:
				throw new RuntimeException(EntityUtils.toString(response.getEntity()));
			}

		} catch (TimeoutException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * storeId is always sent. channel is sent only when non-empty, and limit only when positive.
	 * For example, showcase abc, storeId 12, an empty channel and limit 5 give
	 * promotion-showcase/abc?storeId=12&limit=5. A null channel fails at isEmpty and surfaces as
	 * RuntimeException.
	 */
	public List<UserPromotion> promotionShowcase(String showcaseId, int storeId, String channel, int limit) throws TimeoutException {
		try {
			RequestConfig config = RequestConfig.custom().setConnectTimeout(5000).setConnectionRequestTimeout(5000)
					.setSocketTimeout(5000).build();
			CloseableHttpClient httpClient = HttpClientBuilder.create().setDefaultRequestConfig(config).build();

			HttpGet request = new HttpGet(baseUrlV1 + "/retail/promotion-showcase/" + showcaseId);
			// The builder starts from the request's own URI, and the finished query is written
			// back with setURI before execute. Adding parameters to the builder alone would not
			// change the request.
			URIBuilder uriBuilder = new URIBuilder(request.getURI());
			uriBuilder.addParameter("storeId", "" + storeId);
			if (!channel.isEmpty())
				uriBuilder.addParameter("channel", channel);
			if (limit>0)
				uriBuilder.addParameter("limit", "" + limit);
			URI uri = uriBuilder.build();
			request.addHeader("Authorization", getAuthorization());
			request.addHeader("Accept", "application/json");
			request.addHeader("Content-Type", "application/json");
			request.setURI(uri);

			CloseableHttpResponse response = httpClient.execute(request);
			switch (response.getStatusLine().getStatusCode()) {
			case HttpStatus.SC_OK:
				String json = EntityUtils.toString(response.getEntity());
				saveJson("promotion-showcase-" + showcaseId + "-resp", json);
				// The body is parsed into UserPromotions and unwrapped to its item list. A 404
				// returns null rather than an empty list, so callers must handle both.
				return new Gson().fromJson(json, UserPromotions.class).getItems();

			case HttpStatus.SC_NOT_FOUND:
				return null;

			case HttpStatus.SC_REQUEST_TIMEOUT:
				throw new TimeoutException(
						" Cliente Premium indisponível no momento, prossiga com a venda sem adesão ao desconto do cliente premium.");

			default:
				throw new RuntimeException(EntityUtils.toString(response.getEntity()));
			}

		} catch (TimeoutException e) {
			// Passed through unwrapped, as in the other methods, so callers can tell an HTTP 408
			// apart from other failures.
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
