/*
 * Keeps app settings in the private SharedPreferences file named "settings" and mirrors most keys
 * in fields so the getters avoid a preferences read. The constructor and clear fill the fields
 * from the file, setString and setBoolean update the matching field and then write the key, and
 * getSnapshot skips the fields and reads every key afresh. Missing booleans read as false and
 * missing strings as null, so after clear every getter returns false or null. Keys outside the
 * switch statements are still persisted but never cached.
 */
package com.zaltavex.qrpassport.settings;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsStore {

    /**
     * The single backing store; every read and write in this class goes through it.
     */
    private final SharedPreferences prefs;

    private String appType;

    /**
     * Cached from the "camera" key; getSnapshot exposes the same key as the snapshot's direction.
     */
    private String camera;

    private boolean closeAfter;

    private String deviceName;

    private boolean faceDetection;

    private String gaid;

    private boolean includeImage;

    private boolean location;

    private boolean playSounds;

    private boolean timeout;

    /**
     * Cached from "ttl" as a raw string; nothing here parses it, and a null means the key is
     * unset.
     */
    private String ttl;

    private boolean boundingBox;

    public final String getAppType() {
        return appType;
    }

    public final String getCamera() {
        return camera;
    }

    public final boolean getCloseAfter() {
        return closeAfter;
    }

    public final String getDeviceName() {
        return deviceName;
    }

    public final boolean getFaceDetection() {
        return faceDetection;
    }

    public final String getGaid() {
        return gaid;
    }

    public final boolean getIncludeImage() {
        return includeImage;
    }

    public final boolean getPlaySounds() {
        return playSounds;
    }

    public final boolean getLocation() {
        return location;
    }

    /**
     * Builds a new snapshot from thirteen fresh preference reads, not from the cached fields, so
     * it also sees "use_data", which has no cached field, and any write to the same file made
     * outside these setters. Argument order must match the SettingsSnapshot constructor: "camera"
     * goes into the direction slot.
     */
    public final SettingsSnapshot getSnapshot() {
        return new SettingsSnapshot(
            this.readBoolean("location"),
            this.readBoolean("use_data"),
            this.readString("device_name"),
            this.readString("app_type"),
            this.readString("gaid"),
            this.readString("camera"),
            this.readString("ttl"),
            this.readBoolean("bounding_box"),
            this.readBoolean("facial_detection"),
            this.readBoolean("play_sounds"),
            this.readBoolean("include_image"),
            this.readBoolean("timeout"),
            this.readBoolean("close_after"));
    }

    public final boolean getTimeout() {
        return timeout;
    }

    public final String getTtl() {
    return ttl;
    }

    public final boolean getBoundingBox() {
        return boundingBox;
    }

    /**
     * An unset key reads as false, so that setting reports off.
     */
    private final boolean readBoolean(String key) {
        return this.prefs.getBoolean(key, false);
    }

    /**
     * An unset key reads as null rather than an empty string, so callers of the string getters
     * must allow null.
     */
    private final String readString(String key) {
        return this.prefs.getString(key, null);
    }

    /**
     * Repeats the constructor's field loading; clear calls it so the cached fields match the
     * emptied file, e.g. getCamera returns null and getTimeout false afterwards.
     */
    private final void reload() {
        deviceName = this.readString("device_name");
        appType = this.readString("app_type");
        location = this.readBoolean("location");
        this.readBoolean("use_data");
        gaid = this.readString("gaid");
        camera = this.readString("camera");
        ttl = this.readString("ttl");
        boundingBox = this.readBoolean("bounding_box");
        faceDetection = this.readBoolean("facial_detection");
        playSounds = this.readBoolean("play_sounds");
        includeImage = this.readBoolean("include_image");
        timeout = this.readBoolean("timeout");
        closeAfter = this.readBoolean("close_after");
    }

    /**
     * Caches the value for the five string keys that have fields, then persists it for any key.
     * apply queues the disk write, but the preferences' in-memory copy changes at once, so a
     * getSnapshot right after already sees the value. Example: setString("ttl", "30") updates
     * getTtl and the file, while setString("other", "x") only touches the file.
     */
    public final void setString(String key, String value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // Null values are rejected here, so a string setting can be unset only through clear.
        Intrinsics.checkParameterIsNotNull(value, "value");

        switch (key) {
            case "app_type":
                appType = value;
                break;
            case "device_name":
                deviceName = value;
                break;
            case "gaid":
                gaid = value;
                break;
            case "camera":
                camera = value;
                break;
            case "ttl":
                ttl = value;
                break;
            default:
        }
        this.prefs.edit().putString(key, value).apply();
    }

    /**
     * Same pattern as setString for the boolean keys. "use_data" has no cached field, so its value
     * is only stored and is readable solely through getSnapshot's shouldUseData.
     */
    public final void setBoolean(String key, boolean value) {
        Intrinsics.checkParameterIsNotNull(key, "key");

        switch (key) {
            case "location":
                location = value;
                break;
            case "use_data":
                break;
            case "include_image":
                this.includeImage = value;
                break;
            case "bounding_box":
                boundingBox = value;
                break;
            case "facial_detection":
                faceDetection = value;
                break;
            case "close_after":
                closeAfter = value;
                break;
            case "play_sounds":
                playSounds = value;
                break;
            case "timeout":
                timeout = value;
                break;
            default:
        }
        this.prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Opens the file and loads every cached field once; later edits made to the preferences
     * without these setters are not reflected in the getters until clear reloads.
     */
    public SettingsStore(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        this.prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        deviceName = this.readString("device_name");
        appType = this.readString("app_type");
        location = this.readBoolean("location");
        this.readBoolean("use_data");
        gaid = this.readString("gaid");
        camera = this.readString("camera");
        ttl = this.readString("ttl");
        boundingBox = this.readBoolean("bounding_box");
        faceDetection = this.readBoolean("facial_detection");
        playSounds = this.readBoolean("play_sounds");
        includeImage = this.readBoolean("include_image");
        timeout = this.readBoolean("timeout");
        closeAfter = this.readBoolean("close_after");
    }

    /**
     * commit finishes clearing before reload reads the keys back, so when clear returns every
     * field holds its default.
     */
    public final void clear() {
        this.prefs.edit().clear().commit();
        this.reload();
    }

    /**
     * Plain value copy of all settings at one moment; its fields are set only by the constructor
     * and have no setters, so later store changes do not alter an existing snapshot.
     */
    public static final class SettingsSnapshot {

        private String appType;

        private boolean boundingBox;

        private boolean closeAfter;

        private String deviceName;

        /**
         * Receives the "camera" preference from getSnapshot.
         */
        private String direction;

        private boolean faceDetection;

        private String gaid;

        private boolean includeImage;

        private boolean playSounds;

        /**
         * Only place the "use_data" preference is exposed.
         */
        private boolean shouldUseData;

        private boolean shouldUseLocation;

        private boolean timeout;

        private String ttl;

        public SettingsSnapshot(
                boolean shouldUseLocation,
                boolean shouldUseData,
                String deviceName,
                String appType,
                String gaid,
                String direction,
                String ttl,
                boolean boundingBox,
                boolean faceDetection,
                boolean playSounds,
                boolean includeImage,
                boolean timeout,
                boolean closeAfter
        ) {
            this.shouldUseLocation = shouldUseLocation;
            this.shouldUseData = shouldUseData;
            this.deviceName = deviceName;
            this.appType = appType;
            this.gaid = gaid;
            this.direction = direction;
            this.ttl = ttl;
            this.boundingBox = boundingBox;
            this.faceDetection = faceDetection;
            this.playSounds = playSounds;
            this.includeImage = includeImage;
            this.timeout = timeout;
            this.closeAfter = closeAfter;
        }

        public final String getAppType() {
            return appType;
        }

        public final boolean getBoundingBox() {
            return boundingBox;
        }

        public final boolean getCloseAfter() {
            return closeAfter;
        }

        public final String getDeviceName() {
            return deviceName;
        }

        public final String getDirection() {
            return direction;
        }

        public final boolean getFaceDetection() {
            return faceDetection;
        }

        public final String getGaid() {
            return gaid;
        }

        public final boolean getIncludeImage() {
            return includeImage;
        }

        public final boolean getPlaySounds() {
            return playSounds;
        }

        public final boolean getShouldUseData() {
            return shouldUseData;
        }

        public final boolean getShouldUseLocation() {
            return shouldUseLocation;
        }

        public final boolean getTimeout() {
            return timeout;
        }

        public final String getTtl() {
            return ttl;
        }

        public String toString() {
            return "Snapshot(" +
                    "shouldUseLocation=" + shouldUseLocation + ", " +
                    "shouldUseData=" + shouldUseData + ", " +
                    "deviceName=" + deviceName + ", " +
                    "appType=" + appType + ", " +
                    "gaid=" + gaid + ", " +
                    "direction=" + direction + ", " +
                    "ttl=" + ttl + ", " +
                    "boundingBox=" + boundingBox + ", " +
                    "faceDetection=" + faceDetection + ", " +
                    "playSounds=" + playSounds + ", " +
                    "includeImage=" + includeImage + ", " +
                    "timeout=" + timeout + ", " +
                    "closeAfter=" + closeAfter +
                    ')';
        }

        /**
         * Compares all thirteen fields. The String fields go through Intrinsics.areEqual, and hashCode below
         * uses the same fields.
         */
        public boolean equals(Object o) {
            // A null argument fails the instanceof test and returns false.
            if (!(o instanceof SettingsSnapshot))
                return false;

            SettingsSnapshot settingsSnapshot = (SettingsSnapshot) o;

            return this.shouldUseLocation == settingsSnapshot.shouldUseLocation &&
                    this.shouldUseData == settingsSnapshot.shouldUseData &&
                    Intrinsics.areEqual((Object) this.deviceName, (Object) settingsSnapshot.deviceName) &&
                    Intrinsics.areEqual((Object) this.appType, (Object) settingsSnapshot.appType) &&
                    Intrinsics.areEqual((Object) this.gaid, (Object) settingsSnapshot.gaid) &&
                    Intrinsics.areEqual((Object) this.direction, (Object) settingsSnapshot.direction) &&
                    Intrinsics.areEqual((Object) this.ttl, (Object) settingsSnapshot.ttl) &&
                    this.boundingBox == settingsSnapshot.boundingBox &&
                    this.faceDetection == settingsSnapshot.faceDetection &&
                    this.playSounds == settingsSnapshot.playSounds &&
                    this.includeImage == settingsSnapshot.includeImage &&
                    this.timeout == settingsSnapshot.timeout &&
                    this.closeAfter == settingsSnapshot.closeAfter;
        }

        /**
         * Uses 1 or 0 per boolean and 0 per null string, in the same order as equals. A snapshot
         * with every flag off and every string null hashes to 0; turning on only closeAfter gives
         * 1, only timeout gives 31.
         */
        public int hashCode() {
            int result = shouldUseLocation ? 1 : 0;
            result = 31 * result + (shouldUseData ? 1 : 0);
            result = 31 * result + (deviceName != null ? deviceName.hashCode() : 0);
            result = 31 * result + (appType != null ? appType.hashCode() : 0);
            result = 31 * result + (gaid != null ? gaid.hashCode() : 0);
            result = 31 * result + (direction != null ? direction.hashCode() : 0);
            result = 31 * result + (ttl != null ? ttl.hashCode() : 0);
            result = 31 * result + (boundingBox ? 1 : 0);
            result = 31 * result + (faceDetection ? 1 : 0);
            result = 31 * result + (playSounds ? 1 : 0);
            result = 31 * result + (includeImage ? 1 : 0);
            result = 31 * result + (timeout ? 1 : 0);
            result = 31 * result + (closeAfter ? 1 : 0);
            return result;
        }
    }

    /**
     * Has no members; the static initializer builds one instance and keeps no reference to it.
     */
    public static final class SettingsCompanion {

        private SettingsCompanion() {
        }

        public SettingsCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new SettingsCompanion(null);
    }
}
