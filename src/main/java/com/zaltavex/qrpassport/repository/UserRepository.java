/*
 * Builds network-only NetworkBoundResource requests for account lookup, site sign-in, session
 * refresh and version check. Every request has shouldFetch return true, shouldLoadFromDb return
 * false and loadFromDb return null, so no database source is involved. Only loginWithOrg keeps
 * anything from a response, writing keys, site data and the login into Credentials, and
 * refreshSession calls writeSnapshot when its fetch fails.
 */
package com.zaltavex.qrpassport.repository;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonElement;
import com.zaltavex.qrpassport.AppExecutors;
import com.zaltavex.qrpassport.api.ApiResponse;
import com.zaltavex.qrpassport.api.ApiService;
import com.zaltavex.qrpassport.api.models.JsonRPCResponse;
import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.repository.result.Resource;

import kotlin.jvm.internal.Intrinsics;

/**
 * Repository handling sign-in and session requests.
 */
public class UserRepository {

    /**
     * Executors handed to every NetworkBoundResource this class creates.
     */
    private final AppExecutors executers;
    private final Credentials credentials;
    private final ApiService api;

    /**
     * Constructor with all dependencies of this repository.
     */
    public UserRepository(AppExecutors executers, Credentials credentials, ApiService api) {
        Intrinsics.checkParameterIsNotNull(executers, "executers");
        Intrinsics.checkParameterIsNotNull(credentials, "credentials");
        Intrinsics.checkParameterIsNotNull(api, "api");
        this.executers = executers;
        this.credentials = credentials;
        this.api = api;
    }

