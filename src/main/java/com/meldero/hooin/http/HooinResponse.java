/*
 * Holds the JSON envelope of a single-object reply: a success flag, a payload of type T, and an
 * error object with a numeric code and a message. success and error have no setters here, so
 * outside code reads them but cannot replace them.
 */
package com.meldero.hooin.http;

/**
 * 单个对象的响应体
 *
 * success : true
 * data : {}
 * error : {"code":20120,"message":"..."}
 */
public class HooinResponse<T> {

    private boolean success;
    private T data;
    private ErrorBean error;

    public HooinResponse() {
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public ErrorBean getError() {
        return error;
    }

    /**
     * Error part of a reply. code can only be read, while message can be replaced through its
     * setter.
     */
    public static class ErrorBean {
        /**
         * code : 20120
         * message : ...
         */

        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
