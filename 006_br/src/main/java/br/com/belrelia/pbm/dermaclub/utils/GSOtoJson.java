/*
 * Converts between JSON text and two types with Gson: Autorizador to a string, and a string to
 * ResponseHttp. Each call builds a fresh Gson instance.
 */
package br.com.belrelia.pbm.dermaclub.utils;

import br.com.belrelia.pbm.dermaclub.entidade.Autorizador;
import br.com.belrelia.pbm.dermaclub.entidade.ResponseHttp;

import com.google.gson.Gson;

public class GSOtoJson {

	public static String getJsonString(Autorizador autorizador) {
		return new Gson().toJson(autorizador);
	}
	
	/**
	 * Maps JSON fields onto ResponseHttp by field name. JSON keys with no matching field are
	 * ignored.
	 */
	public static ResponseHttp getObject(String json) {
		return new Gson().fromJson(json, ResponseHttp.class);
	}
	
}
