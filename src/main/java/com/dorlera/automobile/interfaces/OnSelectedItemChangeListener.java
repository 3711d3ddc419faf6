/*
 * Callback with no arguments; a listener has to read the new selection elsewhere.
 */
package com.dorlera.automobile.interfaces;

public interface OnSelectedItemChangeListener {
    /**
     * 选择的项发生变化
     */
    void selectedItemChanged();
}
