/*
 * Callback contract for reporting a boolean status, alone or with a QuickAdapter.
 */
package org.ellenex.shengxi.observer;

import org.ellenex.shengxi.core.adapter.QuickAdapter;

public interface ObseverUPdate {

    void changeStatue(boolean status);

    void notifyParent(QuickAdapter adapter, boolean status);
}
