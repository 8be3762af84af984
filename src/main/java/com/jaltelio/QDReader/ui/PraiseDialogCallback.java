/*
 * Callback pair; implementers supply no-argument onCancel and onOk methods.
 */
package com.jaltelio.QDReader.ui;

public abstract interface PraiseDialogCallback
{
  public abstract void onCancel();

  public abstract void onOk();
}
