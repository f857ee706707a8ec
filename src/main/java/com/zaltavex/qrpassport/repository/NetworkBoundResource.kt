/*
 * Wraps a database load and a network call into one LiveData of Resource states (loading, success
 * or error). Construction posts a loading state, then either reads the database once to let
 * shouldFetch decide on a network call, or goes straight to the network when shouldLoadFromDb is
 * false. While the call runs, database values are re-emitted as loading. On success the body is
 * saved and the database is re-read to emit success; on failure an error is emitted. Subclasses
 * supply the abstract hooks, and the init block calls them during superclass construction, before
 * subclass property initializers have run.
 */
package com.zaltavex.qrpassport.repository

import android.util.Log
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zaltavex.qrpassport.AppExecutors
import com.zaltavex.qrpassport.api.ApiResponse
import java.util.Objects
import com.zaltavex.qrpassport.repository.result.Resource

abstract class NetworkBoundResource<ResultType, RequestType>
@MainThread constructor(private val appExecutors: AppExecutors) {
    private val result = MediatorLiveData<Resource<ResultType>>()

    init {
        result.postValue(Resource.factory.loading(null) as Resource<ResultType>)
        if(shouldLoadFromDb()) {
            val dbSource = loadFromDb()!!

            // Only the first database emission is used for the fetch decision, because the source
            // is removed again as soon as it fires.
            result.addSource(dbSource) {
                data ->
                    result.removeSource(dbSource)
                    if(shouldFetch(data)) {
                        fetchFromNetwork(dbSource)
                    } else {
                        // Re-adding the same source means each later database change reaches
                        // observers as success.
                        result.addSource(dbSource) {
                            newData ->
                            setValue(Resource.factory.success(newData))
                        }
                    }
            }
        } else {
            fetchFromNetwork(MutableLiveData())
        }
    }

    private fun setValue(newValue: Resource<ResultType>) {
        // Objects.equals tolerates a null current value and suppresses re-emitting an equal
        // Resource, so observers are not notified twice for the same state.
        if (!Objects.equals(result.getValue(), newValue)) {
            result.setValue(newValue)
        }
    }

    /**
     * A null body is returned as is; both callers apply !! to it, so a successful response without
     * a body throws there.
     */
    private fun extractBody(response: ApiResponse<RequestType>): RequestType? {
        return response.body
    }


    private fun fetchFromNetwork(dbSource: LiveData<ResultType>) {
        @Suppress("LeakingThis") val apiResponse = createCall()
        // we re-attach dbSource as a new source, it will dispatch its latest value quickly
        result.addSource(dbSource){
            newData -> setValue(Resource.factory.loading(newData))
        }
        // Both sources are removed once the response arrives, so loading emissions from the
        // database stop before the outcome is reported.
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            result.removeSource(dbSource)
            when(response) {
                null -> throw NullPointerException()
                else -> {
                    if (response.isSuccessful) {
                        Log.d("OkHttp", "success")
                        if (shouldLoadFromDb()) {
                            // saveCallResult is a worker-thread hook, so on the database path it
                            // runs on the disk executor. The re-read then goes back to the main
                            // thread because MediatorLiveData.addSource must be called there.
                            appExecutors.diskIO().execute {
                                val body = extractBody(response)!!
                                saveCallResult(body)
                                appExecutors.mainThread().execute {
                                    val newData = loadFromDb()!!
                                    result.addSource(newData) {
                                        data ->
                                            setValue(Resource.factory.success(data))
                                    }
                                }
                            }
                        } else {
                            // Without a database, the body is saved on the main thread inside this
                            // callback. The raw response body is then emitted after an unchecked
                            // cast, so observers receive a RequestType where ResultType is
                            // declared.
                            Log.d("OkHttp", "saving call res " + response)
                            val body = extractBody(response)!!
                            saveCallResult(body)
                            setValue(Resource.factory.success(response.body) as Resource<ResultType>)
                        }
                    } else {
                        onFetchFailed()
                        // newSource only serves to trigger the error emission through the
                        // mediator; its value is ignored by the lambda below.
                        val newSource = MutableLiveData<ResultType>()
                        try {
                            result.addSource(newSource) {
                                data ->
                                try {
                                    // An error carries data only when the response has both an
                                    // error message and a body; if either is missing the catch
                                    // emits "network error" with null data.
                                    setValue(Resource.factory.error(response.errorMessage ?: throw NullPointerException(), response.body ?: throw NullPointerException()) as Resource<ResultType>)

                                } catch (e: Exception) {
                                    setValue(Resource.factory.error("network error", null))

                                }
                            }
                        } catch (e: Exception) {
                            result.addSource(newSource) {
                                data ->
                                setValue(Resource.factory.error("network error", null))

                            }
                        }

                        // Setting a value, either the database's last value or null, fires the
                        // callback above while result has active observers.
                        when (dbSource.getValue()) {
                            null -> newSource.setValue(null)
                            else -> newSource.setValue(dbSource.getValue())
                        }

                    }
                }
            }
        }

    }

    /**
     * Runs on a failed response before the error state is emitted; the default does nothing.
     */
    open fun onFetchFailed() = Unit

    fun asLiveData() = result as LiveData<Resource<ResultType>>

    /**
     * Runs on the disk executor when shouldLoadFromDb is true, but on the main thread when it is
     * false.
     */
    @WorkerThread
    protected abstract fun saveCallResult(item: RequestType)

    /**
     * Receives the first value from loadFromDb, which may be null when nothing is stored yet.
     */
    @MainThread
    protected abstract fun shouldFetch(data: ResultType?): Boolean

    @MainThread
    protected abstract fun shouldLoadFromDb(): Boolean

    /**
     * Must return non-null whenever shouldLoadFromDb is true, because both callers apply !!. It is
     * called again after each successful save, so it should return a fresh query.
     */
    @MainThread
    protected abstract fun loadFromDb(): LiveData<ResultType>?

    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>
}
