package com.meldero.hooin.http.response_bean;

import java.util.List;

/**
 * Ads of one position: total 0 means no banner.
 */
public class AdInfo {

    /**
     * total : 1
     * items : [{"image_url":"http://url_of_image","type":"link","value":"http://url"}]
     */

    private int total;
    private List<ItemsBean> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * type is "link" (value is a URL) or "envelope" (value is an envelope id).
     */
    public static class ItemsBean {

        /**
         * image_url : http://url_of_image
         * type : link
         * value : http://url
         */

        private String image_url;
        private String type;
        private String value;

        public String getImage_url() {
            return image_url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

    }

}
