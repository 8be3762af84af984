/*
 * Single-method callback; implementers supply onDone, taking no arguments and returning nothing.
 */
package com.jaltelio.QDReader.ui;

public abstract interface SimpleCallback
{
  public abstract void onDone();
}
