/*
 * Jackson target for a contact list response. The "contacts" array fills contactList, and unknown
 * JSON fields are skipped rather than failing the parse.
 */
package com.example.convo.app.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonIgnoreProperties( ignoreUnknown = true )
@JsonRootName("response")
public class ContactList {
	@JsonProperty("contacts")
	public List<Contact> contactList;
}
