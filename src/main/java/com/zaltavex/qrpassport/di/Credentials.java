/*
 * Keeps sign-in values in a private SharedPreferences file and mirrors them in fields. The
 * constructor loads them, savePref updates a field and writes the preference, and clear wipes the
 * file. takeSnapshot copies secret, API key, email and password into an immutable Snapshot, and
 * writeSnapshot replays it through savePref, so it must follow a takeSnapshot to write anything.
 * Getters return only the in-memory fields and never reread the file.
 */
package com.zaltavex.qrpassport.di;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class Credentials {

    /**
     * Immutable value holder whose equals and hashCode cover all four fields, with two nulls
     * counting as equal.
     */
    public static final class Snapshot {
        private final String apiKey;
        private final String email;
        private final String password;
        private final String secretKey;

        /**
         * Argument order is secret, API key, email, password, which differs from the field
         * declaration order; takeSnapshot passes values in this order.
         */
        public Snapshot(String secretKey, String apiKey, String email, String password) {
            this.secretKey = secretKey;
            this.apiKey = apiKey;
            this.email = email;
            this.password = password;
        }

        public final String getApiKey() {
            return this.apiKey;
        }

        public final String getEmail() {
            return this.email;
        }

        public final String getPassword() {
            return this.password;
        }

        public final String getSecretKey() {
            return this.secretKey;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Snapshot) {
                    Snapshot snapshot = (Snapshot) obj;
                    if (!Intrinsics.areEqual(this.secretKey, snapshot.secretKey) || !Intrinsics.areEqual(this.apiKey, snapshot.apiKey) || !Intrinsics.areEqual(this.email, snapshot.email) || !Intrinsics.areEqual(this.password, snapshot.password)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String secretKey = this.secretKey;
            int i = 0;
            // The hash is ((s*31 + a)*31 + e)*31 + p, where a null field counts as 0, so a
            // snapshot with all four fields null hashes to 0.
            int hashCode = (secretKey != null ? secretKey.hashCode() : 0) * 31;
            String apiKey = this.apiKey;
            int hashCode2 = (hashCode + (apiKey != null ? apiKey.hashCode() : 0)) * 31;
            String email = this.email;
            int hashCode3 = (hashCode2 + (email != null ? email.hashCode() : 0)) * 31;
            String password = this.password;
            if (password != null) {
                i = password.hashCode();
            }
            return hashCode3 + i;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Snapshot(secretKey=");
            sb.append(this.secretKey);
            sb.append(", apiKey=");
            sb.append(this.apiKey);
            sb.append(", email=");
            sb.append(this.email);
            sb.append(", password=");
            sb.append(this.password);
            sb.append(")");
            return sb.toString();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }

    private final SharedPreferences sharedPrefs;

    /**
     * Null until takeSnapshot runs, and it holds the values from that moment rather than a live
     * view.
     */
    private Snapshot snapshot;

    /**
     * Each of these fields mirrors one preference key (secret, api, orgid, email, password, site).
     * They change only through the constructor, savePref and clear.
     */
    private String secret;

    private String apiKey;

    private String orgId;

    private String email;

    private String password;

    private String site;

    public Credentials(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // MODE_PRIVATE limits the file to this app. Each field is loaded once here, and a key
        // never stored leaves its field null.
        this.sharedPrefs = context.getSharedPreferences("QRPASSPORT", Context.MODE_PRIVATE);
        this.secret = readPref("secret");
        this.apiKey = readPref("api");
        this.orgId = readPref("orgid");
        this.email = readPref("email");
        this.password = readPref("password");
        this.site = readPref("site");
        // The stored user id is read but not kept
        readPref("userid");
    }

    private final String readPref(String key) {
        return this.sharedPrefs.getString(key, null);
    }

    public final String getApiKey() {
        return this.apiKey;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getOrgId() {
        return this.orgId;
    }

    public final String getSecret() {
        return this.secret;
    }

    public final String getSite() {
        return this.site;
    }

    public final void savePref(String key, String value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(value, "value");
        // Only these keys update a field. The switch narrows by the key's hashCode and equals then
        // confirms the text, so any other key simply goes on to the preference write.
        switch (key.hashCode()) {
            case -906277200:
                if (key.equals("secret")) {
                    this.secret = value;
                    break;
                }
                break;
            case -836029914:
                // userid gets no field, so control goes on to the preference write below.
                key.equals("userid");
                break;
            case 96794:
                if (key.equals("api")) {
                    this.apiKey = value;
                    break;
                }
                break;
            case 3530567:
                if (key.equals("site")) {
                    this.site = value;
                    break;
                }
                break;
            case 96619420:
                if (key.equals("email")) {
                    this.email = value;
                    break;
                }
                break;
            case 106009343:
                if (key.equals("orgid")) {
                    this.orgId = value;
                    break;
                }
                break;
            case 1216985755:
                if (key.equals("password")) {
                    // kept in memory only (for the snapshot), never written to the preferences
                    this.password = value;
                    return;
                }
                break;
        }
        // apply() writes in the background, but the field is already set, so getters see the new
        // value at once. For example, savePref("site", "a") sets site and then stores site=a.
        this.sharedPrefs.edit().putString(key, value).apply();
    }

    public final void clear() {
        // commit() writes on the calling thread, so the file is empty when it returns. Of the
        // fields, only secret and apiKey are reset here.
        this.sharedPrefs.edit().clear().commit();
        this.secret = null;
        this.apiKey = null;
    }

    public final void takeSnapshot() {
        // Captures the current field values, including a password set through savePref in this
        // process.
        this.snapshot = new Snapshot(this.secret, this.apiKey, this.email, this.password);
    }

    // Writes the values captured by takeSnapshot() back into the preferences; a snapshot taken before
    // any keys were stored (the first sign-in) restores nothing
    public final void writeSnapshot() {
        Snapshot current = this.snapshot;
        if (current != null) {
            String savedSecretKey = current.getSecretKey();
            if (savedSecretKey != null) {
                savePref("secret", savedSecretKey);
                // From here each value must be present. A snapshot with a secret but no API key or
                // email throws NullPointerException after the earlier keys have already been
                // saved.
                String savedApiKey = current.getApiKey();
                if (savedApiKey != null) {
                    savePref("api", savedApiKey);
                    String savedEmail = current.getEmail();
                    if (savedEmail != null) {
                        savePref("email", savedEmail);
                        String savedPassword = current.getPassword();
                        // none after a restart, as the password is not stored
                        if (savedPassword != null) {
                            savePref("password", savedPassword);
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Credentials(sharedPrefs=");
        sb.append(this.sharedPrefs);
        sb.append(", secret=");
        sb.append(this.secret);
        sb.append(", apiKey=");
        sb.append(this.apiKey);
        sb.append(", orgId=");
        sb.append(this.orgId);
        sb.append(", email=");
        sb.append(this.email);
        sb.append(", password=");
        sb.append(this.password);
        sb.append(")");
        return sb.toString();
    }
}
