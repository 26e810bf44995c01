/*
 * Implemented by views told of a PercentageViewBehavior's percentage change.
 */
package org.ellenex.shengxi.wedgit.behaver;

public interface PercentageChildView {

    void onPercentageBehaviorChange(PercentageViewBehavior percentageViewBehavior, float percentage);
}
