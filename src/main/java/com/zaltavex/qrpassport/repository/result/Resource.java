/*
 * Immutable holder pairing a Status with optional data and an optional message, built through the
 * shared factory. loading and success leave the message null, while error demands a non-null
 * message and may still carry data. equals and hashCode both cover status, message and data, so
 * two resources built from equal inputs compare and hash alike.
 */
package com.zaltavex.qrpassport.repository.result;

import kotlin.jvm.internal.Intrinsics;

/**
 * A generic class that holds a value with its loading status.
 */
public final class Resource<T> {

    private final Status status;

    private final T data;

    private final String message;

    public Resource(Status status, T data, String message) {
        // Only status is required; data and message may be null, as the loading and success
        // factories pass a null message.
        Intrinsics.checkParameterIsNotNull(status, "status");

        this.status = status;
        this.data = data;
        this.message = message;
    }

    public final T getData() {
        return data;
    }

    public final String getMessage() {
        return message;
    }

    public final Status getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Compares runtime classes rather than using instanceof; a null argument returns false
        // before getClass is reached.
        if (o == null || !Intrinsics.areEqual(Resource.class, o.getClass())) return false;

        Resource<T> that = (Resource<T>) o;

        if (this.status != that.status) return false;

        // Each nullable field counts as equal when both sides are null; otherwise Intrinsics.areEqual decides.
        if (this.message != null ? !Intrinsics.areEqual((Object) this.message, (Object) that.message) : that.message != null)
            return false;

        if (this.data != null ? !Intrinsics.areEqual(this.data, that.data) : that.data != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = status.hashCode();
        // Mixes the fields in the same order equals checks them, with null fields adding 0, so a
        // success with null data hashes to 961 times SUCCESS.hashCode().
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static final class ResourceFactory {

        private ResourceFactory() {
        }

        public ResourceFactory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final <T> Resource<T> loading(T data) {
            return new Resource<>(Status.LOADING, data, null);
        }

        public final <T> Resource<T> error(String msg, T data) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");

            return new Resource<>(Status.ERROR, data, msg);
        }

        public final <T> Resource<T> success(T data) {
            return new Resource<>(Status.SUCCESS, data, null);
        }
    }

    /**
     * Single shared factory; the marker constructor only delegates to the private one, so passing
     * null is enough.
     */
    public static final ResourceFactory factory = new ResourceFactory(null);
}
