/*
 * Splash screen that starts the version check as soon as it is created and then leaves. It goes to
 * HomeActivity when authorized, to AuthActivity when not, or to an error dialog whose OK button
 * closes the screen.
 */
package com.zaltavex.qrpassport.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltavex.qrpassport.ui.auth.AuthActivity;
import com.zaltavex.qrpassport.ui.home.HomeActivity;

import kotlin.Unit;

public final class MainActivity extends AppCompatActivity {

    private final String tag;
    
    public AuthController controller;

    public MainActivity() {
        tag = "MainActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection fills controller, so it has to happen before checkVersion is called below.
        dagger.android.AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        controller.checkVersion(() -> {
            startActivity(new Intent(MainActivity.this, HomeActivity.class));
            // finish() drops the splash screen, so Back does not return to it.
            finish();
            return Unit.INSTANCE;
        }, () -> {
            Log.d(tag, "Not auth, show login");
            startActivity(new Intent(MainActivity.this, AuthActivity.class));
            finish();
            return Unit.INSTANCE;
        }, response -> {
            if (response != null) {
                // A non-null response arrives only for the "Invalid params" error, so this chain
                // finds a message and the dialog shows that server text.
                String message = response.getError().get("message").getAsString();
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(message, "it.error[\"message\"].asString");
                org.jetbrains.anko.AndroidDialogsKt.alert(MainActivity.this, message, "Error", builder -> {
                    builder.positiveButton(android.R.string.ok, it -> {
                        finish();
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                }).show();
            } else {
                org.jetbrains.anko.AndroidDialogsKt.alert(MainActivity.this, "An error occurred, please try again", "Error", builder -> {
                    builder.positiveButton(android.R.string.ok, it -> {
                        finish();
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                }).show();
                // This branch runs only when response is null, so it only ever logs "null".
                Log.e(tag, String.valueOf(response));
            }

            return Unit.INSTANCE;
        });
    }

}
