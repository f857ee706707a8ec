/*
 * Two tables that translate a SignInResult's ordinal into a switch case number, each assigning the
 * cases in a different order.
 */
package com.zaltavex.qrpassport.ui.auth;

/**
 * Ordinal lookup tables for switching over AuthController.SignInResult values.
 */

public final class AuthStatusSwitchMap {
    /**
     * Sized by values().length and indexed by ordinal: MULTI_SITE maps to 1, AUTHORIZED to 2,
     * FAILED to 3. An enum value with no entry here would read 0.
     */
    public static final int[] $SwitchMap$com$zaltavex$qrpassport$ui$auth$AuthController$SignInResult = new int[AuthController.SignInResult.values().length];
    public static final int[] $SwitchMap$com$zaltavex$qrpassport$ui$auth$AuthController$SignInResult$;

    static {
        $SwitchMap$com$zaltavex$qrpassport$ui$auth$AuthController$SignInResult[AuthController.SignInResult.MULTI_SITE.ordinal()] = 1;
        $SwitchMap$com$zaltavex$qrpassport$ui$auth$AuthController$SignInResult[AuthController.SignInResult.AUTHORIZED.ordinal()] = 2;
        $SwitchMap$com$zaltavex$qrpassport$ui$auth$AuthController$SignInResult[AuthController.SignInResult.FAILED.ordinal()] = 3;
        // Second ordering: AUTHORIZED 1, FAILED 2, MULTI_SITE 3, so the same enum value gets
        // different numbers in the two tables.
        $SwitchMap$com$zaltavex$qrpassport$ui$auth$AuthController$SignInResult$ = new int[AuthController.SignInResult.values().length];
        $SwitchMap$com$zaltavex$qrpassport$ui$auth$AuthController$SignInResult$[AuthController.SignInResult.AUTHORIZED.ordinal()] = 1;
        $SwitchMap$com$zaltavex$qrpassport$ui$auth$AuthController$SignInResult$[AuthController.SignInResult.FAILED.ordinal()] = 2;
        $SwitchMap$com$zaltavex$qrpassport$ui$auth$AuthController$SignInResult$[AuthController.SignInResult.MULTI_SITE.ordinal()] = 3;
    }
}
