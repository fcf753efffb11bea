/*
 * Specializes the single-object reply for lists: data becomes a DataBean with a total count and a
 * list of T.
 */
package com.meldero.hooin.http;

import java.util.List;

/**
 * 分页列表的响应体
 *
 * success : true
 * data : {"total":0,"items":[]}
 * error : {"code":0,"message":"..."}
 */
public class HooinResponseArray<T> extends HooinResponse<HooinResponseArray.DataBean<T>> {

    public HooinResponseArray() {
    }

    /**
     * getData().getItems() reaches the list. total is a separate number and is not computed from
     * the list size.
     */
    public static class DataBean<T> {
        /**
         * total : 0
         * items : []
         */

        private int total;
        private List<T> items;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<T> getItems() {
            return items;
        }

        public void setItems(List<T> items) {
            this.items = items;
        }
    }
}
