/*
 * Declares no methods, so an implementer gains only this type.
 */
package org.ellenex.shengxi.observer;

public interface IProgressObserver {
}
