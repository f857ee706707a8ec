/*
 * Runs the scan screen. onCreate connects the camera either to a barcode detector alone or to a
 * combined face and barcode processor, and subscribes to the controller's userInfo so each result
 * opens or refreshes the sheet. Detections arrive on the camera thread and are moved to the UI
 * thread. There takeCode lets one through at a time by setting the controller's processing flag.
 * One main-looper Handler owns two delayed tasks, closing the sheet and switching to the saver
 * screen. restartTimeout re-arms the saver task on every kind of activity, and onPause and
 * onDestroy cancel pending work.
 */
package com.zaltavex.qrpassport.ui.scan

import android.content.Intent
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.google.android.gms.vision.face.FaceDetector
import com.zaltavex.qrpassport.R
import com.zaltavex.qrpassport.ViewIds
import com.zaltavex.qrpassport.ui.auth.AuthController.SignInResult
import com.zaltavex.qrpassport.ui.home.HomeActivity
import com.zaltavex.qrpassport.ui.saver.SaverActivity
import com.zaltavex.qrpassport.ui.scan.camera.BarcodeGraphic
import com.zaltavex.qrpassport.ui.scan.camera.GraphicOverlay
import com.zaltavex.qrpassport.ui.scan.face.FaceGraphicFactory
import com.zaltavex.qrpassport.ui.scan.inject.UserInfoFragment
import com.zaltavex.qrpassport.ui.scan.tracking.BarcodeProcessor
import com.zaltavex.qrpassport.ui.scan.tracking.BarcodeTracker
import com.zaltavex.qrpassport.ui.scan.tracking.BarcodeTrackerFactory
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

/**
 * Scan screen: camera frames go to the detectors, each code taken goes to the controller, and each
 * result it publishes opens the UserInfoFragment sheet. Back asks for an admin sign-in to leave.
 */
class ScanActivity : AppCompatActivity(), HasSupportFragmentInjector, BarcodeTracker.BarcodeUpdateListener {

    /**
     * Injected by AndroidInjection.inject before super.onCreate, so the settings onCreate reads
     * are already available.
     */
    @Inject
    lateinit var controller: ScanController

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    /**
     * Assigned in onCreate before createDetector runs, because the tracker and face factories draw
     * on it.
     */
    private lateinit var graphicOverlay: GraphicOverlay<BarcodeGraphic>
    /**
     * Null until onCreate builds it. onResume returns early while it is null.
     */
    private var cameraSource: CameraSource? = null
    private var userInfoSheet: UserInfoFragment? = null
    /**
     * Created on the first beep, reused after that, and released in onDestroy.
     */
    private var toneGenerator: ToneGenerator? = null
    /**
     * The delayed close and saver tasks are posted here, so removeCallbacks can cancel them by
     * their Runnable identity.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Held in a field so the same instance can be removed and posted again.
     */
    private val closeSheet = Runnable { userInfoSheet?.dismiss() }
    /**
     * finish takes the scan screen off the back stack once the saver has been started.
     */
    private val showSaver = Runnable {
        startActivity(Intent(this, SaverActivity::class.java))
        finish()
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate, which can restore fragments that ask this
        // activity's fragmentInjector.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)

        graphicOverlay = findViewById(ViewIds.graphic_overlay)
        // settings.boundingBox: the target box shows and only codes inside it count
        graphicOverlay.setShowOverlay(controller.isBoundingBoxEnabled)
        // settings.faceDetection: codes are taken by MultiDetectorProcessor's trigger, trackers only draw
        graphicOverlay.setMultiDetection(controller.isFaceDetectionEnabled)

        // The preview size and frame rate are only requests. The camera picks supported values,
        // which onResume reads back through previewSize.
        cameraSource = CameraSource.Builder(this, createDetector())
            .setFacing(controller.cameraFacing)
            .setRequestedPreviewSize(1280, 720)
            .setRequestedFps(15f)
            .build()

        // The controller is app-wide, so its scan log is observed once.
        if (observedController !== controller) {
            // observedController lives in the companion, so it survives activity recreation. A
            // different controller instance fails the reference check and is observed again.
            observedController = controller
            controller.observeScans()
        }
        // The observer is tied to this activity's lifecycle, so it is dropped on destroy. A
        // recreated activity receives the latest value again.
        controller.userInfo.observe(this, Observer { info -> onUserInfo(info) })
    }

