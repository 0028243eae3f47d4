/*
 * Event describing a network request: the EventCode to answer with, plus a URL, parameters,
 * callback names, ids, a response tag, a request type, a caching flag and a URLLoadingState. Each
 * constructor fills one subset of these fields. Fields a constructor does not take stay null, 0 or
 * false, and only tag and ids can be changed afterwards through setters.
 */
package com.eldevan.picc.event;

import com.eldevan.picc.network.URLLoadingState;

import java.util.Map;

public class RequestEvent extends BaseEvent{
    /**
     * 请求参数 Map集合
     */
    private Map params;
    /**
     * 请求回调函数名集合
     */
    private String[] names;
    /**
     * 请求的URL地址
     */
    private String url ;
    /**
     * 请求的类型
     */
    private int type ;
    /**
     * 请求的id集合
     */
    private Integer[] ids;
    /**
     * 请求响应的标示
     */
    private String tag ;
    /**
     * 是否开启缓存
     */
    private boolean cacheable ;
    /**
     * 加载状态
     */
    private URLLoadingState loadingState ;

    public RequestEvent(EventCode eventCode)
    {
        super(eventCode);
        // Matches the field default; every other constructor that takes no type argument also
        // leaves type at 0.
        type = 0 ;
    }

    public RequestEvent(EventCode eventCode, int type, URLLoadingState loadingState)
    {
        super(eventCode);
        this.loadingState = loadingState ;
        this.type = type ;
    }

    /**
     * This is the only constructor that sets cacheable; requests built any other way report
     * isCacheable() as false.
     */
    public RequestEvent(EventCode eventCode, int type, boolean cacheable, URLLoadingState loadingState)
    {
        super(eventCode);
        this.loadingState = loadingState ;
        this.type = type ;
        this.cacheable = cacheable ;
    }

    public RequestEvent(EventCode eventCode, URLLoadingState loadingState)
    {
        super(eventCode);
        this.loadingState = loadingState ;
    }

    public RequestEvent(EventCode eventCode, String url, Map params)
    {
        super(eventCode);
        this.url = url ;
        this.params = params ;
    }

    public RequestEvent(EventCode eventCode, String url, Map params, URLLoadingState loadingState)
    {
        // Chains to the url/params constructor so the base fields are set the same way, then adds
        // the loading state; the ids/tag and names variants follow the same pattern.
        this(eventCode, url, params) ;
        this.loadingState = loadingState ;
    }

    /**
     * Sets url, ids and tag only, so params and names stay null.
     */
    public RequestEvent(EventCode eventCode, String url, Integer[] ids, String tag)
    {
        super(eventCode);
        this.url = url ;
        this.ids = ids ;
        this.tag = tag ;
    }

    public RequestEvent(EventCode eventCode, String url, Integer[] ids, String tag, URLLoadingState loadingState)
    {
        this(eventCode, url, ids, tag) ;
        this.loadingState = loadingState ;
    }

    /**
     * Sets url and callback names only, so params, ids and tag stay null.
     */
    public RequestEvent(EventCode eventCode, String url, String[] names)
    {
        super(eventCode);
        this.url = url ;
        this.names = names ;
    }


    public RequestEvent(EventCode eventCode, String url, String[] names, URLLoadingState loadingState)
    {
        this(eventCode, url, names) ;
        this.loadingState = loadingState ;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
    public void setIds(Integer[] ids) {
        this.ids = ids;
    }
    public String getTag() {
        return tag;
    }
    public Integer[] getIds() {
        return ids;
    }
    public int getType() {
        return type;
    }
    public URLLoadingState getLoadingState() {
        return loadingState;
    }

    public Map getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public String[] getNames() {
        return names;
    }
    public boolean isCacheable() {
        return cacheable;
    }
}
