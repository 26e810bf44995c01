/*
 * Reports upload completion with a URL string, or failure without details.
 */
package org.ellenex.shengxi.core.http;

public interface UpLoadListener {
    public void upfinish(String url);

    public void fail();
}
