/*
 * Stand-in for the NetEase IM SDK: the callback every observe...() registration takes.
 */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {

    void onEvent(T t);
}
