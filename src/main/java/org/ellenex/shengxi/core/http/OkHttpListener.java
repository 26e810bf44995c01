/*
 * Receives a request's exception, typed result, or BaseRespData state error.
 */
package org.ellenex.shengxi.core.http;

import org.ellenex.shengxi.model.BaseRespData;

public interface OkHttpListener<T> {
        void onFailed(Exception e);
        void onSuccess(T obj);
        void onStateError(BaseRespData obj);
    }
