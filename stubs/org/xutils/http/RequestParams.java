// Stand-in for xUtils3's RequestParams (org.xutils, not served): what HttpManager sends through OkHttp.
package org.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private String uri;
    private final List<String[]> headers = new ArrayList<>(), query = new ArrayList<>();
    private final List<Object[]> body = new ArrayList<>();
    private int connectTimeout = 15000, readTimeout = 15000;
    private String saveFilePath;
    private boolean autoResume;

    public RequestParams() {}

    public RequestParams(String uri) { this.uri = uri; }

    public String getUri() { return uri; }

    public void setUri(String uri) { this.uri = uri; }

    /** Goes to the query string of a GET and to the form body of other methods. */
    public void addParameter(String name, Object value) { body.add(new Object[]{name, value}); }

    /**
     * Only string values are taken in this stub and sent as a urlencoded form, while xUtils3 also
     * takes files and sends those as multipart.
     */
    public void addBodyParameter(String name, String value) { body.add(new Object[]{name, value}); }

    public void addQueryStringParameter(String name, String value) { query.add(new String[]{name, value}); }

    public void addHeader(String name, String value) { headers.add(new String[]{name, value}); }

    public void setConnectTimeout(int millis) { connectTimeout = millis; }

    public void setReadTimeout(int millis) { readTimeout = millis; }

    public void setSaveFilePath(String path) { saveFilePath = path; }

    public String getSaveFilePath() { return saveFilePath; }

    public void setAutoResume(boolean autoResume) { this.autoResume = autoResume; }

    public int getConnectTimeout() { return connectTimeout; }

    public int getReadTimeout() { return readTimeout; }

    public boolean isAutoResume() { return autoResume; }

    public List<String[]> getHeaders() { return headers; }

    public List<String[]> getQueryStringParams() { return query; }

    public List<Object[]> getBodyParams() { return body; }

    @Override public String toString() { return uri; }
}
