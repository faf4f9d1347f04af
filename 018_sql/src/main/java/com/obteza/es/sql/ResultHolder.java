/*
 * Wraps the pending response of one asynchronous request; getResponseAsString blocks on the future
 * and returns the entity body as one string.
 */
package com.obteza.es.sql;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.http.HttpResponse;

public class ResultHolder {

	/**
	 * Set by connectESRest; while it is null the holder returns an empty string.
	 */
	public Future<HttpResponse> futureResponse = null;


	/**
	 * Joins the lines and drops their line breaks, so a multi-line JSON body becomes a single
	 * line.
	 */
	private final StringBuilder fetchResponse(HttpResponse httpresp)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(httpresp.getEntity().getContent()));
		StringBuilder strbuffer = new StringBuilder();
		String currentline = "";
		while ((currentline = bufferedReader.readLine()) != null) {
			strbuffer.append(currentline);
		}
		return strbuffer;
	}
	
	public String getResponseAsString() throws IOException, InterruptedException,
			ExecutionException {
		if(futureResponse != null){
			return fetchResponse(futureResponse.get()).toString();
		}else{
			return new String();
		}
	}
}
