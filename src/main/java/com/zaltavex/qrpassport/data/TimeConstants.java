/*
 * Holds the length of one day in milliseconds as a double and exposes it through a static getter.
 */
package com.zaltavex.qrpassport.data;

public final class TimeConstants {
   // Milliseconds in one day.
   private static final double MILLIS_PER_DAY;

   static {
      // 24 × 60 × 60 × 1000 = 86,400,000.
      MILLIS_PER_DAY = 8.64E7;
   }

   public static final double getMillisPerDay() {
      return MILLIS_PER_DAY;
   }
}
