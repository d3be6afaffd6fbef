/*
 * Carries the search matches in data, on top of GetMessageEntry's state and message. Each match
 * gives an id, title and content, all as strings.
 */
package jsvr.a1uu.com.jsarandroid.model;

import java.util.List;

/**
 * Reply of search_boot: the exhibits whose title holds the keyword.
 */
public class SearchResultEntry extends GetMessageEntry {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String title;
        private String content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
