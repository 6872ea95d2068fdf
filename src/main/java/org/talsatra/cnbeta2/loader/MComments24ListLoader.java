package org.talsatra.cnbeta2.loader;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.talsatra.cnbeta2.client.CnBetaHttpClient;
import org.talsatra.cnbeta2.client.RequestContext;
import org.talsatra.cnbeta2.entity.MComments24Article;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 24小时最热评论的文章
 */
public class MComments24ListLoader extends AbstractLoader<List<MComments24Article>> {

    public static final String URL_FORMAT = "http://m.cnbeta.com/list_hotcomments_{0}.htm";

    private int page;

    public MComments24ListLoader(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    @Override
    public List<MComments24Article> fromDisk(File baseDir) throws Exception {
        String s = readDisk(baseDir);
        JSONArray mDig24JSONArray = (JSONArray) JSONValue.parse(s);
        List<MComments24Article> mRankArticles = new ArrayList<MComments24Article>(mDig24JSONArray.size());

        for (int i = 0; i < mDig24JSONArray.size(); i++) {
            JSONObject jSONObject = (JSONObject) mDig24JSONArray.get(i);
            mRankArticles.add(new MComments24Article(jSONObject));
        }
        return mRankArticles;
    }

    @Override
    public List<MComments24Article> httpLoad(File baseDir, RequestContext requestContext) throws Exception {
        String url = getURL();
        String responseHTML = CnBetaHttpClient.getInstance().httpGet(url, requestContext);
        JSONArray mDig24ArticleJSONArray = parsePage(responseHTML);

        List<MComments24Article> mDig24Articles = new ArrayList<MComments24Article>();
        for (Object jsonObject : mDig24ArticleJSONArray) {
            mDig24Articles.add(new MComments24Article((JSONObject) jsonObject));
        }
        // The cache is written only after every entry was built, in the same JSON-array form
        // fromDisk parses.
        writeDisk(baseDir, mDig24ArticleJSONArray.toJSONString());
        return mDig24Articles;
    }

    private String getURL() {
        // The page is turned into a string first. Passed as an int, MessageFormat would group
        // digits, so page 1000 would become "1,000".
        return MessageFormat.format(URL_FORMAT, "" + getPage());
    }

    private JSONArray parsePage(String responseHTML) {
        JSONArray dig24ArticlesJSONArray = new JSONArray();
        // Each li.clear item is one article. A page with none gives an empty list, which is still
        // cached.
        Elements elements = Jsoup.parse(responseHTML, "UTF-8").select("li.clear");
        for (Element element : elements) {
            dig24ArticlesJSONArray.add(parseDig24ArticleElement(element));
        }
        return dig24ArticlesJSONArray;
    }

    private JSONObject parseDig24ArticleElement(Element dig24Element) {
        Element hrefElement = dig24Element.getElementsByTag("a").first();
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("title", hrefElement.text());
        String href = hrefElement.attr("href");
        // The sid is the six characters before the last four of the href: "…/123456.htm" gives
        // 123456. Shorter hrefs or non-digits throw.
        jSONObject.put("sid", Long.parseLong(href.substring(href.length() - 10, href.length() - 4)));
        jSONObject.put("comments", Integer.parseInt(dig24Element.getElementsByTag("i").first().text().trim()));

        return jSONObject;
    }

    @Override
    public String getFileName() {
        return "comments24_" + getPage();
    }
}
