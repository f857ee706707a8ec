package com.zaltavex.qrpassport.ui.auth;

import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import androidx.lifecycle.o;

import c.b.c.i_2;
import c.b.c.l_2;

import com.zaltavex.qrpassport.api.models.JsonRPCResponse;
import com.zaltavex.qrpassport.repository.LogRepository;
import com.zaltavex.qrpassport.repository.UserRepository;
import com.zaltavex.qrpassport.repository.result.Resource;
import com.zaltavex.qrpassport.repository.result.Status;
import com.zaltavex.qrpassport.ui.home.HomeController;

import g.g_2;
import g.j.a.a_2;
import g.j.a.c_2;
import g.j.b.d_2;

/**
 * Checks the credentials locally, then signs in through UserRepository. Every outcome goes to
 * complete as a SignInResult. For MULTI_SITE the sites collection goes along too.
 */
public class AuthController {

    public enum SignInResult {
        AUTHORIZED,
        MULTI_SITE,
        FAILED
    }

    private final UserRepository authRepository;

    private final LogRepository loggingRepository;

    private final String tag;

    public AuthController(UserRepository authRepository, LogRepository loggingRepository) {
        d_2.b(authRepository, "authRepository");
        d_2.b(loggingRepository, "loggingRepository");

        this.authRepository = authRepository;
        this.loggingRepository = loggingRepository;

        this.tag = "AuthController";
    }

    /**
     * Both invalid callbacks can fire in one call. If either check fails, complete gets FAILED and
     * no request is made.
     */
    public void signIn(
        String email,
        String password,
        a_2<g_2> emailInvalid,
        a_2<g_2> passwordInvalid,
        c_2<? super SignInResult, ? super i_2, g_2> complete
    ) {
        d_2.b(email, "email");
        d_2.b(password, "password");
        d_2.b(emailInvalid, "emailInvalid");
        d_2.b(passwordInvalid, "passwordInvalid");
        d_2.b(complete, "complete");

        // Both checks run before branching, so the caller learns about an invalid email and an
        // invalid password together.
        boolean isEmailValid = this.isValidEmail(email);

        if (!isEmailValid)
            emailInvalid.a();

        boolean isPasswordValid = this.isValidPassword(password);

        if (!isPasswordValid)
            passwordInvalid.a();

        if (isEmailValid && isPasswordValid) {
            // The three checks in this callback are independent. One resource can therefore reach
            // complete more than once, for example an ERROR resource whose data also has an error.
            this.authRepository.login(email, password).a(new o<Resource<JsonRPCResponse>>() {
                @Override
                public final void a(Resource<JsonRPCResponse> resource) {
                    // Logs the whole Resource, including its message and data.
                    Log.d(AuthController.getTag(AuthController.this), (resource).toString());

                    c_2 callback;
                    if (resource != null) {
                        JsonRPCResponse jsonRPCResponse = resource.getData();

                        if (jsonRPCResponse != null) {
                            c.b.c.o jsonObject = jsonRPCResponse.getResult();

                            if (jsonObject != null) {
                                l_2 sites = jsonObject.a("sites");

                                d_2.a(sites, "this[\"sites\"]");

                                // No sites gives FAILED. More than one gives MULTI_SITE. Exactly
                                // one signs in straight away with that site.
                                if (sites.c().size() > 0) {
                                    l_2 sites2 = jsonObject.a("sites");

                                    d_2.a(sites2, "this[\"sites\"]");

                                    if (sites2.c().size() > 1) {
                                        callback = complete;
                                        SignInResult signInResult = SignInResult.MULTI_SITE;
                                        l_2 sites1 = jsonObject.a("sites");

                                        d_2.a(sites1, "this[\"sites\"]");

                                        // The caller gets the sites collection so it can pick one
                                        // and call signInWithSite itself.
                                        callback.a(signInResult, sites1.c());
                                    }
                                    else {
                                        AuthController authController = AuthController.this;
                                        l_2 sites1 = jsonObject.a("sites");

                                        d_2.a(sites1, "this[\"sites\"]");

                                        String orgId;
                                        // Element 0 is the only site here, because this branch
                                        // needs exactly one.
                                        l_2 sites6 = sites1.c().get(0);

                                        d_2.a(sites6, "this[\"sites\"].asJsonArray[0]");

                                        l_2 orgIdObject =  sites6.d().a("org_id");
                                        d_2.a(orgIdObject, "this[\"sites\"].asJsonArra\u20260].asJsonObject[\"org_id\"]");

                                        orgId = orgIdObject.f();

                                        d_2.a(orgId, "this[\"sites\"].asJsonArra\u2026Object[\"org_id\"].asString");

                                        String contactId;
                                        l_2 sites7 = jsonObject.a("sites");

                                        d_2.a(sites7, "this[\"sites\"]");

                                        l_2 sites8 = sites7.c().get(0);
                                        d_2.a(sites8, "this[\"sites\"].asJsonArray[0]");

                                        l_2 contactIdObject = sites8.d().a("contact_id");
                                        d_2.a(contactIdObject, "this[\"sites\"].asJsonArra\u2026sJsonObject[\"contact_id\"]");

                                        contactId = contactIdObject.f();

                                        authController.signInWithSite(
                                            orgId,
                                            contactId,
                                            email,
                                            password,
                                            complete
                                        );
                                    }
                                } else {
                                    complete.a(SignInResult.FAILED, null);
                                }
                            }
                        }
                    }

                    if (resource != null) {
                        JsonRPCResponse jsonRPCResponse = resource.getData();

                        if (jsonRPCResponse != null && jsonRPCResponse.getError() != null)
                            complete.a(SignInResult.FAILED, null);
                    }

                    // ERROR always reports FAILED whatever the data holds. A LOADING resource with
                    // no result reaches complete only through the error check above.
                    if ((resource != null ? (Status) resource.getStatus() : null) == Status.ERROR)
                        complete.a(SignInResult.FAILED, null);
                }
            });
        }
        else
            complete.a(SignInResult.FAILED, null);
    }

