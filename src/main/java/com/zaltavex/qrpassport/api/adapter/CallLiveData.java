package com.zaltavex.qrpassport.api.adapter;

import androidx.lifecycle.LiveData;

import com.zaltavex.qrpassport.api.ApiResponse;

import java.util.concurrent.atomic.AtomicBoolean;

import l.d_2;
import l.l_2;

public final class CallLiveData<R> extends LiveData<ApiResponse<R>> {
    final l.b_2<R> call;
    private AtomicBoolean started = new AtomicBoolean(false);

    CallLiveData(l.b_2<R> call) {
        this.call = call;
    }

    public static final void postResult(CallLiveData callLiveData, ApiResponse apiResponse) {
        callLiveData.a(apiResponse);
    }

    @Override
    protected void d() {
        super.d();
        // The call is enqueued only on the first activation
        if (this.started.compareAndSet(false, true)) {
            this.call.a(new d_2() {
                @Override
                public void a(l.b_2 call, l_2 response) {
                    g.j.b.d_2.b(call, "call");
                    g.j.b.d_2.b(response, "response");
                    CallLiveData.postResult(CallLiveData.this, new ApiResponse(response));
                }

                @Override
                public void a(l.b_2 call, Throwable throwable) {
                    g.j.b.d_2.b(call, "call");
                    g.j.b.d_2.b(throwable, "throwable");
                    CallLiveData.postResult(CallLiveData.this, new ApiResponse(throwable));
                }
            });
        }
    }
}
