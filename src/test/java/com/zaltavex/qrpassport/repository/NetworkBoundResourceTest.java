/*
 * Tests ThrottledResourceLoader. Each load wraps a given API LiveData and publishes Resource
 * states, first loading and then success, or an error taken from the JSON-RPC body. The second
 * test checks throttling per key over a 1200 ms window, and checks that TimeClockRepository
 * requests made back to back each return a LiveData.
 */
package com.zaltavex.qrpassport.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.zaltavex.qrpassport.AppExecutors;
import com.zaltavex.qrpassport.TestSupport;
import com.zaltavex.qrpassport.api.ApiModule;
import com.zaltavex.qrpassport.api.ApiResponse;
import com.zaltavex.qrpassport.api.models.JsonRPCResponse;
import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.repository.result.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import okhttp3.OkHttpClient;
import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkBoundResourceTest {
    /**
     * JUnit makes a new instance for each test method, so throttle state is shared only by the
     * load calls within one test.
     */
    private final ThrottledResourceLoader loader = new ThrottledResourceLoader(new AppExecutors());

    private LiveData<Resource<JsonRPCResponse>> load(int key, LiveData<ApiResponse<JsonRPCResponse>> call) {
        // The second supplier always returns null and the save lambda does nothing, so the
        // published states come from the API answer alone.
        return loader.load(key, () -> call, () -> null, item -> Unit.INSTANCE, false, true);
    }

    @Test
    public void publishesLoadingThenSuccessOrError() {
        JsonRPCResponse result = new Gson().fromJson("{\"result\":{\"status\":\"supported\"}}", JsonRPCResponse.class);
        JsonRPCResponse error = new Gson().fromJson("{\"error\":{\"message\":\"Invalid params\"}}", JsonRPCResponse.class);
        MutableLiveData<ApiResponse<JsonRPCResponse>> ok = new MutableLiveData<>(), failed = new MutableLiveData<>();
        List<Resource<JsonRPCResponse>> okStates = new ArrayList<>(), failedStates = new ArrayList<>();
        load(1, ok).observeForever(okStates::add);
        load(2, failed).observeForever(failedStates::add);
        // Idling the main looper lets both loaders publish their loading state before any answer
        // is set.
        shadowOf(Looper.getMainLooper()).idle();
        ok.setValue(new ApiResponse<>(Response.success(result)));
        // Both answers are HTTP successes; the second fails only because its body carries
        // error.message, which becomes the error text.
        failed.setValue(new ApiResponse<>(Response.success(error)));
        assertEquals(Arrays.asList(Resource.factory.loading(null), Resource.factory.success(result)), okStates);
        assertEquals(Arrays.asList(Resource.factory.loading(null), Resource.factory.error("Invalid params", error)), failedStates);
    }

    @Test
    public void throttlesEachKeyFor1200Ms() throws Exception {
        assertNotNull(load(1, new MutableLiveData<>()));
        // The same key inside the window gets null instead of a LiveData, while another key (2) is
        // still accepted.
        assertNull(load(1, new MutableLiveData<>()));
        assertNotNull(load(2, new MutableLiveData<>()));
        Thread.sleep(1200);
        // After the 1200 ms sleep, key 1 is accepted again.
        assertNotNull(load(1, new MutableLiveData<>()));

        // a clock or voucher request pressed at once is not held back by the status or balance request before it
        TestSupport.useClosedPort();
        Credentials credentials = new Credentials(RuntimeEnvironment.getApplication());
        credentials.savePref("orgid", "1001");
        TimeClockRepository repository = new TimeClockRepository(new AppExecutors(), credentials,
                new ApiModule().provideApiService(new OkHttpClient()));
        // Status then clock-out, and balance then submit, are each sent at once. A non-null second
        // result shows it is not throttled by the first.
        assertNotNull(repository.fetchTimeclockStatus("ak", "sk"));
        assertNotNull(repository.clockOut("ak", "sk", "M-1001", "gaid-1", null, null));
        assertNotNull(repository.fetchVoucherBalance("ak", "sk"));
        assertNotNull(repository.submitItem("ak", "sk", "VP-COFFEE", "gaid-1", null, 1.0));
    }
}
