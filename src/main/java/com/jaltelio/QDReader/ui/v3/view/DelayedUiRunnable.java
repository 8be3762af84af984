/*
 * Background task that sleeps 100 ms and then posts a SetBitmapRunnable carrying the stored
 * position to the UI thread of the activity reached through the SpinnerSelectionListener's outer
 * object.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class DelayedUiRunnable implements Runnable
{
  final SpinnerSelectionListener host;
  private final int position;

  DelayedUiRunnable(SpinnerSelectionListener host, int position)
  {
    this.host = host;
    this.position = position;
  }

  @Override
  public final void run()
  {
    try
    {
      Thread.sleep(100L);
    }
    catch (InterruptedException e)
    {
      // An interrupt is only logged, and the post to the UI thread still happens.
      e.printStackTrace();
    }
    SpinnerSelectionListener.getOuter(this.host).activity.runOnUiThread(new SetBitmapRunnable(this, this.position));
  }
}
