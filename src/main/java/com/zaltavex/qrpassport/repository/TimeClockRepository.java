/*
 * Wraps each API call for passports, sessions, voucher use and balance, time clock status and
 * clocking in or out in a Function0 and hands it to the inherited load. Along with it go a request
 * code, a fallback that returns null, a response callback and two flags. Each method returns the
 * LiveData of Resource that load gives back. The lambdas reach api and the org id through the
 * getters at the moment load invokes them. Three calls (passport, voucher use, balance) need a
 * non-null org id; the other four never read it.
 */
package com.zaltavex.qrpassport.repository;

import android.location.Location;

import androidx.lifecycle.LiveData;

import com.zaltavex.qrpassport.AppExecutors;
import com.zaltavex.qrpassport.api.ApiResponse;
import com.zaltavex.qrpassport.api.ApiService;
import com.zaltavex.qrpassport.api.models.JsonRPCResponse;
import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.repository.result.Resource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Repository for the QR passport, voucher and time clock calls to the API.
 * Each call is loaded under its own request code.
 */
public final class TimeClockRepository extends ThrottledResourceLoader {
    /**
     * Codes are fixed in the constructor: 1 for fetchPassport, 2 for fetchSession, 3 for
     * submitItem, 4 for clockIn and clockOut, 5 for fetchTimeclockStatus and 6 for fetchVoucherBalance.
     */
    private final int requestCode;
    private final int keyRequestCode;
    private final int itemRequestCode;
    /**
     * Shared by clockIn and clockOut, so both load under code 4.
     */
    private final int clockRequestCode;
    private final int statusRequestCode;
    private final int balanceRequestCode;

    /**
     * Supplies the org id sent by fetchPassport, submitItem and fetchVoucherBalance, read through
     * getCredentials each time one of their lambdas runs.
     */
    private final Credentials credentials;
    /**
     * The service every request is built against, reached through getApi inside each lambda.
     */
    private final ApiService api;


    /**
     * Hands executers to ThrottledResourceLoader, checks that all three arguments are non-null,
     * stores credentials and api, and fixes the six request codes.
     */
    public TimeClockRepository(AppExecutors executers, Credentials credentials, ApiService api) {
        super(executers);
        Intrinsics.checkParameterIsNotNull(executers, "executers");
        Intrinsics.checkParameterIsNotNull(credentials, "credentials");
        Intrinsics.checkParameterIsNotNull(api, "api");
        this.credentials = credentials;
        this.api = api;
        requestCode = 1;
        keyRequestCode = 2;
        itemRequestCode = 3;
        clockRequestCode = 4;
        statusRequestCode = 5;
        balanceRequestCode = 6;
    }

    /**
     * Checks code at once, then defers the QR authentication to load under code 1.
     */
    public final LiveData<Resource<JsonRPCResponse>> fetchPassport(final String code) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        // After the lambda come the null-returning fallback, the sink that only checks the
        // response is non-null, and the flags false and true; every method in this class passes
        // the flags in that order.
        return load(requestCode, new Function0<LiveData<ApiResponse<JsonRPCResponse>>>() {
            public final LiveData<ApiResponse<JsonRPCResponse>> invoke() {
                ApiService.ApiRequests requests = ApiService.ApiRequests;
                ApiService apiService = TimeClockRepository.this.getApi();
                String passportCode = code;
                // Read each time load invokes the lambda, not when fetchPassport is called.
                String orgId = TimeClockRepository.this.getCredentials().getOrgId();
                // A null org id makes the request throw instead of sending; throwNpe always
                // throws, so the throw null after it is never reached and only lets Java treat the
                // branch as ending.
                if (orgId == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                return requests.authenticateWithQrCode(apiService, passportCode, orgId);
            }
        }, PassportNullFallback.INSTANCE, PassportResponseSink.INSTANCE, false, true);
    }

    /**
     * Only the two keys go into fetchAccount; no org id is read, so credentials play no part in
     * this call.
     */
    public final LiveData<Resource<JsonRPCResponse>> fetchSession(final String accessKey, final String secretKey) {
        Intrinsics.checkParameterIsNotNull(accessKey, "accesskey");
        Intrinsics.checkParameterIsNotNull(secretKey, "secretKey");
        return load(keyRequestCode, new Function0<LiveData<ApiResponse<JsonRPCResponse>>>() {
            public final LiveData<ApiResponse<JsonRPCResponse>> invoke() {
                return ApiService.ApiRequests.fetchAccount(TimeClockRepository.this.getApi(), accessKey, secretKey);
            }
        }, SessionNullFallback.INSTANCE, SessionResponseSink.INSTANCE, false, true);
    }

