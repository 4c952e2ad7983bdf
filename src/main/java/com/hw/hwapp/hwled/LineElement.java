/*
 * Base for an element drawn on a line of the current screen. It holds the application, the line,
 * the text resources and the screen captured by init, plus start and end points from setPoints.
 * mapPoint, isSelected and toBytes return overridable defaults: the same point, false and null.
 */
package com.hw.hwapp.hwled;

import android.graphics.Point;

import com.hw.hwapp.hwled.application.LedApplication;

public class LineElement
{
  protected LedApplication app;
  protected STRU_LINE line;
  protected FontRegistry config;
  protected STRU_SCREEN screen;
  protected Point endPoint;
  protected Point origin = new Point();
  protected Point startPoint;
  protected boolean flipped;

  public Point mapPoint(Point point)
  {
    return point;
  }

  /**
   * Copies both points, so later changes to the caller's Point objects do not move the element.
   */
  public final void setPoints(Point end, Point start, boolean flipped)
  {
    this.endPoint = new Point(end.x, end.y);
    this.startPoint = new Point(start.x, start.y);
    this.flipped = flipped;
  }

  public void init(LedApplication application, STRU_LINE line)
  {
    this.app = application;
    // Captured once, so a later change of current screen does not reach this element.
    this.screen = application.ledData.currentState.currentScreen;
    this.config = application.textResources;
    this.line = line;
  }

  public boolean isSelected()
  {
    return false;
  }

  public byte[] toBytes(boolean flag)
  {
    return null;
  }

  /**
   * startPoint and endPoint stay null until setPoints runs, so these getters need that call first.
   */
  public final int getStartX()
  {
    return this.startPoint.x;
  }

  public final int getStartY()
  {
    return this.startPoint.y;
  }

  public final int getEndX()
  {
    return this.endPoint.x;
  }

  public final int getEndY()
  {
    return this.endPoint.y;
  }
}
