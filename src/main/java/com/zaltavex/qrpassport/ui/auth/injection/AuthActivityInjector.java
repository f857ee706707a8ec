package com.zaltavex.qrpassport.ui.auth.injection;

import com.zaltavex.qrpassport.ui.auth.AuthActivity;

import d.c.b_2;

/**
 * Injector contract specialised to AuthActivity; Builder carries the same type binding.
 */
public interface AuthActivityInjector extends b_2<AuthActivity> {

  abstract class Builder extends b_2.a_2<AuthActivity> {

  }
}
