/*
 * Holds a comment entry with its article sid and title, a date and the comment text, built empty
 * or from a parsed JSON map.
 */
package org.talsatra.cnbeta2.entity;

import java.util.Map;

public class HistoryComment extends BaseArticle {

	private String date;

	private String comment;

	public HistoryComment() {
		super();
	}

	public HistoryComment(Map<String,Object> json) {
		super();
		parse(json);
	}

	/**
	 * Every key sid, title, date and comment must be present; a missing one throws
	 * NullPointerException, and a non-numeric sid throws NumberFormatException.
	 */
	private void parse(Map<String,Object> json) {
		setSid(Long.parseLong(json.get("sid").toString()));
		setTitle(json.get("title").toString());
		setDate(json.get("date").toString());
		setComment(json.get("comment").toString());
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
