/*
 * Holds one emotion entry built from a JSON object: its server id, category id, text and add time,
 * with the text exposed as the content. The fields id, fav and ftime are not read from JSON and
 * change only through their setters.
 */
package com.ixdetro.ywz.model;

import java.io.Serializable;

import org.json.JSONObject;

public class EmotionBean extends ItemBean implements Serializable {
	private static final long serialVersionUID = -1761162905717480547L;
	private int id;
	private String sid;
	private String cid;
	private String text;
	private int fav;
	private long atime;
	private long ftime;

	@Override
	public EmotionBean readJson(JSONObject json) {
		super.readJson(json);
		// The JSON "id" goes into sid, not into id. The opt getters return defaults instead of
		// throwing when a key is missing.
		sid = json.optString("id");
		cid = json.optString("cid");
		text = json.optString("text");
		atime = json.optLong("atime");
		return this;
	}

	@Override
	public String getContent() {
		return text;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getFav() {
		return fav;
	}

	public void setFav(int fav) {
		this.fav = fav;
	}

	public long getAtime() {
		return atime;
	}

	public void setAtime(long atime) {
		this.atime = atime;
	}

	public long getFtime() {
		return ftime;
	}

	public void setFtime(long ftime) {
		this.ftime = ftime;
	}
}