    /**
     * Sends a voucher use under code 3. The four strings are checked at once; location is passed
     * on unchecked, and amount is a primitive double, so it can't be null.
     */
    public final LiveData<Resource<JsonRPCResponse>> submitItem(final String accessKey, final String secretKey,
                                                                final String itemId, final String gaid,
                                                                final Location location, final double amount) {
        Intrinsics.checkParameterIsNotNull(accessKey, "accesskey");
        Intrinsics.checkParameterIsNotNull(secretKey, "secretKey");
        Intrinsics.checkParameterIsNotNull(itemId, "itemId");
        Intrinsics.checkParameterIsNotNull(gaid, "gaid");
        return load(itemRequestCode, new Function0<LiveData<ApiResponse<JsonRPCResponse>>>() {
            public final LiveData<ApiResponse<JsonRPCResponse>> invoke() {
                ApiService.ApiRequests requests = ApiService.ApiRequests;
                ApiService apiService = TimeClockRepository.this.getApi();
                String key = accessKey;
                String secret = secretKey;
                // Same rule as fetchPassport: a null org id throws inside the lambda, when load
                // runs it.
                String orgId = TimeClockRepository.this.getCredentials().getOrgId();
                if (orgId == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                return requests.useVoucher(apiService, key, secret, orgId, itemId, gaid, location, amount);
            }
        }, ItemNullFallback.INSTANCE, ItemResponseSink.INSTANCE, false, true);
    }

    /**
     * Shares code 4 and the clockInOut call with clockOut; only the action string "clockIn"
     * differs. shift and location are not checked and go through as given.
     */
    public final LiveData<Resource<JsonRPCResponse>> clockIn(final String accessKey, final String secretKey,
                                                             final String accountId, final String gaid,
                                                             final String shift, final Location location) {
        Intrinsics.checkParameterIsNotNull(accessKey, "accesskey");
        Intrinsics.checkParameterIsNotNull(secretKey, "secretKey");
        Intrinsics.checkParameterIsNotNull(accountId, "accountId");
        Intrinsics.checkParameterIsNotNull(gaid, "gaid");
        return load(clockRequestCode, new Function0<LiveData<ApiResponse<JsonRPCResponse>>>() {
            public final LiveData<ApiResponse<JsonRPCResponse>> invoke() {
                return ApiService.ApiRequests.clockInOut(TimeClockRepository.this.getApi(), accessKey, secretKey, accountId, gaid, "clockIn", shift, location);
            }
        }, ClockInNullFallback.INSTANCE, ClockInResponseSink.INSTANCE, false, true);
    }

    /**
     * Each request lambda reaches the service through this getter rather than the field.
     */
    public final ApiService getApi() {
        return this.api;
    }

    /**
     * Reads the time clock status under request code 5, apart from clockIn and clockOut, which
     * follow it at once.
     */
    public final LiveData<Resource<JsonRPCResponse>> fetchTimeclockStatus(final String accessKey, final String secretKey) {
        // Only the two keys are checked and sent; no org id is read.
        Intrinsics.checkParameterIsNotNull(accessKey, "accesskey");
        Intrinsics.checkParameterIsNotNull(secretKey, "secretKey");
        // TimeclockStatusNullFallback and TimeclockStatusResponseSink fill the same fallback and
        // sink slots that the other methods fill with their own pair.
        return load(statusRequestCode, new Function0<LiveData<ApiResponse<JsonRPCResponse>>>() {
            public final LiveData<ApiResponse<JsonRPCResponse>> invoke() {
                return ApiService.ApiRequests.getTimeclockStatus(TimeClockRepository.this.getApi(), accessKey, secretKey);
            }
        }, TimeclockStatusNullFallback.INSTANCE, TimeclockStatusResponseSink.INSTANCE, false, true);
    }

    /**
     * Mirror of clockIn: the same code 4 and the same clockInOut call, with "clockOut" as the
     * action; shift and location pass through unchecked.
     */
    public final LiveData<Resource<JsonRPCResponse>> clockOut(final String accessKey, final String secretKey,
                                                              final String accountId, final String gaid,
                                                              final String shift, final Location location) {
        Intrinsics.checkParameterIsNotNull(accessKey, "accesskey");
        Intrinsics.checkParameterIsNotNull(secretKey, "secretKey");
        Intrinsics.checkParameterIsNotNull(accountId, "accountId");
        Intrinsics.checkParameterIsNotNull(gaid, "gaid");
        // clockIn uses this code too, so whatever load does per request code applies to both calls
        // together.
        return load(clockRequestCode, new Function0<LiveData<ApiResponse<JsonRPCResponse>>>() {
            public final LiveData<ApiResponse<JsonRPCResponse>> invoke() {
                return ApiService.ApiRequests.clockInOut(TimeClockRepository.this.getApi(), accessKey, secretKey, accountId, gaid, "clockOut", shift, location);
            }
        }, ClockOutNullFallback.INSTANCE, ClockOutResponseSink.INSTANCE, false, true);
    }

    /**
     * Read by the passport, voucher-use and balance lambdas to get the org id.
     */
    public final Credentials getCredentials() {
        return credentials;
    }

    /**
     * Calls getVoucherBalance under request code 6, apart from submitItem, which follows it at
     * once. A null org id throws when the request runs.
     */
    public final LiveData<Resource<JsonRPCResponse>> fetchVoucherBalance(final String accessKey, final String secretKey) {
        // The keys are checked now; the org id is read only once load invokes the lambda.
        Intrinsics.checkParameterIsNotNull(accessKey, "accesskey");
        Intrinsics.checkParameterIsNotNull(secretKey, "secretKey");
        // Passes VoucherBalanceNullFallback and VoucherBalanceResponseSink in the fallback and
        // sink slots, as the other methods pass their own pair.
        return load(balanceRequestCode, new Function0<LiveData<ApiResponse<JsonRPCResponse>>>() {
            public final LiveData<ApiResponse<JsonRPCResponse>> invoke() {
                ApiService.ApiRequests requests = ApiService.ApiRequests;
                ApiService apiService = TimeClockRepository.this.getApi();
                String key = accessKey;
                String secret = secretKey;
                String orgId = TimeClockRepository.this.getCredentials().getOrgId();
                if (orgId == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                return requests.getVoucherBalance(apiService, key, secret, orgId);
            }
        }, VoucherBalanceNullFallback.INSTANCE, VoucherBalanceResponseSink.INSTANCE, false, true);
    }

}
