package org.talsatra.cnbeta2.loader;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.talsatra.cnbeta2.client.CnBetaHttpClient;
import org.talsatra.cnbeta2.client.RequestContext;
import org.talsatra.cnbeta2.entity.Comment;
import org.talsatra.cnbeta2.entity.Content;

/**
 * 文章评论
 */
public class ArticleCommentsLoader extends AbstractLoader<List<Comment>> {

	public static final String URL_FORMAT = "http://www.cnbeta.com/comment.htm?jsoncallback={0}&sid={1}&_={2}";

	private Content content;

	public ArticleCommentsLoader(Content content) {
		this.content = content;
	}

	@Override
	public List<Comment> httpLoad(File baseDir, RequestContext requestContext) throws Exception {
		String url = MessageFormat.format(URL_FORMAT, "jQuery1800_" + System.currentTimeMillis(),
				content.getSid() + "", System.currentTimeMillis() + "");
		String response = CnBetaHttpClient.getInstance().httpGet(url, requestContext);
		// strip the JSONP callback wrapper
		String responseJSONString = response.substring(response.indexOf('(') + 1, response.lastIndexOf(')'));
		List<Comment> comments = parse(responseJSONString);
		writeDisk(baseDir, responseJSONString);
		return comments;
	}

	@Override
	public List<Comment> fromDisk(File baseDir) throws Exception {
		return parse(readDisk(baseDir));
	}

	private List<Comment> parse(String jsonString) {
		JSONArray jsonArray = (JSONArray) ((JSONObject) JSONValue.parse(jsonString)).get("result");
		List<Comment> comments = new ArrayList<Comment>(jsonArray.size());
		for (Object jsonObject : jsonArray) {
			comments.add(new Comment((JSONObject) jsonObject));
		}
		return comments;
	}

	@Override
	public String getFileName() {
		return "comments_" + content.getSid();
	}
}
