/*
 * OkHttp interceptor that copies each outgoing request with a fixed User-Agent header and forwards
 * that copy down the chain. intercept reads the request from the chain and passes it to
 * addUserAgent. It then proceeds with the tagged copy and returns the resulting response
 * unchanged.
 */
package com.zaltavex.qrpassport.api;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {
    private final Request addUserAgent(Request request) {
        Request.Builder builder;
        if (request != null) {
            builder = request.newBuilder();
        } else {
            builder = null;
        }
        if (builder != null) {
            // header() replaces any User-Agent already set on the request rather than adding a
            // second one.
            builder.header("User-Agent", "ExampleApp-Android/v1.1.9.2");
        }
        if (builder != null) {
            request = builder.build();
        } else {
            request = null;
        }
        if (request != null) {
            return request;
        }
        // Reached only when the input request was null, which therefore ends in a
        // NullPointerException.
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        try {
            Request request;
            Response response;
            Interceptor.Chain activeChain = chain;
            // A null chain yields a null request, which addUserAgent turns into a
            // NullPointerException before proceed is reached.
            if (activeChain != null) {
                request = chain.request();
            } else {
                request = null;
            }
            Request taggedRequest = addUserAgent(request);
            if (activeChain != null) {
                // Only the copy carrying the header is sent; the original request object is left
                // as it was.
                response = activeChain.proceed(taggedRequest);
            } else {
                response = null;
            }
            if (response != null) {
                return response;
            }
            Intrinsics.throwNpe();
            throw null;
        } catch (Throwable thrown) {
            // Every failure, including the checked IOException from proceed, is rethrown as the
            // same object, so OkHttp sees the exception type it would see without this wrapper.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
