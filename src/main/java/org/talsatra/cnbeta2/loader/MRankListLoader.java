/*
 * Builds one ranking list by scraping an HTML page. httpLoad turns each ranked row into a small
 * JSON object of title and sid, builds the articles from that array, then saves the array as JSON
 * text. fromDisk parses that text back through the same toArticles, so both paths give the same
 * entities.
 */
package org.talsatra.cnbeta2.loader;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.talsatra.cnbeta2.client.CnBetaHttpClient;
import org.talsatra.cnbeta2.client.RequestContext;
import org.talsatra.cnbeta2.entity.MRankArticle;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * 抓取排行榜
 */
public class MRankListLoader extends AbstractLoader<List<MRankArticle>> {

    /**
     * {0} is the lower-cased Type name, so HOT gives list_rank_hot.htm.
     */
    public static final String URL_FORMAT = "http://m.cnbeta.com/list_rank_{0}.htm";

    public enum Type {
        HOT, ARGUE, RECOMMEND
    }

    private Type type;

    public MRankListLoader(Type type) {
        this.type = type;
    }

    @Override
    public List<MRankArticle> fromDisk(File baseDir) throws Exception {
        return toArticles((JSONArray) JSONValue.parse(readDisk(baseDir)));
    }

    @Override
    public List<MRankArticle> httpLoad(File baseDir, RequestContext requestContext) throws Exception {
        String url = MessageFormat.format(URL_FORMAT, type.name().toLowerCase());
        String responseHTML = CnBetaHttpClient.getInstance().httpGet(url, requestContext);
        JSONArray rankJSONArray = new JSONArray();
        // Every li with class clear is taken as one ranked article, and its first link gives the
        // title and href.
        for (Element element : Jsoup.parse(responseHTML, "UTF-8").select("li.clear")) {
            Element hrefElement = element.getElementsByTag("a").first();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", hrefElement.text());
            // If the six characters before .htm are not a number, parseLong throws and httpLoad
            // ends before the cache is written.
            String href = hrefElement.attr("href");
            // The six characters before ".htm" are the sid.
            jsonObject.put("sid", Long.parseLong(href.substring(href.length() - 10, href.length() - 4)));
            rankJSONArray.add(jsonObject);
        }
        // Entities are built before the write, so an array that fails to convert leaves the
        // previous cache file as it was.
        List<MRankArticle> articles = toArticles(rankJSONArray);
        writeDisk(baseDir, rankJSONArray.toJSONString());
        return articles;
    }

    private List<MRankArticle> toArticles(JSONArray rankJSONArray) {
        List<MRankArticle> articles = new ArrayList<MRankArticle>(rankJSONArray.size());
        for (Object jsonObject : rankJSONArray) {
            articles.add(new MRankArticle((JSONObject) jsonObject));
        }
        return articles;
    }

    @Override
    public String getFileName() {
        return "rank_" + type.name().toLowerCase();
    }
}
