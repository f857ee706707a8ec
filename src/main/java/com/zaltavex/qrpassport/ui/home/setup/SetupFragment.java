/*
 * Shows and edits the device setup form. onViewCreated fills the fields from the controller's
 * stored settings, then attaches listeners that send location, cellular data and overlay changes
 * to the controller as soon as they are toggled. The controller's done callback starts as a check
 * that saves the form only when a device name is typed. onPause saves the whole form and replaces
 * that callback with a check of the stored name. Two warning dialogs reset the site or the device:
 * each sets the resetting flag, starts MainActivity and finishes the host activity, and views are
 * found through a per-id cache that onDestroyView clears.
 */
package com.zaltavex.qrpassport.ui.home.setup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.google.android.material.textfield.TextInputLayout;
import com.zaltavex.qrpassport.R;
import com.zaltavex.qrpassport.ViewIds;
import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.settings.SettingsStore;
import com.zaltavex.qrpassport.ui.home.HomeController;
import com.zaltavex.qrpassport.ui.splash.MainActivity;
import com.zaltavex.qrpassport.ui.views.LabeledSpinner;

import java.util.HashMap;

/**
 * The lifecycle methods below throw NullPointerException when credentials or homeController is
 * still null, so both fields must be injected before the view is built.
 */
public final class SetupFragment extends dagger.android.support.DaggerFragment {
    /**
     * Request code sent with the location permission request; onRequestPermissionsResult ignores
     * results that carry any other code.
     */
    private final int permissionRequestCode = 1;
    /**
     * Maps a view id to the view found under the current root; findCachedView creates it lazily
     * and onDestroyView empties it.
     */
    private HashMap viewCache;

    /**
     * Set by SetupFragmentInjector; supplies the site name shown on screen and in both reset
     * warnings.
     */
    public Credentials credentials;
    /**
     * Both reset dialogs set this to true before clearing data. While it is true, onPause() skips
     * writing the form back into settings.
     */
    private boolean resetting;
    /**
     * Set by SetupFragmentInjector; holds the stored settings and receives the saves, toggles and
     * resets made on this screen.
     */
    public HomeController homeController;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here stops findCachedView from returning views of the destroyed
        // hierarchy when a new view is created later.
        clearViewCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(this.resetting) return;

        HomeController homeController = this.homeController;
        if (homeController == null) {
            // throw null raises a NullPointerException when the controller was never injected.
            throw null;
        }
        TextInputLayout home_setup_device_name = (TextInputLayout) findCachedView(ViewIds.home_setup_device_name);
        EditText editText = home_setup_device_name.getEditText();
        // String.valueOf turns a missing EditText into the text "null"; an empty field gives an
        // empty string.
        String deviceName = String.valueOf(editText != null ? editText.getText() : null);
        // Spinner values are stored as their display text, the same strings that onViewCreated
        // later passes back to setSelection.
        String appType = String.valueOf(((LabeledSpinner) findCachedView(ViewIds.home_spinner_app_type)).getSelectedItem());
        String cameraDirection = String.valueOf(((LabeledSpinner) findCachedView(ViewIds.camera_direction)).getSelectedItem());
        String ttl = String.valueOf(((LabeledSpinner) findCachedView(ViewIds.ttl_spinner)).getSelectedItem());
        Switch include_location = (Switch) findCachedView(ViewIds.include_location);
        boolean includeLocation = include_location.isChecked();
        Switch cellular_data = (Switch) findCachedView(ViewIds.cellular_data);
        boolean cellularData = cellular_data.isChecked();
        Switch overlay = (Switch) findCachedView(ViewIds.overlay);
        boolean boundingBox = overlay.isChecked();
        Switch facial_detection = (Switch) findCachedView(ViewIds.facial_detection);
        boolean facialDetection = facial_detection.isChecked();
        Switch play_sounds_switch = (Switch) findCachedView(ViewIds.play_sounds_switch);
        boolean playSounds = play_sounds_switch.isChecked();
        Switch include_image_switch = (Switch) findCachedView(ViewIds.include_image_switch);
        boolean includeImage = include_image_switch.isChecked();
        Switch time_out_switch = (Switch) findCachedView(ViewIds.time_out_switch);
        boolean timeOut = time_out_switch.isChecked();
        Switch close_after_scan_switch = (Switch) findCachedView(ViewIds.close_after_scan_switch);
        // The twelve values follow saveSettings' parameter order; DeviceNameSaver gathers the same
        // twelve in the same order and onViewCreated restores them, so a new setting has to be
        // added in all three places.
        homeController.saveSettings(deviceName, appType, cameraDirection, ttl, includeLocation, cellularData, boundingBox, facialDetection, playSounds, includeImage, timeOut, close_after_scan_switch.isChecked());
        HomeController homeController2 = this.homeController;
        if (homeController2 == null) {
            throw null;
        }

