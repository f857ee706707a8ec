/*
 * Runs the API service against the local test server that TestSupport starts, turning each
 * LiveData call into a plain value by observing it until it emits. One test covers four cases: a
 * default-key call, whose parameters must stay out of the recorded URL; a call signed with an
 * account's key and secret; a call with a mismatched secret, reported as an error message inside a
 * 200 answer; and an HTTP error whose message comes from the body. The other test checks that a
 * LiveData which goes inactive and then active again does not send its call a second time.
 */
package com.zaltavex.qrpassport.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.zaltavex.qrpassport.TestSupport;
import com.zaltavex.qrpassport.api.models.JsonRPCResponse;

import apiserver.ApiServer;
import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    /**
     * Returns the first non-null value the LiveData emits; a null emission just keeps waitFor
     * polling. The one-slot array lets the lambda store what it sees. The observer is never
     * removed, so the LiveData stays active after this returns.
     */
    private static <T> T await(LiveData<T> live) {
        Object[] value = new Object[1];
        live.observeForever(v -> value[0] = v);
        TestSupport.waitFor(() -> value[0] != null);
        return (T) value[0];
    }

    private static ApiService api() {
        return new ApiModule().provideApiService(new OkHttpClient());
    }

    @Test
    public void serverAcceptsSignedRequestsAndErrorsCarryTheirMessage() {
        TestSupport.startServer();
        // The interceptor records every request URL in order, so urls.get(0) is the sites request
        // made just below.
        List<String> urls = new ArrayList<>();
        ApiService api = new ApiModule().provideApiService(new OkHttpClient.Builder()
                .addInterceptor(chain -> { urls.add(chain.request().url().toString()); return chain.proceed(chain.request()); }).build());
        // default key
        JsonRPCResponse sites = await(ApiService.ApiRequests.getAccountSites(api, "manager@northfield.example", "northfield-2")).getBody();
        // The third entry of the sites array, index 2, is compared by name.
        assertEquals("Northfield Pool", sites.getResult().getAsJsonArray("sites").get(2).getAsJsonObject().get("name").getAsString());
        // the params, with the email and password, go in the body, not in the URL that logs keep
        assertFalse(urls.get(0), urls.get(0).contains("params"));
        // an account's key
        JsonRPCResponse self = await(ApiService.ApiRequests.fetchAccount(api, "ak-a100-7f3c91d2", "sk-a100-e84b0c5a19d7")).getBody();
        assertEquals("Hanna", self.getResult().get("first_name").getAsString());
        // signed with another account's secret: a 200 answer with error.message
        ApiResponse<JsonRPCResponse> wrong = await(ApiService.ApiRequests.fetchAccount(api, "ak-a100-7f3c91d2", "sk-a300-61f2b8d4c0a9"));
        assertEquals("Invalid signature", wrong.getErrorMessage());
        // an HTTP error: the body's message
        System.setProperty("api.base.url", System.getProperty("api.base.url") + "missing/");
        assertEquals("Not found", await(ApiService.ApiRequests.checkAppVersion(api())).getErrorMessage());
    }

    @Test
    public void callIsSentOnceWhenObservedAgain() {
        ApiServer server = TestSupport.startServer();
        LiveData<ApiResponse<JsonRPCResponse>> use = ApiService.ApiRequests.useVoucher(api(),
                "ak-m1001-d41e7b09", "sk-m1001-8c3a5f2e7d10", "1001", "VP-COFFEE", "device-1", null, 1.0);
        Observer<ApiResponse<JsonRPCResponse>> first = r -> { };
        use.observeForever(first);
        TestSupport.waitFor(() -> use.getValue() != null);
        use.removeObserver(first);
        use.observeForever(r -> { }); // active again: must not send the call again
        // A condition that is already true makes waitFor return right away; it gives a resend a
        // chance to happen before the balance is read.
        TestSupport.waitFor(() -> true);
        // 9.0 is the fixture balance after exactly one use of amount 1.0; a second send would have
        // taken off another 1.0.
        assertEquals(9.0, server.balance("M-1001"), 0.001);
    }
}
