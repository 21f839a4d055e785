package com.renvania.base.net

/**
 * Answer of one NetService call, delivered on the main thread while [isAlive] is true.
 * [onSuccess] gets the next page number, the reply's data and a load state ([NetService.STATE_CONTENT]
 * or [NetService.STATE_EMPTY]); [onError] gets the message and the server's code ([NetService.NET_ERROR]
 * when the server was not reached).
 */
interface Callback<T> {

    fun onSuccess(code: Int, bean: T, extra: Int)

    fun onError(msg: String, throwable: Throwable, code: Int)

    fun isAlive(): Boolean = true

    /** Called after [onSuccess] when a list reply is empty: there is no further page. */
    fun noMore() {}

    fun onGetRuleSuccess(rule: String, code: Int) {}
}
