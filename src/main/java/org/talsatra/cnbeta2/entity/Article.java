package org.talsatra.cnbeta2.entity;

import java.util.Map;

public class Article extends BaseArticle {

	private String logo;

	private long topic;

	public Article(Map<String,Object> json) {
		super();
		parse(json);
	}

	/**
	 * Keys sid, title, logo and topic are required; sid and topic must parse as longs.
	 */
	private void parse(Map<String,Object> json) {
		setSid(Long.parseLong(json.get("sid").toString()));
		setTitle(json.get("title").toString());
		setLogo(json.get("logo").toString());
		setTopic(Long.parseLong(json.get("topic").toString()));
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public long getTopic() {
		return topic;
	}

	public void setTopic(long topic) {
		this.topic = topic;
	}
}