        // Reports whether a device name is stored in the settings
        final class DeviceNameCheck extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            DeviceNameCheck() {
                super(0);
            }

            @Override
            public Object invoke() {
                return hasDeviceName();
            }

            public final boolean hasDeviceName() {
                // Reads the settings when the callback runs, not when the pause happened, so it
                // sees any later save; a null store counts as no name.
                SettingsStore settingsStore = SetupFragment.this.getHomeController().getSettings();
                String str = null;
                if (settingsStore != null) {
                    str = settingsStore.getDeviceName();
                }
                // An empty name (onPause stores one for an empty field) counts as missing.
                return !TextUtils.isEmpty(str);
            }
        }

        // Replaces the DeviceNameSaver set in onViewCreated, so after a pause the done callback no
        // longer saves the form and only reports whether the stored settings hold a name.
        homeController2.setDone(new DeviceNameCheck());

    }

    /**
     * Gives the location switch listener the request code; it reads the same field that
     * onRequestPermissionsResult compares against.
     */
    public static final int getPermissionRequestCode(com.zaltavex.qrpassport.ui.home.setup.SetupFragment fragment) {
        return fragment.permissionRequestCode;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_home_setup, viewGroup, false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((TextInputLayout) findCachedView(ViewIds.home_setup_device_name)).clearFocus();
        TextView current_site = (TextView) findCachedView(ViewIds.current_site);
        Credentials credentials = this.credentials;
        if (credentials == null) {
            throw null;
        }
        current_site.setText(credentials.getSite());
        HomeController homeController = this.homeController;
        if (homeController == null) {
            throw null;
        }

        Context context = getContext();
        if (context == null) {
            throw null;
        }
        // The advertising id arrives through an observer; tying it to the view lifecycle owner
        // stops the updates when the view is destroyed.
        homeController.loadAdvertisingId(context).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public final void onChanged(String advertisingId) {
                TextView textView = (TextView) findCachedView(ViewIds.device_id);
                textView.setText(advertisingId);
            }
        });
        HomeController homeController2 = this.homeController;
        if (homeController2 == null) {
            throw null;
        }
        // Restoring happens before any switch listener is attached below, so setting the checked
        // states here requests no permission and sends no change to the controller. A null store
        // leaves every field at its layout default.
        SettingsStore localSettings = homeController2.getSettings();
        if (localSettings != null) {
            String deviceName = localSettings.getDeviceName();
            // A null stored value leaves the field as the layout set it; only stored values
            // overwrite it.
            if (deviceName != null) {
                TextInputLayout home_setup_device_name = (TextInputLayout) findCachedView(ViewIds.home_setup_device_name);
                EditText editText = home_setup_device_name.getEditText();
                if (editText != null) {
                    editText.setText(deviceName);
                }
            }
            String appType = localSettings.getAppType();
            if (appType != null) {
                ((LabeledSpinner) findCachedView(ViewIds.home_spinner_app_type)).setSelection(appType);
            }

            String cameraDirection = localSettings.getCamera();
            if (cameraDirection != null) {
                ((LabeledSpinner) findCachedView(ViewIds.camera_direction)).setSelection(cameraDirection);
            }

            String ttl = localSettings.getTtl();
            if (ttl != null) {
                ((LabeledSpinner) findCachedView(ViewIds.ttl_spinner)).setSelection(ttl);
            }

            Switch include_location = (Switch) findCachedView(ViewIds.include_location);
            include_location.setChecked(localSettings.getLocation());

            ((Switch) findCachedView(ViewIds.cellular_data)).setChecked(localSettings.getSnapshot().getShouldUseData());

            Switch overlay = (Switch) findCachedView(ViewIds.overlay);
            overlay.setChecked(localSettings.getBoundingBox());

            Switch facial_detection = (Switch) findCachedView(ViewIds.facial_detection);
            facial_detection.setChecked(localSettings.getFaceDetection());

            Switch play_sounds_switch = (Switch) findCachedView(ViewIds.play_sounds_switch);
            play_sounds_switch.setChecked(localSettings.getPlaySounds());

            Switch include_image_switch = (Switch) findCachedView(ViewIds.include_image_switch);
            include_image_switch.setChecked(localSettings.getIncludeImage());

            Switch time_out_switch = (Switch) findCachedView(ViewIds.time_out_switch);
            time_out_switch.setChecked(localSettings.getTimeout());

            Switch close_after_scan_switch = (Switch) findCachedView(ViewIds.close_after_scan_switch);
            close_after_scan_switch.setChecked(localSettings.getCloseAfter());
        }

        ((Switch) findCachedView(ViewIds.include_location)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Turning the switch on requests coarse and fine location unless both are already
                // granted, then enables location. Turning it off disables location in the controller.
                boolean hasLocationPermission = false;
                if (checked) {
                    Context context = getContext();
                    if (context == null) {
                        throw null;
                    }
                    // Both permissions must be held to skip the request; fine location is checked
                    // first and coarse location only when fine is granted.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        Context context2 = getContext();
                        if (context2 == null) {
                            throw null;
                        }
                        if (androidx.core.content.ContextCompat.checkSelfPermission(context2, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            hasLocationPermission = true;
                        }
                    }
                    if (!hasLocationPermission) {
                        SetupFragment fragment = SetupFragment.this;

                        // The request lists coarse location at index 0 and fine location at index
                        // 1, the order in which onRequestPermissionsResult reads grantResults. The
                        // switch stays on while the prompt is shown, and location is enabled only
                        // when the result arrives.
                        fragment.requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"},
                                SetupFragment.getPermissionRequestCode(fragment));

                        return;
                    }
                    // Both permissions are already held, so location is enabled with no prompt.
                    getHomeController().setLocationEnabled(true);
                    return;
                }
                HomeController homeController = getHomeController();
                homeController.setLocationEnabled(false);
            }
        });
        ((Switch) findCachedView(ViewIds.cellular_data)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Cellular data and overlay changes reach the controller as soon as they are
                // toggled, in addition to the full save in onPause.
                getHomeController().setUseData(checked);
            }
        });

        ((Switch) findCachedView(ViewIds.overlay)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                getHomeController().setBoundingBox(checked);
            }
        });

        // The callback set here stays in place until onPause replaces it.
        HomeController homeController3 = this.homeController;
        if (homeController3 == null) {
            throw null;
        }

        // Saves the settings if a device name was entered, otherwise flags the field
        final class DeviceNameSaver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            DeviceNameSaver() {
                super(0);
            }

            @Override
            public Object invoke() {
                return saveIfNamed();
            }

            public final boolean saveIfNamed() {
                boolean saved;

                TextInputLayout home_setup_device_name = (TextInputLayout) findCachedView(ViewIds.home_setup_device_name);
                EditText editText = home_setup_device_name.getEditText();

                // TextUtils.isEmpty treats a missing EditText (null) and empty text alike, so both
                // go to the error branch.
                if (!TextUtils.isEmpty(editText != null ? editText.getText() : null)) {
                    HomeController homeController = getHomeController();

                    TextInputLayout home_setup_device_name2 = (TextInputLayout) findCachedView(ViewIds.home_setup_device_name);
                    EditText editText2 = home_setup_device_name2.getEditText();
                    // The text is read again instead of reused from the check; both reads happen
                    // in the same call, so the value is the same.
                    String deviceName = String.valueOf(editText2 != null ? editText2.getText() : null);

                    String appType = String.valueOf(((LabeledSpinner) findCachedView(ViewIds.home_spinner_app_type)).getSelectedItem());

                    String cameraDirection = String.valueOf(((LabeledSpinner) findCachedView(ViewIds.camera_direction)).getSelectedItem());

                    String ttl = String.valueOf(((LabeledSpinner) findCachedView(ViewIds.ttl_spinner)).getSelectedItem());

                    Switch include_location = (Switch) findCachedView(ViewIds.include_location);
                    boolean includeLocation = include_location.isChecked();

                    Switch cellular_data = (Switch) findCachedView(ViewIds.cellular_data);
                    boolean cellularData = cellular_data.isChecked();

                    Switch overlay2 = (Switch) findCachedView(ViewIds.overlay);
                    boolean overlay = overlay2.isChecked();

                    Switch facial_detection = (Switch) findCachedView(ViewIds.facial_detection);
                    boolean facialDetection = facial_detection.isChecked();

                    Switch play_sounds_switch = (Switch) findCachedView(ViewIds.play_sounds_switch);
                    boolean playSounds = play_sounds_switch.isChecked();

                    Switch include_image_switch = (Switch) findCachedView(ViewIds.include_image_switch);
                    boolean includeImage = include_image_switch.isChecked();

                    Switch time_out_switch = (Switch) findCachedView(ViewIds.time_out_switch);
                    boolean timeOutSwitch = time_out_switch.isChecked();

                    Switch close_after_scan_switch = (Switch) findCachedView(ViewIds.close_after_scan_switch);

                    homeController.saveSettings(deviceName, appType, cameraDirection, ttl, includeLocation, cellularData, overlay, facialDetection, playSounds, includeImage, timeOutSwitch, close_after_scan_switch.isChecked());

                    saved = true;
                } else {
                    TextInputLayout editText3 = (TextInputLayout) findCachedView(ViewIds.home_setup_device_name);
                    // Shows the error on the field and returns false, so the caller learns that
                    // nothing was saved.
                    editText3.setError("Device Name Required");

                    saved = false;
                }

                return saved;
            }
        }
        homeController3.setDone(new DeviceNameSaver());

        ((TextView) findCachedView(ViewIds.reset_site)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Context context = getContext();
                if (context != null) {
                    // For a site named north, the dialog reads: Resetting Site will clear all data
                    // associated with north.
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AlertDialogSB);
                    StringBuilder sb = new StringBuilder();
                    sb.append("Resetting Site will clear all data associated with ");
                    sb.append(getCredentials().getSite());
                    sb.append(".");
                    builder.setMessage(sb.toString());
                    builder.setTitle("Warning");
                    builder.setPositiveButton("Reset Site", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            // The flag must be set before clearData, so the save in onPause() does not
                            // write the old form values back.
                            resetting = true;
                            getHomeController().clearData();

                            dialogInterface.dismiss();

                            // Starting MainActivity and finishing the host activity keeps Back
                            // from returning to this screen. getActivity() is null only when the
                            // fragment is detached, and then the finish is skipped.
                            startActivity(new Intent(getContext(), MainActivity.class));

                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    });
                    // Cancel only dismisses the dialog; resetting stays false, so onPause still
                    // saves the form.
                    builder.setNegativeButton("Cancel", ResetSiteCancelListener.INSTANCE);
                    builder.show();
                    return;
                }
                // Reached only when the fragment has no context, for example after it is detached;
                // throw null raises a NullPointerException.
                throw null;
            }
        });
        ((TextView) findCachedView(ViewIds.reset_device)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Context context = getContext();
                if (context != null) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AlertDialogSB);
                    // Unlike the site reset, the message also warns of logout, and logout() is
                    // called in place of clearData().
                    builder.setMessage("Resetting Device will clear all data associated with " + getCredentials().getSite() + ". And log you out.");
                    builder.setTitle("Warning");
                    builder.setPositiveButton("Reset Device", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            // The flag is set before logout for the same reason as in the site
                            // reset: onPause() must not save the cleared settings again.
                            resetting = true;
                            getHomeController().logout();

                            dialogInterface.dismiss();

                            startActivity(new Intent(getContext(), MainActivity.class));

                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    });
                    // Cancelling leaves resetting false, as in the site dialog.
                    builder.setNegativeButton("Cancel", ResetDeviceCancelListener.INSTANCE);
                    builder.show();
                    return;
                }
                throw null;
            }
        });
    }

    /**
     * Completes the request started by the location switch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unless both are granted, the switch is toggled back. That fires its listener with
        // false, which disables location in the controller.
        if (requestCode == this.permissionRequestCode) {
            // An interrupted request delivers empty results, which counts as a denial
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                // Example: grantResults {GRANTED, GRANTED} enables location here; {GRANTED,
                // DENIED} takes the else branch and turns the switch back off.
                HomeController homeController = this.homeController;
                if (homeController == null) {
                    throw null;
                }
                homeController.setLocationEnabled(true);
            } else {
                ((Switch) findCachedView(ViewIds.include_location)).toggle();
            }
        }
    }

    /**
     * Public no-argument constructor, which the fragment manager needs in order to recreate the
     * fragment by reflection.
     */
    public SetupFragment() {
    }

    /**
     * Keeps the map allocated but empty; findCachedView fills it again on the next lookup.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the injected credentials and throws a NullPointerException when injection has not
     * happened.
     */
    public final Credentials getCredentials() {
        Credentials credentials = this.credentials;
        if (credentials != null) {
            return credentials;
        }
        throw null;
    }

    public final void setResetting(boolean resetting) {
        this.resetting = resetting;
    }

    /**
     * Used by the inner listeners and callbacks; throws a NullPointerException instead of
     * returning null when the controller was not injected.
     */
    public final HomeController getHomeController() {
        HomeController homeController = this.homeController;
        if (homeController != null) {
            return homeController;
        }
        throw null;
    }

    /**
     * Looks up each view id once per view hierarchy. Example: the first call for device_id runs
     * findViewById on the root and stores the result, and later calls return the map entry. A null
     * result is stored too, but get then returns null, so the lookup runs again on the next call.
     * Returns null and caches nothing when the fragment has no view, before onCreateView or after
     * onDestroyView.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
