/*
 * Carries a list of history items in data, on top of the state and message from GetMessageEntry.
 * Both history replies share this one shape.
 */
package jsvr.a1uu.com.jsarandroid.model;

import java.util.List;

/**
 * Reply of my_push (push history) and my_history (browsing history): a page of entries.
 */
public class PushHistoryEntry extends GetMessageEntry {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        /**
         * The time is kept as a string and nothing here parses it.
         */
        private String addtime;
        private String content;
        private String type_name;

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getContent() {
            return content;
        }

        public String getType_name() {
            return type_name;
        }
    }
}
