package com.ixdetro.ywz.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 表情分类. As in EmotionBean, the server's "id" goes into cid; the int id is the local key.
 */
public class CategoryBean extends ItemBean implements Serializable {
	private static final long serialVersionUID = 3519427083254786151L;
	private int id;
	private String cid;
	private String name;

	@Override
	public CategoryBean readJson(JSONObject json) {
		super.readJson(json);
		cid = json.optString("id");
		name = json.optString("name");
		return this;
	}

	@Override
	public String getContent() {
		return name;
	}

	public int getId() {
		return id;
	}

	public String getCid() {
		return cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
