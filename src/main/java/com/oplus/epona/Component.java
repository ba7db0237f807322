package com.oplus.epona;

/**
 * A named unit that can be run directly in this process to answer a request.
 */
public interface Component {
    /**
     * 执行指定方法
     *
     * @param request 请求参数
     * @return Response
     */
    Response execute(Request request);

    /**
     * 执行指定方法并通过回调返回结果
     *
     * @param request  请求参数
     * @param callback 回调函数
     */
    default void executeAsync(Request request, Call.Callback callback) {
        callback.onReceive(execute(request));
    }

    String getName();
}
