/*
 * Tab callbacks: one for selection, one for scrolling, each with an index.
 */
package com.jaltelio.QDReader.ui.view;

public abstract interface OnTabChangeListener
{
  public abstract void onTabSelected(int paramInt);

  public abstract void onTabScrolled(int paramInt);
}
