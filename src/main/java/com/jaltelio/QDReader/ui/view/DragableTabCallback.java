/*
 * Marker interface with no methods for implementers to supply.
 */
package com.jaltelio.QDReader.ui.view;

public abstract interface DragableTabCallback
{
}
