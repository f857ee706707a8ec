package com.zaltavex.qrpassport.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.d_2;

import com.zaltavex.qrpassport.ui.auth.AuthActivity;
import com.zaltavex.qrpassport.ui.home.HomeActivity;

import g.g_2;

public final class MainActivity extends d_2 {

    private final String tag;
    
    public AuthController controller;

    public MainActivity() {
        tag = "MainActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The controller field is read just below and must already be set by this point.
        d.c.a_2.a(this);
        super.onCreate(savedInstanceState);
        // There are three outcomes. An active session with a stored secret opens Home, a missing
        // secret opens Auth, and a failure shows a dialog. Every path ends this activity.
        controller.checkVersion(() -> {
            startActivity(new Intent(MainActivity.this, HomeActivity.class));
            finish();
            return g_2.a;
        }, () -> {
            Log.d(tag, "Not auth, show login");
            startActivity(new Intent(MainActivity.this, AuthActivity.class));
            finish();
            return g_2.a;
        }, response -> {
            // The response is only non-null when the server reported invalid parameters. In that
            // case its error message is shown as is.
            if (response != null) {
                String message = response.getError().a("message").f();
                g.j.b.d_2.a(message, "it.error[\"message\"].asString");
                k.a.a.c_2.a(MainActivity.this, message, "Error", builder -> {
                    builder.a(android.R.string.ok, it -> {
                        finish();
                        return g_2.a;
                    });
                    return g_2.a;
                }).k();
            } else {
                k.a.a.c_2.a(MainActivity.this, "An error occurred, please try again", "Error", builder -> {
                    builder.a(android.R.string.ok, it -> {
                        finish();
                        return g_2.a;
                    });
                    return g_2.a;
                }).k();
                Log.e(tag, String.valueOf(response));
            }

            return g_2.a;
        });
    }

}
