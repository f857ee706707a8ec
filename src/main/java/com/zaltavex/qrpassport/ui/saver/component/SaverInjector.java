package com.zaltavex.qrpassport.ui.saver.component;

import com.zaltavex.qrpassport.ui.saver.SaverActivity;

import d.c.b_2;

/**
 * Injection binding for SaverActivity, with its Factory.
 */
public interface SaverInjector extends b_2<SaverActivity> {
  public abstract static class Factory extends b_2.a_2<SaverActivity> {
  }
}
