package com.zaltavex.qrpassport.api;

import g.j.b.d_2;

import i.a0;
import i.c0;
import i.u;

public final class UserAgentInterceptor implements u {
    private final a0 addUserAgent(a0 request) {
        a0.a_2 builder;
        if (request != null) {
            builder = request.f();
        } else {
            builder = null;
        }
        if (builder != null) {
            builder.a("User-Agent", "ExampleApp-Android/v1.1.9.2");
        }
        if (builder != null) {
            request = builder.a();
        } else {
            request = null;
        }
        if (request != null) {
            return request;
        }
        d_2.a();
        throw null;
    }

    @Override
    public c0 a(u.a_2 chain) {
        try {
            a0 request;
            c0 response;
            u.a_2 activeChain = chain;
            if (activeChain != null) {
                request = chain.w();
            } else {
                request = null;
            }
            a0 taggedRequest = addUserAgent(request);
            if (activeChain != null) {
                response = activeChain.a(taggedRequest);
            } else {
                response = null;
            }
            if (response != null) {
                return response;
            }
            d_2.a();
            throw null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
