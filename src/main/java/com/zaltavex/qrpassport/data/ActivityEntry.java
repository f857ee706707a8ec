/*
 * An immutable value for one activity-log row: an id, a creation time, an application type,
 * optional user details, a header and an optional file path. The first constructor checks the two
 * required references. The second resolves default arguments from a bitmask and then delegates to
 * the first. equals, hashCode and toString all walk the eight fields in one order, so equal
 * entries always hash alike.
 */
package com.zaltavex.qrpassport.data;

import com.zaltavex.qrpassport.ui.home.HomeController.ApplicationType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Activity entry stored in the activity table.
 *
 * userEmail, userName, profileImage and fileLocation are optional.
 */
public final class ActivityEntry {
   /**
    * Row id. It is 0 when the default-argument constructor is told to default it.
    */
   private final long id;
   private final long created;
   private final ApplicationType type;
   private final String userEmail;
   private final String userName;
   private final String profileImage;
   private final String header;
   private final String fileLocation;

   /**
    * A null type or header throws at construction. The other four strings may be null.
    */
   public ActivityEntry(long id, long created, ApplicationType type, String userEmail, String userName, String profileImage, String header, String fileLocation) {
      super();
      // A null here throws before any field is assigned, so no partly built entry is ever
      // returned.
      Intrinsics.checkParameterIsNotNull(type, "type");
      Intrinsics.checkParameterIsNotNull(header, "header");
      this.id = id;
      this.created = created;
      this.type = type;
      this.userEmail = userEmail;
      this.userName = userName;
      this.profileImage = profileImage;
      this.header = header;
      this.fileLocation = fileLocation;
   }

   // Default-argument constructor: bit 0 defaults id to 0, bit 7 defaults fileLocation to null.
   public ActivityEntry(long id, long created, ApplicationType type, String userEmail, String userName, String profileImage, String header, String fileLocation, int defaults, DefaultConstructorMarker marker) {
      // Other bits are ignored. For example, defaults = 129 (bits 0 and 7) gives id 0 and a null
      // fileLocation, and keeps every other argument.
      this((defaults & 1) != 0 ? 0L : id, created, type, userEmail, userName, profileImage, header, (defaults & 128) != 0 ? null : fileLocation);
   }

   public final long getCreated() {
      return this.created;
   }

   public final String getFileLocation() {
      return this.fileLocation;
   }

   public final String getHeader() {
      return this.header;
   }

   public final long getId() {
      return this.id;
   }

   public final String getProfileImage() {
      return this.profileImage;
   }

   public final ApplicationType getType() {
      return this.type;
   }

   public final String getUserEmail() {
      return this.userEmail;
   }

   public final String getUserName() {
      return this.userName;
   }

   public boolean equals(Object other) {
      // The same reference returns true at once, without comparing any fields.
      if (this != other) {
         // Any other class, and null, fails instanceof and falls through to false.
         if (other instanceof ActivityEntry) {
            // areEqual treats two nulls as equal, so entries whose optional strings are both null
            // still match.
            ActivityEntry activity = (ActivityEntry)other;
            // All eight fields count, id included, so two entries that differ only in id are not
            // equal.
            if (this.id == activity.id && this.created == activity.created && Intrinsics.areEqual(this.type, activity.type) && Intrinsics.areEqual(this.userEmail, activity.userEmail) && Intrinsics.areEqual(this.userName, activity.userName) && Intrinsics.areEqual(this.profileImage, activity.profileImage) && Intrinsics.areEqual(this.header, activity.header) && Intrinsics.areEqual(this.fileLocation, activity.fileLocation)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      long idValue = this.id;
      // The long is folded by XOR of its two 32-bit halves. For example, id 4294967297 (high half
      // 1, low half 1) gives 0.
      int result = (int)(idValue ^ idValue >>> 32);
      long createdValue = this.created;
      // created is folded the same way. For example, id 1 and created 5 give result = 1 * 31 + 5 =
      // 36 at this point.
      result = result * 31 + (int)(createdValue ^ createdValue >>> 32);
      ApplicationType typeValue = this.type;
      // Fields are combined with multiplier 31 in the same order that equals compares them.
      result = result * 31 + (typeValue != null ? typeValue.hashCode() : 0);
      // A null optional string adds 0. This matches equals, where two nulls count as equal.
      String text = this.userEmail;
      result = result * 31 + (text != null ? text.hashCode() : 0);
      text = this.userName;
      result = result * 31 + (text != null ? text.hashCode() : 0);
      text = this.profileImage;
      result = result * 31 + (text != null ? text.hashCode() : 0);
      text = this.header;
      result = result * 31 + (text != null ? text.hashCode() : 0);
      text = this.fileLocation;
      result = result * 31 + (text != null ? text.hashCode() : 0);
      // The multiplications wrap silently on int overflow. Only agreement with equals matters for
      // the result.
      return result;
   }

   public String toString() {
      // Printed as "Activity(...)", not with the class name.
      return "Activity(id=" + this.id + ", created=" + this.created + ", type=" + this.type + ", userEmail=" + this.userEmail + ", userName=" + this.userName + ", profileImage=" + this.profileImage + ", header=" + this.header + ", fileLocation=" + this.fileLocation + ")";
   }
}
