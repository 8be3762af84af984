/*
 * Single-method callback; implementers supply onComplete, taking no arguments and returning
 * nothing.
 */
package com.jaltelio.QDReader.ui;

public abstract interface CompletionCallback
{
  public abstract void onComplete();
}
