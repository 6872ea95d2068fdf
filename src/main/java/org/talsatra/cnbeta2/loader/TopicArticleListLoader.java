/*
 * Builds the request URL for one page of a topic's article list and fails when a later page comes
 * back empty. On page 1 it sends the split page number with the page fixed at 1; on later pages it
 * sends only the page number. Each JSON object becomes a TopicArticle through newEntity. The cache
 * file name combines id, page and split page, so each combination is stored separately.
 */
package org.talsatra.cnbeta2.loader;

import java.text.MessageFormat;
import java.util.List;

import org.talsatra.cnbeta2.entity.TopicArticle;
import org.talsatra.cnbeta2.exception.NoDataInfoException;
import org.json.simple.JSONObject;

/**
 * <p> 专题文章列表加载器</p>
 */
public class TopicArticleListLoader extends AbstractListLoader<TopicArticle> {
    
    /**
     * Used only for page 1; {1} is the split page.
     */
    public static final String URL_TEMPLATE = "http://www.cnbeta.com/topics/more.htm?jsoncallback={0}&split_page={1}&page=1&id={2}&_={3}";
    public static final String URL_TEMPLATE2 = "http://www.cnbeta.com/topics/more.htm?jsoncallback={0}&page={1}&id={2}&_={3}";
    
    /** 专题id **/
    private long id;
    
    /**
     *分割页, 只有在获取第一页的时候会存在
     */
    private int splitPage;
    
    public TopicArticleListLoader(long id, int page, int splitPage){
        super(Type.ALL, page);
        this.id = id;
        this.splitPage = splitPage;
    }

    public long getId() {
    	return id;
    }

    public int getSplitPage() {
        return splitPage;
    }
    
    @Override
    protected String getURL(){
        // Example: id 5, page 1, split page 2 gives split_page=2&page=1&id=5.
        if(getPage() == 1){ //首次打开
            return MessageFormat.format(URL_TEMPLATE, randomJQueryCallback(), getSplitPage()+"", getId()+"", (System.currentTimeMillis() + 1)+"");
        }else{
            return MessageFormat.format(URL_TEMPLATE2, randomJQueryCallback(), getPage()+"", getId()+"", (System.currentTimeMillis() + 1)+"");
        }        
    }

    @Override
    protected void checkEmptyResult(List<TopicArticle> result) throws Exception{
        //非首次打开，判断数据是否为空
        if((getSplitPage() > 1 || getPage() > 1) && result.isEmpty()){
            throw new NoDataInfoException("没有数据啦!");
        }
    }

	@Override
	protected TopicArticle newEntity(JSONObject jsonObject) {
		return new TopicArticle(jsonObject);
	}

    @Override
    public String getFileName() {
        // Example: id 5, page 2, split page 0 gives "topic_5_2_0".
        return "topic_" + getId() + "_" + getPage() + "_" + getSplitPage();
    }

}