    /**
     * After an org login succeeds, refreshes the session and authorizes only when account_qrcode
     * passes and either swipe_app_admin or swipe_app_setup passes. Otherwise it reports FAILED.
     */
    public void signInWithSite(
        final String orgId,
        final String contactId,
        String email,
        String password,
        final c_2<? super SignInResult, ? super i_2, g_2> complete
    ) {
        d_2.b(orgId, "orgId");
        d_2.b(email, "email");
        d_2.b(password, "password");
        d_2.b(complete, "complete");

        // contactId is the one parameter not passed to d_2.b, which fits the null default in
        // signInWithSite$default.
        this.authRepository.loginWithOrg(orgId, contactId, email, password).a(new o<Resource<JsonRPCResponse>>() {

            @Override
            public final void a(final Resource<JsonRPCResponse> resource) {
                if (resource != null) {
                    // Only SUCCESS starts the refresh. ERROR reports FAILED, and LOADING produces
                    // no callback.
                    if (resource.getStatus() == Status.SUCCESS) {
                        AuthController.getAuthRepository(AuthController.this).refreshSession().a(new o<Resource<JsonRPCResponse>>() {

                            @Override
                            public final void a(Resource<JsonRPCResponse> second) {
                                // A null refresh resource or null data produces no callback.
                                if (second != null) {
                                    JsonRPCResponse jsonRPCResponse = second.getData();

                                    if (jsonRPCResponse != null) {
                                        l_2 userApplications = jsonRPCResponse.getResult().a("user_applications");
                                        d_2.a(userApplications, "this.result[\"user_applications\"]");

                                        if (userApplications.d().b("account_qrcode"))  {
                                            l_2 userApplications2 = jsonRPCResponse.getResult().a("user_applications");
                                            d_2.a(userApplications2, "this.result[\"user_applications\"]");

                                            l_2 acountQrCode = userApplications2.d().a("account_qrcode");
                                            d_2.a(acountQrCode, "this.result[\"user_applic\u2026nObject[\"account_qrcode\"]");

                                            if (acountQrCode.b()) {
                                                l_2 userPermissions = jsonRPCResponse.getResult().a("user_permissions");
                                                d_2.a(userPermissions, "this.result[\"user_permissions\"]");

                                                l_2 swipeAppAdmin = userPermissions.d().a("swipe_app_admin");
                                                d_2.a(swipeAppAdmin, "this.result[\"user_permis\u2026Object[\"swipe_app_admin\"]");

                                                if (swipeAppAdmin.b()) {
                                                    // complete runs before the LOGIN audit event is
                                                    // logged. The return keeps the flow from falling
                                                    // through to FAILED.
                                                    complete.a(SignInResult.AUTHORIZED, null);
                                                    AuthController.getLoggingRepository(AuthController.this).logSetupEvent(HomeController.AuditEvent.LOGIN);
                                                    return;
                                                }
                                                l_2 userPermissions2 = jsonRPCResponse.getResult().a("user_permissions");
                                                d_2.a(userPermissions2, "this.result[\"user_permissions\"]");

                                                l_2 swipeAppSetup = userPermissions2.d().a("swipe_app_setup");
                                                d_2.a(swipeAppSetup, "this.result[\"user_permis\u2026Object[\"swipe_app_setup\"]");

                                                if (swipeAppSetup.b()) {
                                                    complete.a(SignInResult.AUTHORIZED, null);
                                                    AuthController.getLoggingRepository(AuthController.this).logSetupEvent(HomeController.AuditEvent.LOGIN);
                                                    return;
                                                }
                                            }
                                        }
                                        // Reached whenever account_qrcode or both permission
                                        // checks fail.
                                        complete.a(SignInResult.FAILED, null);
                                    }
                                }
                            }
                        });
                        // Keeps a SUCCESS resource from also reaching the ERROR check below.
                        return;
                    }

                    if (resource.getStatus() == Status.ERROR)
                        complete.a(SignInResult.FAILED, null);
               }
            }
        });
    }

    public boolean isValidEmail(String email) {
        d_2.b(email, "email");

        // Uses the platform email pattern, which must match the whole string.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public boolean isValidPassword(String password) {
        d_2.b(password, "password");

        // Any non-empty password passes; there is no length or content rule.
        return !TextUtils.isEmpty(password);
    }

    /**
     * Static accessors let the anonymous callbacks reach private fields.
     */
    public static final UserRepository getAuthRepository(AuthController $receiver) {
        return $receiver.authRepository;
    }

    public static final LogRepository getLoggingRepository(AuthController $receiver) {
        return $receiver.loggingRepository;
    }

    public static final String getTag(AuthController $receiver) {
        return $receiver.tag;
    }

    /**
     * Default-argument bridge. Bit 2 of defaultsMask marks contactId as omitted, and it becomes
     * null. A non-null handler throws.
     */
    public static void signInWithSite$default(
        AuthController controller,
        String orgId,
        String contactId,
        String email,
        String password,
        c_2 complete,
        int defaultsMask,
        Object handler
    ) {

        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: signInWithSite");
        } else {
            if ((defaultsMask & 2) != 0) {
                contactId = null;
            }

            controller.signInWithSite(orgId, contactId, email, password, complete);
        }
    }
}
