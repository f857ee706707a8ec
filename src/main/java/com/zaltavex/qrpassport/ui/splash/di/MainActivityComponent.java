package com.zaltavex.qrpassport.ui.splash.di;

import com.zaltavex.qrpassport.ui.splash.MainActivity;

public interface MainActivityComponent extends d.c.b_2<MainActivity> {
    /**
     * It is typed to MainActivity, so it serves only that activity.
     */
    abstract class Builder extends d.c.b_2.a_2<MainActivity> {
    }
}
