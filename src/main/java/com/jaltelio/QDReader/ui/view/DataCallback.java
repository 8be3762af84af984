/*
 * Empty marker interface with no methods to implement.
 */
package com.jaltelio.QDReader.ui.view;

public interface DataCallback
{
}
