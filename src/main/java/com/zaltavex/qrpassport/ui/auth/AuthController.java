/*
 * Checks sign-in input, calls the user repository and turns its JSON-RPC replies into one
 * SignInResult passed to the caller's complete callback. signIn validates email and password, logs
 * in, and reports MULTI_SITE with the site list, reports FAILED, or goes on to signInWithSite with
 * the only site's org_id and contact_id. signInWithSite logs in with that site, refreshes the
 * session and grants AUTHORIZED only if user_applications.account_qrcode and either
 * swipe_app_admin or swipe_app_setup are true, then logs a LOGIN setup event. Each step listens
 * with observeForever, so callbacks run whenever the repositories emit.
 */
package com.zaltavex.qrpassport.ui.auth;

import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import androidx.lifecycle.Observer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import com.zaltavex.qrpassport.api.models.JsonRPCResponse;
import com.zaltavex.qrpassport.repository.LogRepository;
import com.zaltavex.qrpassport.repository.UserRepository;
import com.zaltavex.qrpassport.repository.result.Resource;
import com.zaltavex.qrpassport.repository.result.Status;
import com.zaltavex.qrpassport.ui.home.HomeController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public class AuthController {

    /**
     * Outcome handed to complete: MULTI_SITE comes with the site array, the other two with null.
     */
    public enum SignInResult {
        AUTHORIZED,
        MULTI_SITE,
        FAILED
    }

    private final UserRepository authRepository;

    private final LogRepository loggingRepository;

    private final String tag;

    public AuthController(UserRepository authRepository, LogRepository loggingRepository) {
        Intrinsics.checkParameterIsNotNull(authRepository, "authRepository");
        Intrinsics.checkParameterIsNotNull(loggingRepository, "loggingRepository");

        this.authRepository = authRepository;
        this.loggingRepository = loggingRepository;

        this.tag = "AuthController";
    }

    /**
     * Both checks run even if the first fails, so a bad email with an empty password calls
     * emailInvalid, then passwordInvalid, then complete with FAILED, and no request is made.
     */
    public void signIn(
        String email,
        String password,
        Function0<Unit> emailInvalid,
        Function0<Unit> passwordInvalid,
        Function2<? super SignInResult, ? super JsonArray, Unit> complete
    ) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(emailInvalid, "emailInvalid");
        Intrinsics.checkParameterIsNotNull(passwordInvalid, "passwordInvalid");
        Intrinsics.checkParameterIsNotNull(complete, "complete");

        boolean isEmailValid = this.isValidEmail(email);

        if (!isEmailValid)
            emailInvalid.invoke();

        boolean isPasswordValid = this.isValidPassword(password);

        if (!isPasswordValid)
            passwordInvalid.invoke();

        // When either check fails, complete gets FAILED before signIn returns; otherwise it is
        // called later from the observer.
        if (isEmailValid && isPasswordValid) {
            // One resource reaches complete once: a result is handled on its own, and an ERROR
            // resource whose data also has an error reports FAILED once.
            this.authRepository.login(email, password).observeForever(new Observer<Resource<JsonRPCResponse>>() {
                @Override
                public final void onChanged(Resource<JsonRPCResponse> resource) {
                    // Logs every emitted resource, including LOADING ones, under the class tag.
                    Log.d(AuthController.getTag(AuthController.this), (resource).toString());

                    Function2 callback;
                    if (resource != null) {
                        JsonRPCResponse jsonRPCResponse = resource.getData();

                        if (jsonRPCResponse != null) {
                            com.google.gson.JsonObject jsonObject = jsonRPCResponse.getResult();

                            if (jsonObject != null) {
                                // The result branch runs whatever the status is, so any resource
                                // whose data holds a result is judged only by its "sites" array. A
                                // missing "sites" key makes the null check throw, and a non-array
                                // value makes getAsJsonArray throw.
                                JsonElement sites = jsonObject.get("sites");

                                Intrinsics.checkExpressionValueIsNotNull(sites, "this[\"sites\"]");

                                if (sites.getAsJsonArray().size() > 0) {
                                    JsonElement sites2 = jsonObject.get("sites");

                                    Intrinsics.checkExpressionValueIsNotNull(sites2, "this[\"sites\"]");

                                    // With two or more sites the whole array goes to complete with
                                    // MULTI_SITE, e.g. three sites return all three, and no second
                                    // login starts.
                                    if (sites2.getAsJsonArray().size() > 1) {
                                        callback = complete;
                                        SignInResult signInResult = SignInResult.MULTI_SITE;
                                        JsonElement sites1 = jsonObject.get("sites");

                                        Intrinsics.checkExpressionValueIsNotNull(sites1, "this[\"sites\"]");

                                        callback.invoke(signInResult, sites1.getAsJsonArray());
                                    }
                                    else {
                                        // Exactly one site: its org_id and contact_id are read
                                        // from element 0 and sign-in continues with the same
                                        // credentials and callback, so complete fires later from
                                        // signInWithSite.
                                        AuthController authController = AuthController.this;
                                        JsonElement sites1 = jsonObject.get("sites");

                                        Intrinsics.checkExpressionValueIsNotNull(sites1, "this[\"sites\"]");

                                        String orgId;
                                        JsonElement sites6 = sites1.getAsJsonArray().get(0);

                                        Intrinsics.checkExpressionValueIsNotNull(sites6, "this[\"sites\"].asJsonArray[0]");

                                        JsonElement orgIdObject =  sites6.getAsJsonObject().get("org_id");
                                        Intrinsics.checkExpressionValueIsNotNull(orgIdObject, "this[\"sites\"].asJsonArra\u20260].asJsonObject[\"org_id\"]");

                                        // getAsString also accepts a JSON number, so an org_id of
                                        // 42 becomes "42".
                                        orgId = orgIdObject.getAsString();

                                        Intrinsics.checkExpressionValueIsNotNull(orgId, "this[\"sites\"].asJsonArra\u2026Object[\"org_id\"].asString");

                                        String contactId;
                                        JsonElement sites7 = jsonObject.get("sites");

                                        Intrinsics.checkExpressionValueIsNotNull(sites7, "this[\"sites\"]");

                                        JsonElement sites8 = sites7.getAsJsonArray().get(0);
                                        Intrinsics.checkExpressionValueIsNotNull(sites8, "this[\"sites\"].asJsonArray[0]");

                                        JsonElement contactIdObject = sites8.getAsJsonObject().get("contact_id");
                                        Intrinsics.checkExpressionValueIsNotNull(contactIdObject, "this[\"sites\"].asJsonArra\u2026sJsonObject[\"contact_id\"]");

                                        contactId = contactIdObject.getAsString();

                                        authController.signInWithSite(
                                            orgId,
                                            contactId,
                                            email,
                                            password,
                                            complete
                                        );
                                    }
                                } else {
                                    // An empty "sites" array reports FAILED.
                                    complete.invoke(SignInResult.FAILED, null);
                                }
                                // Without this return, an ERROR resource that also carries a
                                // result would reach the status check below after being handled
                                // here.
                                return;
                            }
                        }
                    }

                    // Reached when there is no result. LOADING or SUCCESS data that carries an
                    // error reports FAILED; a LOADING resource with no data matches neither check,
                    // so nothing is called and the observer waits for the next emission.
                    if (resource != null) {
                        JsonRPCResponse jsonRPCResponse = resource.getData();

                        if (jsonRPCResponse != null && jsonRPCResponse.getError() != null && resource.getStatus() != Status.ERROR)
                            complete.invoke(SignInResult.FAILED, null);
                    }

                    if ((resource != null ? resource.getStatus() : null) == Status.ERROR)
                        complete.invoke(SignInResult.FAILED, null);
                }
            });
        }
        else
            complete.invoke(SignInResult.FAILED, null);
    }

    /**
     * Second stage of sign-in: logs in against one organization and, on SUCCESS, refreshes the
     * session to read the user's applications and permissions before deciding.
     */
    public void signInWithSite(
        final String orgId,
        final String contactId,
        String email,
        String password,
        final Function2<? super SignInResult, ? super JsonArray, Unit> complete
    ) {
        Intrinsics.checkParameterIsNotNull(orgId, "orgId");
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(complete, "complete");

        // contactId is the one parameter not passed to checkParameterIsNotNull, which fits the null default in
        // signInWithSite$default.
        this.authRepository.loginWithOrg(orgId, contactId, email, password).observeForever(new Observer<Resource<JsonRPCResponse>>() {

            @Override
            public final void onChanged(final Resource<JsonRPCResponse> resource) {
                if (resource != null) {
                    if (resource.getStatus() == Status.SUCCESS) {
                        // The outcome comes from refreshSession's reply, not from loginWithOrg's,
                        // so a successful org login can still end in FAILED.
                        AuthController.getAuthRepository(AuthController.this).refreshSession().observeForever(new Observer<Resource<JsonRPCResponse>>() {

                            @Override
                            public final void onChanged(Resource<JsonRPCResponse> second) {
                                // A null resource or one with no data calls nothing; only a reply
                                // with data reaches complete.
                                if (second != null) {
                                    JsonRPCResponse jsonRPCResponse = second.getData();

                                    if (jsonRPCResponse != null) {
                                        // A response that carries an error has no result
                                        if (jsonRPCResponse.getResult() == null) {
                                            complete.invoke(SignInResult.FAILED, null);
                                            return;
                                        }
                                        JsonElement userApplications = jsonRPCResponse.getResult().get("user_applications");
                                        Intrinsics.checkExpressionValueIsNotNull(userApplications, "this.result[\"user_applications\"]");

                                        // account_qrcode is tested with has before it is read;
                                        // when it is absent or false the code falls through to
                                        // FAILED below.
                                        if (userApplications.getAsJsonObject().has("account_qrcode"))  {
                                            JsonElement userApplications2 = jsonRPCResponse.getResult().get("user_applications");
                                            Intrinsics.checkExpressionValueIsNotNull(userApplications2, "this.result[\"user_applications\"]");

                                            JsonElement accountQrCode = userApplications2.getAsJsonObject().get("account_qrcode");
                                            Intrinsics.checkExpressionValueIsNotNull(accountQrCode, "this.result[\"user_applic\u2026nObject[\"account_qrcode\"]");

                                            if (accountQrCode.getAsBoolean()) {
                                                JsonElement userPermissions = jsonRPCResponse.getResult().get("user_permissions");
                                                Intrinsics.checkExpressionValueIsNotNull(userPermissions, "this.result[\"user_permissions\"]");

                                                JsonElement swipeAppAdmin = userPermissions.getAsJsonObject().get("swipe_app_admin");
                                                Intrinsics.checkExpressionValueIsNotNull(swipeAppAdmin, "this.result[\"user_permis\u2026Object[\"swipe_app_admin\"]");

                                                // swipe_app_admin is checked first and
                                                // swipe_app_setup second; either one true gives
                                                // AUTHORIZED, e.g. admin false and setup true still
                                                // authorizes. Both keys must exist, since a missing
                                                // one fails the null check and throws.
                                                if (swipeAppAdmin.getAsBoolean()) {
                                                    complete.invoke(SignInResult.AUTHORIZED, null);
                                                    // complete runs before the LOGIN audit event is
                                                    // logged, so the event is recorded after the caller
                                                    // has already reacted.
                                                    AuthController.getLoggingRepository(AuthController.this).logSetupEvent(HomeController.AuditEvent.LOGIN);
                                                    return;
                                                }
                                                JsonElement userPermissions2 = jsonRPCResponse.getResult().get("user_permissions");
                                                Intrinsics.checkExpressionValueIsNotNull(userPermissions2, "this.result[\"user_permissions\"]");

                                                JsonElement swipeAppSetup = userPermissions2.getAsJsonObject().get("swipe_app_setup");
                                                Intrinsics.checkExpressionValueIsNotNull(swipeAppSetup, "this.result[\"user_permis\u2026Object[\"swipe_app_setup\"]");

                                                if (swipeAppSetup.getAsBoolean()) {
                                                    complete.invoke(SignInResult.AUTHORIZED, null);
                                                    AuthController.getLoggingRepository(AuthController.this).logSetupEvent(HomeController.AuditEvent.LOGIN);
                                                    return;
                                                }
                                            }
                                        }
                                        // Reached when account_qrcode is absent or false, or when
                                        // both permissions are false.
                                        complete.invoke(SignInResult.FAILED, null);
                                    }
                                }
                            }
                        });
                        // Returns so a SUCCESS login never also reaches the ERROR check; a LOADING
                        // emission from loginWithOrg reports nothing.
                        return;
                    }

                    if (resource.getStatus() == Status.ERROR)
                        complete.invoke(SignInResult.FAILED, null);
               }
            }
        });
    }

    /**
     * Matches the whole string against Android's email pattern, so surrounding spaces make it
     * invalid.
     */
    public boolean isValidEmail(String email) {
        Intrinsics.checkParameterIsNotNull(email, "email");

        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Only emptiness is tested; a single space counts as a valid password.
     */
    public boolean isValidPassword(String password) {
        Intrinsics.checkParameterIsNotNull(password, "password");

        return !TextUtils.isEmpty(password);
    }

    /**
     * Static accessors the anonymous observers above use to reach private fields of the enclosing
     * controller.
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
     * Fills in default arguments for signInWithSite: bit value 2 of defaultsMask stands for
     * contactId, so a mask of 2 passes null as contactId and a mask of 0 keeps the given value. A
     * non-null handler throws UnsupportedOperationException before any request.
     */
    public static void signInWithSite$default(
        AuthController controller,
        String orgId,
        String contactId,
        String email,
        String password,
        Function2 complete,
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
