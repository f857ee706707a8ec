/*
 * Fills a table once, at class load, from sign-in result ordinals to case numbers 1 to 3, so
 * switches stay correct if the enum's constants are reordered.
 */
package com.zaltavex.qrpassport.ui.scan;

import com.zaltavex.qrpassport.ui.auth.AuthController;

// Maps auth status ordinals to the case labels used when switching on them.
public final class AuthStateSwitchMap {
  /**
   * Sized to every constant; any constant not set below stays 0 and matches no case.
   */
  public static final int[] $SwitchMap$com$zaltavex$qrpassport$ui$auth$AuthResult$Status = new int[AuthController.SignInResult.values().length];

  static {
    $SwitchMap$com$zaltavex$qrpassport$ui$auth$AuthResult$Status[AuthController.SignInResult.AUTHORIZED.ordinal()] = 1;
    $SwitchMap$com$zaltavex$qrpassport$ui$auth$AuthResult$Status[AuthController.SignInResult.FAILED.ordinal()] = 2;
    $SwitchMap$com$zaltavex$qrpassport$ui$auth$AuthResult$Status[AuthController.SignInResult.MULTI_SITE.ordinal()] = 3;
  }
}
