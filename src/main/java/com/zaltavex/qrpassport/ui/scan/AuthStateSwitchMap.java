package com.zaltavex.qrpassport.ui.scan;

import com.zaltavex.qrpassport.ui.auth.AuthResult;

// Maps auth status ordinals to the case labels used when switching on them.
public final class AuthStateSwitchMap {
  /**
   * Sized by the enum so every ordinal has a slot.
   */
  public static final int[] $SwitchMap$com$zaltavex$qrpassport$ui$auth$AuthResult$Status = new int[AuthResult.Status.values().length];

  static {
    // Statuses not listed keep 0, which matches no case label.
    $SwitchMap$com$zaltavex$qrpassport$ui$auth$AuthResult$Status[AuthResult.Status.AUTHORIZED.ordinal()] = 1;
    $SwitchMap$com$zaltavex$qrpassport$ui$auth$AuthResult$Status[AuthResult.Status.FAILED.ordinal()] = 2;
    $SwitchMap$com$zaltavex$qrpassport$ui$auth$AuthResult$Status[AuthResult.Status.MULTI_SITE.ordinal()] = 3;
  }
}
