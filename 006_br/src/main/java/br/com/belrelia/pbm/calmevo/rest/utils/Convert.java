/*
 * Turns the "data" member of a JSON envelope into Java objects through Gson. toDTO maps a single
 * object and registers a Date adapter first. toListDTO maps an array into a fixed-size list, using
 * a plain Gson that has no such adapter.
 */
package br.com.belrelia.pbm.calmevo.rest.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Convert {

    public static <T> T toDTO(JSONObject jsonObject, Class<T> classe) {
        final String objetoStr = jsonObject.getJSONObject("data").toString();

        Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateDeserializer())
            .create();

        return classe.cast(gson.fromJson(objetoStr, classe));
    }

    public static <T> List<T> toListDTO(JSONObject jsonObject, Class<T[]> type) {
        final JSONArray jsonArray = jsonObject.getJSONArray("data");

        return Arrays.asList(new Gson().fromJson(jsonArray.toString(), type));
    }
}
