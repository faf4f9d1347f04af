/*
 * Immutable holder pairing a change set's id and author with its checksum string, each set once in
 * the constructor and exposed through getters.
 */
package com.dradedex.hammer.core.liquibase.status;

public class CheckSumsDTO {

	private String id;
	private String author;
	private String checksum;

	public CheckSumsDTO(String id, String author, String checksum) {
		this.id = id;
		this.author = author;
		this.checksum = checksum;
	}

	public String getId() {
		return id;
	}

	public String getAuthor() {
		return author;
	}

	public String getChecksum() {
		return checksum;
	}

}
