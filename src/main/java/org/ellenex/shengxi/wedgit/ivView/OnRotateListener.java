package org.ellenex.shengxi.wedgit.ivView;

/**
 * Package-private, so only classes in this package can implement it.
 */
interface OnRotateListener {
    /**
     * image view on rotate callback
     *
     * @param degrees on rotate degrees
     * @param focusX  rotate x coordinate
     * @param focusY  rotate y coordinate
     */
    void onRotate(float degrees, float focusX, float focusY);
}
