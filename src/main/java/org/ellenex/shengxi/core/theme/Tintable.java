/*
 * Single no-argument tint() hook whose effect each implementer defines.
 */
package org.ellenex.shengxi.core.theme;

public interface Tintable {
    void tint();
}
