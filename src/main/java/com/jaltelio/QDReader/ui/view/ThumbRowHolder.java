/*
 * Keeps a row's cells by column index, null for empty columns.
 */
package com.jaltelio.QDReader.ui.view;

final class ThumbRowHolder
{
  public BookThumbView[] items;
}
