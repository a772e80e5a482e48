/*
 * Interface with no methods, taken by the kiosk adapter's constructor.
 */
package com.velrotor.reader.ui.kioskcontent;

public interface OnListCollapsedListener {
}
