/*
 * Fetches the realtime article list from cnbeta.com as JSONP, strips the callback wrapper and
 * parses the "result" array into RealtimeArticle objects. It also saves the unwrapped JSON to disk
 * under the name "realtime", so fromDisk can rebuild the same list later without a network call.
 * Both paths share parseArticleListJSON.
 */
package org.talsatra.cnbeta2.loader;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.talsatra.cnbeta2.client.CnBetaHttpClient;
import org.talsatra.cnbeta2.client.RequestContext;
import org.talsatra.cnbeta2.entity.RealtimeArticle;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class RealtimeArticleListLoader extends AbstractLoader<List<RealtimeArticle>>{
	public static String URL_FORMAT = "http://www.cnbeta.com/more.htm?jsoncallback=jQuery18008753548712314047_{0}s&type=realtime&&_={1}";
	
	@Override
	public List<RealtimeArticle> httpLoad(File baseDir, RequestContext requestContext) throws Exception {
		// Each placeholder gets the current time as a String rather than a long, because
		// MessageFormat would insert grouping separators into a number. The second call to
		// currentTimeMillis happens later and is then increased by one.
		String url = MessageFormat.format(URL_FORMAT, System.currentTimeMillis()+"",(System.currentTimeMillis() +1)+"");
		String response = CnBetaHttpClient.getInstance().httpGet(url, requestContext);
		// strip the JSONP callback wrapper
		String responseJSONString = response.substring(response.indexOf('(') + 1, response.lastIndexOf(')'));
		JSONObject json = (JSONObject) JSONValue.parse(responseJSONString);
		JSONArray articleListJSONArray = (JSONArray) json.get("result");
		List<RealtimeArticle> realtimeArticleList = parseArticleListJSON(articleListJSONArray);
		
		// The JSON is saved only after parsing succeeds, so a response that fails to parse is
		// never cached.
		writeDisk(baseDir, responseJSONString);
		return realtimeArticleList;
	}
	
	/**
	 * Builds one RealtimeArticle per array element in array order. The list is sized up front to
	 * the array length.
	 */
	private List<RealtimeArticle> parseArticleListJSON(JSONArray articleListJSONArray){
		List<RealtimeArticle> articleList = new ArrayList<RealtimeArticle>(articleListJSONArray.size());
		for(int i = 0 ;i < articleListJSONArray.size(); i ++){
			JSONObject jsonObject = (JSONObject)articleListJSONArray.get(i);
			articleList.add(new RealtimeArticle(jsonObject));
		}
		return articleList;
	}

	@Override
	public List<RealtimeArticle> fromDisk(File baseDir) throws Exception {
		// Reads the JSON already stripped of its wrapper by httpLoad, so no callback removal is
		// needed here.
		String responseJSONString = readDisk(baseDir);
		JSONObject json = (JSONObject) JSONValue.parse(responseJSONString);
		JSONArray articleListJSONArray = (JSONArray) json.get("result");
		return parseArticleListJSON(articleListJSONArray);
	}

	@Override
	public String getFileName() {
		return "realtime";
	}

	
}
