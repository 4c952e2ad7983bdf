/*
 * Returns true within 500 ms of the last false-returning call; only false returns reset the stored
 * time.
 */
package com.hw.hwapp.hwled;

public final class ClickThrottle
  {
  private static long lastClickTime = 0L;

  // 判断式双击，单击
  public static boolean isDoubleClick()
    {
    long currentTime = System.currentTimeMillis();
    long timeD = currentTime - lastClickTime;
    if (timeD > 500L)
      {
      lastClickTime = currentTime;
      return false;
      }
    return true;
    }
  }
