package br.com.belrelia.pbm.calmevo.rest.model;

import com.google.gson.Gson;

/**
 * Gives its subclasses a toString that serializes the whole object, including subclass fields, to
 * JSON with Gson.
 */
public class BaseDTO {

	@Override
	public String toString() {
		// Gson is built anew on each call and skips null fields by default, so logging a partly
		// filled DTO prints only the set fields.
		return new Gson().toJson(this);
	}

}
