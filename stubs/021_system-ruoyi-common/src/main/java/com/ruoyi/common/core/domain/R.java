/* Stand-in for the wider system's common core module: the result wrapper every service answers with. */
package com.ruoyi.common.core.domain;

public class R<T> {

    public static final int SUCCESS = 200;
    public static final int FAIL = 500;

    private int code;
    private String msg;
    private T data;

    public static <T> R<T> ok(T data) {
        return result(data, SUCCESS, null);
    }

    public static <T> R<T> fail(T data, String msg) {
        return result(data, FAIL, msg);
    }

    private static <T> R<T> result(T data, int code, String msg) {
        R<T> r = new R<>();
        r.setCode(code);
        r.setData(data);
        r.setMsg(msg);
        return r;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
