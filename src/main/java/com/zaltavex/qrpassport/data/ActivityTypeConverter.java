package com.zaltavex.qrpassport.data;

import com.zaltavex.qrpassport.ui.home.HomeController.ApplicationType;

import kotlin.jvm.internal.Intrinsics;

/**
 * Converts between an ApplicationType and its text label.
 */
public final class ActivityTypeConverter {

   /**
    * Maps a label to its type; unrecognized labels map to VERIFY.
    */
   public final ApplicationType toActivityType(String type) {
      // A null label throws rather than falling back to VERIFY.
      Intrinsics.checkParameterIsNotNull(type, "type");

      // Case values are the String hash codes of the labels. The equals call in each case is still
      // needed, because different strings can share a hash.
      switch(type.hashCode()) {
      case -1990121842:
         if (type.equals("Voucher")) {
            return ApplicationType.VOUCHER;
         }
         break;
      case -339671309:
         // "Verify Only" reaches VERIFY through the default return below.
         type.equals("Verify Only");
         break;
      case 2044092737:
         if (type.equals("Timeclock")) {
            return ApplicationType.TIMECLOCK;
         }
      }

      return ApplicationType.VERIFY;
   }

   /**
    * Returns the label of the type.
    */
   public final String toLabel(ApplicationType type) {
      Intrinsics.checkParameterIsNotNull(type, "type");
      return type.getLabel();
   }


}
