package com.dravalia.net.domain;

/**
 * The backend's answer: code 1 is success, msg its text, data the payload.
 */
public class ResultInfo<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
