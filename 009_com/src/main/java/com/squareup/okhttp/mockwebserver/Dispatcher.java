package com.squareup.okhttp.mockwebserver;

/**
 * 处理客户端请求并提供响应。
 */
public abstract class Dispatcher {

    /**
     * 返回对收到的请求的响应
     *
     * @param request 客户端发出的请求.
     * @return 要发送回客户端的响应.
     * @throws InterruptedException if interrupted while waiting for the response to be returned.
     */
    public abstract MockResponse dispatch(RecordedRequest request) throws InterruptedException;

    /**
     * 默认返回一个保持连接打开 ({@link SocketPolicy#KEEP_OPEN}) 的响应。
     */
    public MockResponse peek() {
        // Returning a fresh response on every call means callers can change it without affecting
        // later peeks; the default keeps the connection open.
        return new MockResponse().setSocketPolicy(SocketPolicy.KEEP_OPEN);
    }
}
