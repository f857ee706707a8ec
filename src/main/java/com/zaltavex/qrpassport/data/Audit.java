/*
 * Immutable value object that pairs a settings snapshot with an id, a creation time, a user email
 * and an integer type title. Equality, hashing and text output all cover the same five fields.
 */
package com.zaltavex.qrpassport.data;

import com.zaltavex.qrpassport.settings.SettingsStore.SettingsSnapshot;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Audit entry stored in the audit table: the settings state together with the user and type title.
 */
public final class Audit {
   private final SettingsSnapshot settingsState;
   private final int id;
   private final long created;
   private final String userEmail;
   private final int typeTitle;

   /**
    * Both object arguments are checked first, so a null snapshot or email throws before any field
    * is set.
    */
   public Audit(SettingsSnapshot settingsState, int id, long created, String userEmail, int typeTitle) {
      super();
      Intrinsics.checkParameterIsNotNull(settingsState, "settingsState");
      Intrinsics.checkParameterIsNotNull(userEmail, "userEmail");
      this.settingsState = settingsState;
      this.id = id;
      this.created = created;
      this.userEmail = userEmail;
      this.typeTitle = typeTitle;
   }

   // Default-argument constructor: bit 1 defaults id to the settings state's hash code.
   public Audit(SettingsSnapshot settingsState, int id, long created, String userEmail, int typeTitle, int defaults, DefaultConstructorMarker marker) {
      // Only the 2 bit of the defaults mask matters here. For example, defaults = 2 ignores the
      // passed id and uses settingsState.hashCode(), while defaults = 0 keeps the given id.
      this(settingsState, (defaults & 2) != 0 ? settingsState.hashCode() : id, created, userEmail, typeTitle);
   }

   public final long getCreated() {
      return this.created;
   }

   public final int getId() {
      return this.id;
   }

   public final SettingsSnapshot getSettingsState() {
      return this.settingsState;
   }

   public final int getTypeTitle() {
      return this.typeTitle;
   }

   public final String getUserEmail() {
      return this.userEmail;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof Audit) {
            Audit audit = (Audit)other;
            // Equal only when all five fields match. The snapshot and email are compared with
            // equals and the numbers with ==, so equal objects also produce equal hashCode
            // results.
            if (Intrinsics.areEqual(this.settingsState, audit.settingsState) && this.id == audit.id && this.created == audit.created && Intrinsics.areEqual(this.userEmail, audit.userEmail) && this.typeTitle == audit.typeTitle) {
               return true;
            }

            return false;
         }

         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      SettingsSnapshot state = this.settingsState;
      // Folds the fields in the order settingsState, id, created, userEmail, typeTitle,
      // multiplying the running result by 31 before adding each one. It uses the same fields that
      // equals compares.
      int result = (state != null ? state.hashCode() : 0) * 31 + this.id;
      long createdValue = this.created;
      // Folds the 64-bit time into 32 bits by XOR-ing its high half into its low half. For created
      // = 4294967301 (2^32 + 5) this gives (2^32 + 5) ^ 1 = 2^32 + 4, which casts to 4.
      int partHash = (int)(createdValue ^ createdValue >>> 32);
      String email = this.userEmail;
      result = result * 31 + partHash;
      partHash = 0;
      if (email != null) {
         partHash = email.hashCode();
      }

      return (result * 31 + partHash) * 31 + this.typeTitle;
   }

   public String toString() {
      return "Audit(settingsState=" + this.settingsState + ", id=" + this.id + ", created=" + this.created + ", userEmail=" + this.userEmail + ", typeTitle=" + this.typeTitle + ")";
   }
}