    /**
     * Without face detection, the barcode detector's own MultiProcessor both draws codes and
     * reports them to this listener. With face detection, frames go to both detectors and codes
     * are reported only through the trigger below.
     */
    private fun createDetector(): Detector<*> {
        val barcodeDetector = BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.ALL_FORMATS).build()
        barcodeDetector.setProcessor(MultiProcessor.Builder(BarcodeTrackerFactory(graphicOverlay, this)).build())
        if (!controller.isFaceDetectionEnabled) {
            return barcodeDetector
        }
        val faceDetector = FaceDetector.Builder(this).build()
        faceDetector.setProcessor(MultiProcessor.Builder(FaceGraphicFactory(graphicOverlay)).build())
        // The trigger's second argument is ignored. Only the barcode's bounding box decides
        // whether the code is taken.
        return MultiDetectorProcessor(faceDetector, BarcodeProcessor(barcodeDetector)) { barcode, _ ->
            if (graphicOverlay.isValidRect(barcode.boundingBox)) {
                onBarcodeDetected(barcode)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Without a built camera nothing starts, and the saver timeout is not armed either.
        val camera = cameraSource ?: return
        camera.start(findViewById<SurfaceView>(ViewIds.camera_source).holder)
        // Front-camera frames are mirrored on the overlay.
        graphicOverlay.setSourceSize(camera.previewSize.width, camera.previewSize.height, camera.cameraFacing)
        // Each return to the screen arms the saver countdown again.
        restartTimeout()
    }

    override fun onPause() {
        super.onPause()
        cameraSource?.stop()
        // Only the saver task is cancelled here. A pending sheet close still runs while the
        // activity is paused.
        handler.removeCallbacks(showSaver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending task and message, both the close and the saver, so
        // neither runs after destroy.
        handler.removeCallbacksAndMessages(null)
        cameraSource?.release()
        toneGenerator?.release()
    }

    /** Called on the camera thread; with "include image" on, the frame's JPEG goes along. */
    override fun onBarcodeDetected(barcode: Barcode) {
        // Read once into a local, because this runs off the UI thread and the field could change
        // between the check and the use.
        val camera = cameraSource
        if (controller.isImageStorageEnabled && camera != null) {
            // The picture arrives asynchronously, so the code is taken only after the JPEG is
            // delivered, again on the UI thread.
            camera.takePicture(null, CameraSource.PictureCallback { image -> runOnUiThread { takeCode(barcode, image) } })
        } else {
            runOnUiThread { takeCode(barcode, null) }
        }
    }

    // One code at a time: the next is taken once the sheet is dismissed (resetState).
    private fun takeCode(barcode: Barcode, image: ByteArray?) {
        // This check and the assignment after it both run on the UI thread, so two detections
        // can't both pass. A null flag counts as idle.
        if (isFinishing || controller.processing.value == true) return
        controller.processing.value = true
        // The image is handed to the controller before onCodeScanned runs.
        image?.let { controller.setImage(it) }
        if (controller.isSoundEnabled) {
            // Volume 100 is the top of ToneGenerator's 0 to 100 range, and the beep lasts 150 ms.
            val tone = toneGenerator ?: ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100)
            toneGenerator = tone
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150)
        }
        // A scan counts as activity, so the saver countdown starts over.
        restartTimeout()
        controller.onCodeScanned(this, barcode.displayValue, barcode.format)
    }

    private fun onUserInfo(info: Any?) {
        if (info == null) {
            // Forgetting the sheet lets the next result create a new one and lets restartTimeout
            // arm the saver again.
            userInfoSheet = null
        } else {
            if (userInfoSheet == null) {
                // Only the first non-null result creates and shows a sheet. Later results reuse it
                // and only restart its close timer.
                userInfoSheet = UserInfoFragment().also { it.show(supportFragmentManager, "user_info") }
            }
            // settings.closeAfter: the sheet closes by itself a while after its last change
            handler.removeCallbacks(closeSheet)
            // For example, results at 0 s and 3 s close the sheet at 8 s, because the first close
            // task was removed.
            if (controller.isCloseAfterScanEnabled) handler.postDelayed(closeSheet, CLOSE_AFTER_MILLIS)
        }
        // While a sheet is open this only cancels the saver, so the saver never appears over a
        // shown result.
        restartTimeout()
    }

    // settings.timeout: the saver screen opens after a while without a scan and no sheet open
    private fun restartTimeout() {
        handler.removeCallbacks(showSaver)
        // All three must hold. Otherwise the saver task just removed stays cancelled.
        if (controller.isTimeoutEnabled && userInfoSheet == null && !isFinishing) {
            handler.postDelayed(showSaver, TIMEOUT_MILLIS)
        }
    }

    override fun onBackPressed() {
        // Back never finishes the screen directly. Only a successful sign-in in the dialog leaves
        // it.
        showAuthDialog()
    }

    // Admin exit: a right admin email and password open Home (staying there), a wrong one says so.
    private fun showAuthDialog() {
        // With a null root, no parent layout parameters apply. The dialog supplies the window.
        val view = layoutInflater.inflate(R.layout.dialog_auth, null)
        val dialog = AlertDialog.Builder(this).setView(view).create()
        // no saver screen while the admin types
        handler.removeCallbacks(showSaver)
        // Every dismissal re-arms the saver timer, unless the activity is already finishing.
        dialog.setOnDismissListener { restartTimeout() }
        val message = view.findViewById<TextView>(ViewIds.auth_dialog_message)
        view.findViewById<Button>(ViewIds.auth_dialog_cancel).setOnClickListener { dialog.dismiss() }
        view.findViewById<Button>(ViewIds.auth_dialog_go_to_settings).setOnClickListener {
            // Clears the text of any earlier failure before the new attempt.
            message.text = ""
            val email = view.findViewById<EditText>(ViewIds.auth_dialog_email).text.toString()
            val password = view.findViewById<EditText>(ViewIds.auth_dialog_password).text.toString()
            // Empty fields are passed as empty strings, and the controller alone decides the
            // result.
            controller.authenticate(email, password) { result ->
                when (result) {
                    SignInResult.AUTHORIZED -> {
                        dialog.dismiss()
                        startActivity(Intent(this, HomeActivity::class.java).putExtra("stay", true))
                        // finish after starting Home takes the scan screen off the back stack.
                        finish()
                    }
                    SignInResult.FAILED -> message.setText(R.string.scan_admin_failed)
                    else -> Unit
                }
            }
        }
        dialog.show()
    }

    companion object {
        /**
         * The sheet closes 5 s after its last update.
         */
        private const val CLOSE_AFTER_MILLIS = 5_000L
        /**
         * The saver opens after 60 s without a scan, a result or a resume.
         */
        private const val TIMEOUT_MILLIS = 60_000L
        /**
         * Static so it outlives any one activity instance. It is compared with the injected
         * controller by reference.
         */
        private var observedController: ScanController? = null
    }
}
