/*
 * One comment on an article, built from a parsed JSON object; it keeps the string forms of its
 * name, date and comment values.
 */
package org.talsatra.cnbeta2.entity;

import java.util.Map;

public class Comment {

	private String name;

	private String date;

	private String comment;

	public Comment(Map<String,Object> json) {
		parse(json);
	}

	/**
	 * Keys name, date and comment are required.
	 */
	private void parse(Map<String,Object> json) {
		// A missing key makes get return null, so toString throws and the whole comment fails to
		// build.
		setName(json.get("name").toString());
		setDate(json.get("date").toString());
		setComment(json.get("comment").toString());
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
