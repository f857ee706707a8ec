/*
 * Builds NetworkBoundResource loads from caller-supplied lambdas and refuses to start a second
 * load for the same integer key within 1200 ms. The first call for a key records the current time
 * and returns the resource's LiveData; a call inside the window returns null, so callers must
 * handle null rather than a Resource.
 */
package com.zaltavex.qrpassport.repository;

import androidx.lifecycle.LiveData;

import com.zaltavex.qrpassport.AppExecutors;
import com.zaltavex.qrpassport.api.ApiResponse;
import com.zaltavex.qrpassport.repository.result.Resource;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public class ThrottledResourceLoader {
    private final AppExecutors executors;

    /** Minimum time (ms) allowed between fetches for each resource. */
    private final int throttleMillis;

    /**
     * Map to keep track of the last time a key was fetched from the API.
     * <p>
     * Throttling is per-resource, as having frequently fetching resources one shouldn't impact fetching
     * other resources.
     */
    private final Map<Integer, Long> lastFetchTimes;

    public ThrottledResourceLoader(AppExecutors executors) {
        Intrinsics.checkParameterIsNotNull(executors, "executors");
        this.executors = executors;
        this.throttleMillis = 1200;
        this.lastFetchTimes = new LinkedHashMap<>();
    }

    public final <RequestType, ResponseType> LiveData<Resource<ResponseType>> load(final int key, Function0<? extends LiveData<ApiResponse<RequestType>>> createCall, Function0<? extends LiveData<ResponseType>> loadFromDb, Function1<? super RequestType, Unit> saveCallResult, boolean shouldLoadFromDb, boolean shouldFetch) {
        Intrinsics.checkParameterIsNotNull(createCall, "createCall");
        Intrinsics.checkParameterIsNotNull(loadFromDb, "loadFromDb");
        Intrinsics.checkParameterIsNotNull(saveCallResult, "saveCallResult");
        // Example with the 1200 ms window: a load at t=1000 for key 7 starts; another at t=2000
        // gives 1000 < 1200 and returns null; one at t=2300 gives 1300 and starts again.
        Object lastFetch = lastFetchTimes.get(Integer.valueOf(key));
        if (lastFetch != null) {
            long lastFetchAt = ((Long) lastFetch).longValue();
            if (System.currentTimeMillis() - lastFetchAt < (long) throttleMillis) {
                return null;
            }
        }

        // The time is stored before the request runs, whatever its outcome, so a failed fetch
        // still blocks that key until the window passes; entries are never removed from the map.
        lastFetchTimes.put(Integer.valueOf(key), System.currentTimeMillis());
        return new NetworkBoundResource<ResponseType, RequestType>(executors) {
            @Override
            protected boolean shouldLoadFromDb() {
                return shouldLoadFromDb;
            }

            @Override
            protected LiveData<ApiResponse<RequestType>> createCall() {
                return createCall.invoke();
            }

            @Override
            protected void saveCallResult(RequestType item) {
                saveCallResult.invoke(item);
            }

            @Override
            protected LiveData<ResponseType> loadFromDb() {
                // A null from the loadFromDb lambda throws a NullPointerException here.
                Object result = loadFromDb.invoke();
                if (result == null) {
                    Intrinsics.throwNpe();
                }

                return (LiveData) result;
            }

            // Returns the flag given to load and ignores the data passed in, as shouldLoadFromDb
            // does with its own flag.
            @Override
            protected boolean shouldFetch(ResponseType data) {
                return shouldFetch;
            }
        }.asLiveData();
    }

}
