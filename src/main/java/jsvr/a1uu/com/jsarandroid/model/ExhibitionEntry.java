/*
 * Carries one exhibit. The state and message come from GetMessageEntry, and the exhibit itself is
 * in data, read only through getters.
 */
package jsvr.a1uu.com.jsarandroid.model;

/**
 * Reply of boot_detail: one exhibit.
 */
public class ExhibitionEntry extends GetMessageEntry {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * There are no setters: the fields are filled from outside and only read here.
     */
    public static class DataBean {

        private String title;
        private String content;
        private String catname;
        private String banner_url;
        private String create_time;
        /**
         * A string, not a number; any caller that counts with it must parse it.
         */
        private String counts;
        private String video_url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCatname() {
            return catname;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCounts() {
            return counts;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
