/*
 * Wraps one Retrofit call as LiveData that delivers a single ApiResponse. The call starts the
 * first time an observer becomes active. Its callback wraps either the HTTP response or the
 * failure in an ApiResponse and posts it as the LiveData value.
 */
package com.zaltavex.qrpassport.api.adapter;

import androidx.lifecycle.LiveData;

import com.zaltavex.qrpassport.api.ApiResponse;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Callback;
import retrofit2.Response;

public final class CallLiveData<R> extends LiveData<ApiResponse<R>> {
    final retrofit2.Call<R> call;
    /**
     * Needed because a Retrofit call can be executed only once, while onActive runs again each
     * time observers return after going inactive.
     */
    private AtomicBoolean started = new AtomicBoolean(false);

    CallLiveData(retrofit2.Call<R> call) {
        this.call = call;
    }

    /**
     * Uses postValue, so the callback thread does not matter and observers get the value on the
     * main thread. If two posts land before delivery, only the later one is seen.
     */
    public static final void postResult(CallLiveData callLiveData, ApiResponse apiResponse) {
        callLiveData.postValue(apiResponse);
    }

    @Override
    protected void onActive() {
        super.onActive();
        // The call is enqueued only on the first activation
        if (this.started.compareAndSet(false, true)) {
            this.call.enqueue(new Callback() {
                @Override
                public void onResponse(retrofit2.Call call, Response response) {
                    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(call, "call");
                    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(response, "response");
                    // Non-2xx responses also arrive here, so ApiResponse receives every completed
                    // HTTP exchange, error codes included.
                    CallLiveData.postResult(CallLiveData.this, new ApiResponse(response));
                }

                @Override
                public void onFailure(retrofit2.Call call, Throwable throwable) {
                    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(call, "call");
                    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(throwable, "throwable");
                    // Network errors, cancellation and body conversion failures arrive here as a
                    // throwable.
                    CallLiveData.postResult(CallLiveData.this, new ApiResponse(throwable));
                }
            });
        }
    }
}