    /**
     * Sends email and password through getAccountSites and returns the response; saveCallResult
     * only checks the item for null, so nothing is kept.
     */
    public LiveData<Resource<JsonRPCResponse>> login(String email, String password) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(password, "password");
        return new NetworkBoundResource<JsonRPCResponse, JsonRPCResponse>(executers) {
            @Override
            protected void saveCallResult(JsonRPCResponse item) {
                Intrinsics.checkParameterIsNotNull(item, "item");
            }

            @Override
            protected boolean shouldFetch(JsonRPCResponse data) {
                return true;
            }

            @Override
            protected boolean shouldLoadFromDb() {
                return false;
            }

            @Override
            protected LiveData<JsonRPCResponse> loadFromDb() {
                return null;
            }

            @Override
            protected LiveData<ApiResponse<JsonRPCResponse>> createCall() {
                return ApiService.ApiRequests.getAccountSites(getApi(), email, password);
            }
        }.asLiveData();
    }

    /**
     * Sends email, password and orgId through authenticateWithSiteAccount; userid is optional and
     * is not part of the request.
     */
    public LiveData<Resource<JsonRPCResponse>> loginWithOrg(String orgId, String userid, String email, String password) {
        Intrinsics.checkParameterIsNotNull(orgId, "orgId");
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(password, "password");
        return new NetworkBoundResource<JsonRPCResponse, JsonRPCResponse>(executers) {
            @Override
            protected void saveCallResult(JsonRPCResponse item) {
                Intrinsics.checkParameterIsNotNull(item, "item");
                // takeSnapshot is called before any preference below is overwritten;
                // refreshSession calls writeSnapshot when its fetch fails.
                getCredentials().takeSnapshot();
                Credentials prefs = getCredentials();
                // Reads result.api_access_key, result.api_secret_key, result.site.org_id and
                // result.site.name in turn and saves them under api, secret, orgid and site; a
                // missing key fails its null check with an exception and stops the remaining
                // saves, leaving the earlier ones written.
                JsonElement element = item.getResult().get("api_access_key");
                Intrinsics.checkExpressionValueIsNotNull(element, "item.result[\"api_access_key\"]");
                String value = element.getAsString();
                Intrinsics.checkExpressionValueIsNotNull(value, "item.result[\"api_access_key\"].asString");
                prefs.savePref("api", value);
                prefs = getCredentials();
                element = item.getResult().get("api_secret_key");
                Intrinsics.checkExpressionValueIsNotNull(element, "item.result[\"api_secret_key\"]");
                value = element.getAsString();
                Intrinsics.checkExpressionValueIsNotNull(value, "item.result[\"api_secret_key\"].asString");
                prefs.savePref("secret", value);
                prefs = getCredentials();
                JsonElement site = item.getResult().get("site");
                Intrinsics.checkExpressionValueIsNotNull(site, "item.result[\"site\"]");
                element = site.getAsJsonObject().get("org_id");
                Intrinsics.checkExpressionValueIsNotNull(element, "item.result[\"site\"].asJsonObject[\"org_id\"]");
                value = element.getAsString();
                Intrinsics.checkExpressionValueIsNotNull(value, "item.result[\"site\"].asJs\u2026Object[\"org_id\"].asString");
                prefs.savePref("orgid", value);
                prefs = getCredentials();
                site = item.getResult().get("site");
                Intrinsics.checkExpressionValueIsNotNull(site, "item.result[\"site\"]");
                element = site.getAsJsonObject().get("name");
                Intrinsics.checkExpressionValueIsNotNull(element, "item.result[\"site\"].asJsonObject[\"name\"]");
                value = element.getAsString();
                Intrinsics.checkExpressionValueIsNotNull(value, "item.result[\"site\"].asJsonObject[\"name\"].asString");
                prefs.savePref("site", value);
                // The login email and password are stored after the response fields; userid is
                // stored only when it is not null.
                getCredentials().savePref("email", email);
                getCredentials().savePref("password", password);
                if (userid != null) {
                    getCredentials().savePref("userid", userid);
                }

                // Crash reports are tagged with the login email and with a staging_email value
                // built from userid.
                com.crashlytics.android.Crashlytics.setUserEmail(email);
                com.crashlytics.android.Crashlytics.setString("staging_email", userid + "@users.example");
            }

            @Override
            protected boolean shouldFetch(JsonRPCResponse data) {
                return true;
            }

            @Override
            protected boolean shouldLoadFromDb() {
                return false;
            }

            @Override
            protected LiveData<JsonRPCResponse> loadFromDb() {
                return null;
            }

            @Override
            protected LiveData<ApiResponse<JsonRPCResponse>> createCall() {
                return ApiService.ApiRequests.authenticateWithSiteAccount(getApi(), email, password, orgId);
            }
        }.asLiveData();
    }

    /**
     * Fetches the account with the stored API key and secret and keeps nothing from the response.
     */
    public LiveData<Resource<JsonRPCResponse>> refreshSession() {
        return new NetworkBoundResource<JsonRPCResponse, JsonRPCResponse>(executers) {
            @Override
            protected void saveCallResult(JsonRPCResponse item) {
                Intrinsics.checkParameterIsNotNull(item, "item");
            }

            @Override
            protected boolean shouldFetch(JsonRPCResponse response) {
                return true;
            }

            @Override
            protected boolean shouldLoadFromDb() {
                return false;
            }

            @Override
            protected LiveData<JsonRPCResponse> loadFromDb() {
                return null;
            }

            @Override
            protected LiveData<ApiResponse<JsonRPCResponse>> createCall() {
                ApiService.ApiRequests companion = ApiService.ApiRequests;
                ApiService service = getApi();
                // Both values must already be stored, as they are after loginWithOrg; if either is
                // null, a NullPointerException is thrown while the call is being created.
                String apiKey = getCredentials().getApiKey();
                if (apiKey == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                String secret = getCredentials().getSecret();
                if (secret == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                return companion.fetchAccount(service, apiKey, secret);
            }

            // After the base failure handling, writeSnapshot is called; in this class takeSnapshot
            // is called only in loginWithOrg.
            @Override
            public void onFetchFailed() {
                super.onFetchFailed();
                getCredentials().writeSnapshot();
            }
        }.asLiveData();
    }

    /**
     * Asks the API for the app version check with no arguments; the response is returned but not
     * saved.
     */
    public final LiveData<Resource<JsonRPCResponse>> checkAppVersion() {
        return new NetworkBoundResource<JsonRPCResponse, JsonRPCResponse>(executers) {
            @Override
            protected void saveCallResult(JsonRPCResponse item) {
                Intrinsics.checkParameterIsNotNull(item, "item");
            }

            @Override
            protected boolean shouldFetch(JsonRPCResponse data) {
                return true;
            }

            @Override
            protected boolean shouldLoadFromDb() {
                return false;
            }

            @Override
            protected LiveData<JsonRPCResponse> loadFromDb() {
                return null;
            }

            @Override
            protected LiveData<ApiResponse<JsonRPCResponse>> createCall() {
                return ApiService.ApiRequests.checkAppVersion(getApi());
            }
        }.asLiveData();
    }

    /**
     * Accessors used by the anonymous request classes above to reach the API service and stored
     * credentials.
     */
    public final ApiService getApi() {
        return this.api;
    }

    public final Credentials getCredentials() {
        return this.credentials;
    }
}
