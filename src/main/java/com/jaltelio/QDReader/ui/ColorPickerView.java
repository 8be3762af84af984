/*
 * Draws a fixed 200 by 250 picker: a hue ring around a center swatch that holds the current color,
 * and a brightness band below it. Dragging on the band or anywhere else in the view sets the
 * swatch color, and a press that starts and ends on the swatch reports that color to the callback.
 * onDraw and onTouchEvent share the swatch paint's color and the barNeedsUpdate flag. The flag
 * stops the band gradient from being rebuilt from a color that was picked on the band itself.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

final class ColorPickerView extends View
{
  private ColorChangeCallback callback;
  private int[] barColors;
  private Paint barPaint;
  /**
   * False only between a band touch and the next onDraw, which keeps the old gradient and then
   * sets it true again.
   */
  private boolean barNeedsUpdate;
  private Paint centerPaint;
  /**
   * During a swatch press, whether the finger is still over the swatch.
   */
  private boolean circleActive;
  // The hue ring: red, magenta, blue, cyan, green, yellow and back to red.
  private final int[] sweepColors = { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
  private boolean startedInCircle;
  private Paint ringPaint;

  ColorPickerView(Context paramContext, ColorChangeCallback paramColorChangeCallback, int paramInt)
  {
    super(paramContext);
    this.callback = paramColorChangeCallback;
    SweepGradient localSweepGradient = new SweepGradient(0.0F, 0.0F, this.sweepColors, null);
    this.ringPaint = new Paint(1);
    this.ringPaint.setShader(localSweepGradient);
    this.ringPaint.setStyle(Paint.Style.STROKE);
    this.ringPaint.setStrokeWidth(55.0F);
    this.centerPaint = new Paint(1);
    this.centerPaint.setColor(paramInt);
    this.centerPaint.setStrokeWidth(5.0F);
    // Band stops: opaque black, the starting color, white; onDraw refreshes the middle one.
    this.barColors = new int[] { -16777216, paramInt, -1 };
    this.barPaint = new Paint(1);
    this.barPaint.setStrokeWidth(10.0F);
    this.barNeedsUpdate = true;
  }

  public final int getColor()
  {
    return this.centerPaint.getColor();
  }

  public final void setColor(int paramInt)
  {
    this.centerPaint.setColor(paramInt);
    invalidate();
  }

  @Override
  protected final void onDraw(Canvas paramCanvas)
  {
    // Half the 55 stroke width off 100 gives 72.5, so the ring's outer edge meets the view's
    // half-width.
    float radius = 100.0F - this.ringPaint.getStrokeWidth() * 0.5F;
    paramCanvas.translate(100.0F, 100.0F);
    int color = this.centerPaint.getColor();
    if (this.barNeedsUpdate)
    {
      this.barColors[1] = color;
      this.barPaint.setShader(new LinearGradient(-100.0F, 0.0F, 100.0F, 0.0F, this.barColors, null, Shader.TileMode.CLAMP));
    }
    paramCanvas.drawOval(new RectF(-radius, -radius, radius, radius), this.ringPaint);
    paramCanvas.drawCircle(0.0F, 0.0F, 30.0F, this.centerPaint);
    paramCanvas.drawRect(new RectF(-100.0F, 150.0F, 100.0F, 110.0F), this.barPaint);
    if (this.startedInCircle)
    {
      // highlight ring around the center swatch while it is being pressed
      this.centerPaint.setStyle(Paint.Style.STROKE);
      if (this.circleActive)
        this.centerPaint.setAlpha(255);
      else
        this.centerPaint.setAlpha(128);
      // Radius 35 outline, full alpha while the finger stays on the swatch and half once it slides
      // off; setAlpha altered the color, hence the restore below.
      paramCanvas.drawCircle(0.0F, 0.0F, 30.0F + this.centerPaint.getStrokeWidth(), this.centerPaint);
      this.centerPaint.setStyle(Paint.Style.FILL);
      this.centerPaint.setColor(color);
    }
    this.barNeedsUpdate = true;
  }

  @Override
  protected final void onMeasure(int paramInt1, int paramInt2)
  {
    // Ignores the measure specs; height 250 covers the band, which ends 150 below the center at
    // 100.
    setMeasuredDimension(200, 250);
  }

  /**
   * Linear step from one channel value to another; lerp(0, 255, 0.5) gives 0 + round(127.5) = 128.
   */
  private static int lerp(int paramInt1, int paramInt2, float paramFloat)
  {
    return paramInt1 + Math.round((paramInt2 - paramInt1) * paramFloat);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    float dx = paramMotionEvent.getX() - 100.0F;
    float dy = paramMotionEvent.getY() - 100.0F;
    boolean inCircle;
    if (Math.sqrt(dx * dx + dy * dy) <= 30.0D)
      inCircle = true;
    else
      inCircle = false;
    switch (paramMotionEvent.getAction())
    {
    // Action 0 is a press, 2 a move, 1 a release.
    case 0:
      this.startedInCircle = inCircle;
      if (inCircle)
      {
        this.circleActive = true;
        invalidate();
        break;
      }
      // a press outside the center is handled like a move
    case 2:
      if (this.startedInCircle)
      {
        if (this.circleActive != inCircle)
        {
          this.circleActive = inCircle;
          invalidate();
        }
      }
      else if (!(dx < -100.0F) && !(dx > 100.0F))
      {
        if ((dy <= 150.0F) && (dy >= 110.0F))
        {
          // brightness bar: black -> current color -> white
          int startColor;
          int endColor;
          float fraction;
          // dx = -50 gives fraction 0.5 from black to the middle stop, and dx = 50 goes halfway
          // from it to white; the middle stop stays fixed while dragging along the band.
          if (dx < 0.0F)
          {
            startColor = this.barColors[0];
            endColor = this.barColors[1];
            fraction = (dx + 100.0F) / 100.0F;
          }
          else
          {
            startColor = this.barColors[1];
            endColor = this.barColors[2];
            fraction = dx / 100.0F;
          }
          int alpha = lerp(Color.alpha(startColor), Color.alpha(endColor), fraction);
          int red = lerp(Color.red(startColor), Color.red(endColor), fraction);
          int green = lerp(Color.green(startColor), Color.green(endColor), fraction);
          int blue = lerp(Color.blue(startColor), Color.blue(endColor), fraction);
          this.centerPaint.setColor(Color.argb(alpha, red, green, blue));
          this.barNeedsUpdate = false;
          invalidate();
        }
        else
        {
          // hue ring: map the angle to a position in the sweep colors
          float unit = (float)Math.atan2(dy, dx) / 6.283185F;
          if (unit < 0.0F)
            unit += 1.0F;
          Paint localPaint = this.centerPaint;
          int[] arrayOfInt = this.sweepColors;
          int color;
          if (unit <= 0.0F)
          {
            color = arrayOfInt[0];
          }
          else if (unit >= 1.0F)
          {
            color = arrayOfInt[(-1 + arrayOfInt.length)];
          }
          else
          {
            // Seven stops make six segments: straight below the center, unit 0.25 gives position
            // 1.5, index 1 and fraction 0.5, halfway between magenta and blue.
            float position = unit * (-1 + arrayOfInt.length);
            int index = (int)position;
            float fraction = position - index;
            int fromColor = arrayOfInt[index];
            int toColor = arrayOfInt[(index + 1)];
            color = Color.argb(lerp(Color.alpha(fromColor), Color.alpha(toColor), fraction),
                lerp(Color.red(fromColor), Color.red(toColor), fraction),
                lerp(Color.green(fromColor), Color.green(toColor), fraction),
                lerp(Color.blue(fromColor), Color.blue(toColor), fraction));
          }
          localPaint.setColor(color);
          invalidate();
        }
      }
      break;
    case 1:
      if (this.startedInCircle)
      {
        if (inCircle)
          this.callback.onColorChanged(this.centerPaint.getColor());
        this.startedInCircle = false;
        invalidate();
      }
      break;
    default:
      break;
    }
    // Returning true keeps the gesture's move and release events coming here.
    return true;
  }
}
