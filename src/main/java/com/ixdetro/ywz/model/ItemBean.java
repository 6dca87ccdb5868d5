/*
 * Base for LitePal-stored items that can fill themselves from JSON and expose a text content.
 */
package com.ixdetro.ywz.model;

import java.io.Serializable;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public abstract class ItemBean extends DataSupport implements Serializable {
	private static final long serialVersionUID = 6958941885801086503L;

	/**
	 * The default leaves the object unchanged and returns it, so subclasses can call it first.
	 */
	public ItemBean readJson(JSONObject json) {
		return this;
	}

	abstract public String getContent();
}
