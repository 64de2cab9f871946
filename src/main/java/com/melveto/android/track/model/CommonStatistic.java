/*
 * Holds one generic tracking event made of an event id, a uuid, a params string and a timestamp,
 * all fixed at construction. The nested View subclass builds a page-visit event with the id
 * "page_view", whose params JsonUtils produces from a small wrapper holding only the page id.
 */
package com.melveto.android.track.model;

import com.melveto.android.utils.JsonUtils;

/**
 * @Description 通用统计
 */

public class CommonStatistic {

    private String eventId;
    private String uuid;
    private String params;
    private long timestamp;

    public CommonStatistic(String eventId, String uuid, String params, long timestamp) {
        this.eventId = eventId;
        this.uuid = uuid;
        this.params = params;
        this.timestamp = timestamp;
    }

    public static class View extends CommonStatistic {

        public View(String uuid, int pageId, long timestamp) {
            super("page_view", uuid, JsonUtils.toJson(new ViewPageId(pageId)), timestamp);
        }

        static class ViewPageId {

            private int pageId;

            public ViewPageId(int pageId) {
                this.pageId = pageId;
            }
        }
    }
}
