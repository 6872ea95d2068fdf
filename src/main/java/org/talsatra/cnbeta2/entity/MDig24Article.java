/*
 * Article entry carrying a digs count, filled from a parsed JSON map with sid, title and digs.
 */
package org.talsatra.cnbeta2.entity;

import java.util.Map;

public class MDig24Article extends BaseArticle {

	private int digs = 0;

	public MDig24Article(Map<String,Object> json) {
		super();
		parse(json);
	}

	/**
	 * A missing key throws NullPointerException; a non-integer digs value throws
	 * NumberFormatException.
	 */
	private void parse(Map<String,Object> json) {
		setSid(Long.parseLong(json.get("sid").toString()));
		setTitle(json.get("title").toString());
		setDigs(Integer.parseInt(json.get("digs").toString()));
	}

	public int getDigs() {
		return digs;
	}

	public void setDigs(int digs) {
		this.digs = digs;
	}
	
}
