/*
 * Turns a scanned code into a server lookup and publishes the outcome for the scan screen.
 * onCodeScanned decrypts QR content (other formats are used as is) and fetches a passport. It
 * parses that passport as an AuthResponse and, by the configured app type, starts a session check,
 * a voucher balance lookup or a timeclock status request, each of which posts a user-info object
 * to userInfo. Button actions inside those objects then run clock in, clock out or redemption,
 * which read the current userInfo value and post an updated copy. observeScans listens to userInfo
 * and logs each result, throttled by an 850 ms cooldown, with an optional saved camera frame.
 */
package com.zaltavex.qrpassport.ui.scan

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.Camera
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.crashlytics.android.Crashlytics
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.vision.barcode.Barcode
import com.google.gson.GsonBuilder
import com.zaltavex.qrpassport.api.models.AuthResponse
import com.zaltavex.qrpassport.api.models.ClockInUserInfo
import com.zaltavex.qrpassport.api.models.JsonRPCResponse
import com.zaltavex.qrpassport.api.models.RedeemUserInfo
import com.zaltavex.qrpassport.api.models.TimeCardStatus
import com.zaltavex.qrpassport.api.models.VerifiedUserInfo
import com.zaltavex.qrpassport.api.models.VoucherProduct
import com.zaltavex.qrpassport.api.models.VoucherResponse
import com.zaltavex.qrpassport.di.Credentials
import com.zaltavex.qrpassport.repository.LogRepository
import com.zaltavex.qrpassport.repository.TimeClockRepository
import com.zaltavex.qrpassport.repository.result.Resource
import com.zaltavex.qrpassport.repository.result.Status
import com.zaltavex.qrpassport.settings.SettingsStore
import com.zaltavex.qrpassport.ui.auth.AuthController
import com.zaltavex.qrpassport.ui.auth.AuthController.SignInResult
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.jetbrains.anko.doAsync

/**
 * Holds the scan pipeline's shared state: userInfo, the pending camera frame and the cooldown
 * timestamp. The request observers and observeScans all read and write this state.
 */
class ScanController(
    val repository: TimeClockRepository,
    val settings: SettingsStore,
    val credentials: Credentials,
    private val loggingRepository: LogRepository,
    private val authController: AuthController
) {

    private val TAG = "ScanController"

    val email: String?
        get() = credentials.email

    /**
     * Holds the latest scan result: a VerifiedUserInfo, ClockInUserInfo or RedeemUserInfo posted
     * by the observers below, or null after resetState. clockIn, clockOut and redeemVoucher cast
     * its current value, so they depend on the matching type still being here.
     */
    val userInfo = MutableLiveData<Any>()
    /**
     * Only ever set here to false, by resetState.
     */
    val processing = MutableLiveData<Boolean>()

    /**
     * Lenient parsing lets result JSON that does not strictly follow the grammar still be read
     * into the model classes.
     */
    private val gson = GsonBuilder().apply { setLenient() }.create()

    private val cooldownMillis = 850
    private var lastScanTime = 0L

    /**
     * Accepts a call only if more than 850 ms have passed since the last accepted one, and only
     * then moves the timestamp. Example: accepted at 10000, a call at 10500 (500 ms) is refused
     * without changing the timestamp, and a call at 10900 (900 ms) is accepted. The first call
     * always passes because lastScanTime starts at 0.
     */
    fun allowScanNow(): Boolean {
        val prevTime = System.currentTimeMillis() - lastScanTime
        if (prevTime > cooldownMillis) {
            lastScanTime = System.currentTimeMillis()
            return true
        }
        return false
    }

    fun authenticate(
        email: String?,
        password: String,
        result: (SignInResult) -> Unit
    ) {
        // Sign-in needs a stored account email; without one the call fails before any network
        // work.
        if (TextUtils.isEmpty(credentials.email))
            return result(SignInResult.FAILED)

        credentials.email!!

        if (email == null)
            return result(SignInResult.FAILED)

        // An empty email or password fails at once, so signInWithSite only ever receives non-empty
        // values.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            result(SignInResult.FAILED)
            return
        }

        // orgId must be set, or the non-null assertion throws before sign-in starts.
        authController.signInWithSite(
            credentials.orgId!!,
            null,
            email,
            password
        ) { auth, _ ->
            if (auth == SignInResult.FAILED) {
                // After a failed sign-in, the stored credentials are written as a snapshot before
                // the caller receives the result.
                credentials.writeSnapshot()
            }

            result.invoke(auth)
        }
    }

    /**
     * Frame bytes for the current scan, set by setImage and taken and cleared by observeScans when
     * it logs a result.
     */
    var imageBytes: ByteArray? = null
        private set

    fun setImage(image: ByteArray) {
        this.imageBytes = image
    }

    /**
     * Assigns whatever it is given; observeScans passes null to drop the frame it has just taken.
     */
    fun clearImage(image: ByteArray?) {
        this.imageBytes = image
    }

    /**
     * Captured from the activity on every onCodeScanned call and used by observeScans as the
     * parent of the images directory. It is null until the first scan.
     */
    var filesDir: File? = null
        private set

    // Scanned codes are Base64 text encrypted with RC4
    private fun decodeQrCode(code: String?): String? {
        // The raw code is attached to crash reports before decoding, so a failure below can be
        // matched to its input.
        Crashlytics.setString("raw_qr_code", code)
        Log.d(TAG, code.toString())
        try {
            // Base64.decode throws IllegalArgumentException on malformed input; the catch below
            // logs it and the method returns null.
            val decoded = Base64.decode(code, Base64.DEFAULT)
            val spec = SecretKeySpec("QR_CODE_KEY_PLACEHOLDER".toByteArray(), "RC4")
            val cipher = Cipher.getInstance("RC4")
            cipher.init(Cipher.DECRYPT_MODE, spec)
            val result = cipher.doFinal(decoded)
            // Kotlin's String(ByteArray) reads the decrypted bytes as UTF-8.
            return String(result)
        } catch (e: IllegalArgumentException) {
            Log.d(TAG, "invalid code: $code")
            Crashlytics.log("Invalid Code: $code")
            Crashlytics.logException(e)
        }

        // A null result makes onCodeScanned reset the state instead of fetching a passport.
        return null
    }

    val isBoundingBoxEnabled: Boolean
        get() = settings.boundingBox

    val isCloseAfterScanEnabled: Boolean
        get() = settings.closeAfter

    val isFaceDetectionEnabled: Boolean
        get() = settings.faceDetection

    val cameraFacing: Int
        get() {
            // Only the exact setting text "Front Camera" selects the front camera; any other
            // value, including null, gives the back camera.
            return if (settings.camera == "Front Camera") Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
        }

    @SuppressLint("MissingPermission")
    private fun clockIn(activity: AppCompatActivity, response: AuthResponse, account: String, shift: String?) {
        // The cast requires userInfo to still hold a ClockInUserInfo; it throws if the value was
        // reset to null or replaced by another type.
        val clockedInUserInfo = userInfo.value as ClockInUserInfo
        val info = clockedInUserInfo.copy(header = "Clocked In!", showButton = false)

        // With location enabled, the request waits for the fused provider's last known location
        // and sends it; otherwise it sends null. gaid must be set, or the assertion throws.
        if (settings.location) {
            val fusedLocationClient: FusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(activity)
            fusedLocationClient.lastLocation.addOnCompleteListener { task ->
                repository.clockIn(response.accessKey, response.secretKey, account, settings.gaid!!, shift, task.result)?.let {
                    // Observing against the activity ties the callback to its lifecycle. A
                    // non-null result posts the "Clocked In!" copy with its button hidden, and an
                    // ERROR status posts an invalid-user entry.
                    it.observe(activity, Observer { response ->
                        if (response?.data?.result != null) {
                            userInfo.postValue(info)
                        }

                        if (response?.status == Status.ERROR) {
                            showInvalidUser(response.message)
                        }
                    })
                }
            }
        } else {
            // If the repository returns no LiveData, nothing is observed and userInfo keeps its
            // current value.
            repository.clockIn(response.accessKey, response.secretKey, account, settings.gaid!!, shift, null)?.let {
                it.observe(activity, Observer { response ->
                    if (response?.data?.result != null) {
                        userInfo.postValue(info)
                    }

                    if (response?.status == Status.ERROR) {
                        showInvalidUser(response.message)
                    }
                })
            }
        }


    }

    @SuppressLint("MissingPermission")
    private fun clockOut(activity: AppCompatActivity, response: AuthResponse, account: String, shift: String?) {
        // Follows the same flow as clockIn, but posts "Clocked Out!" through repository.clockOut;
        // the same preconditions on userInfo and gaid apply.
        val clockedInUserInfo = userInfo.value as ClockInUserInfo
        val info = clockedInUserInfo.copy(header = "Clocked Out!", showButton = false)

        if (settings.location) {
            val fusedLocationClient: FusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(activity)
            fusedLocationClient.lastLocation.addOnCompleteListener { task ->
                repository.clockOut(response.accessKey, response.secretKey, account, settings.gaid!!, shift, task.result)?.let {
                    it.observe(activity, Observer { response ->
                        if (response?.data?.result != null) {
                            userInfo.postValue(info)
                        }

                        if (response?.status == Status.ERROR) {
                            showInvalidUser(response.message)
                        }
                    })
                }
            }
        } else {
            repository.clockOut(response.accessKey, response.secretKey, account, settings.gaid!!, shift, null)?.let {
                it.observe(activity, Observer { response ->
                    if (response?.data?.result != null) {
                        userInfo.postValue(info)
                    }

                    if (response?.status == Status.ERROR) {
                        showInvalidUser(response.message)
                    }
                })
            }
        }


    }

    /**
     * Turns a timeclock status into the clock-in or clock-out screen. Inside the button lambdas,
     * this.response is the AuthResponse property captured at construction, not the onChanged
     * parameter that shadows it.
     */
    inner class ClockInObserver(private val activity: AppCompatActivity, private val response: AuthResponse): Observer<Resource<JsonRPCResponse>?> {
        override fun onChanged(response: Resource<JsonRPCResponse>?) {
            response?.data?.result?.let {
                // The result JSON is parsed into TimeCardStatus, whose account is what clockIn and
                // clockOut later send.
                val timeCardStatus = gson.fromJson(it, TimeCardStatus::class.java)
                val clockedInInfo = ClockInUserInfo(
                    "Clock In",
                    timeCardStatus.firstName, timeCardStatus.lastName,
                    timeCardStatus.shiftsList, {
                        // The button passes the chosen shift as a nullable value, which is sent in
                        // its string form, or as null when there is none.
                        val shift = it?.toString()
                        clockIn(activity, this.response, timeCardStatus.account, shift)
                    })

                // No clockedInTime means the user is off the clock, so clock in is offered.
                // shiftRequired is set only when the status says true explicitly; null counts as
                // not required.
                if (timeCardStatus.clockedInTime == null) {
                    if (timeCardStatus.shiftRequired != null && timeCardStatus.shiftRequired == true) {
                        userInfo.postValue(clockedInInfo.copy(shiftRequired = true))
                    } else {
                        userInfo.postValue(clockedInInfo)
                    }
                } else {
                    // Already clocked in: the names are reused, but the header, action and
                    // isClockIn switch to clock out, and the shift list is dropped.
                    userInfo.postValue(clockedInInfo.copy(
                        header = "Clock Out",
                        buttonAction = {
                            val shift = it?.toString()
                            clockOut(activity, this.response, timeCardStatus.account, shift)
                        },
                        isClockIn = false, shiftsList = null))
                }
            }

            if (response?.status == Status.ERROR) {
                showInvalidUser(response.message)
            }
        }
    }

    private fun checkTimeclock(activity: AppCompatActivity, response: AuthResponse) {
        // A null LiveData from the repository means no request was made, so the scan state is
        // cleared.
        repository.fetchTimeclockStatus(response.accessKey, response.secretKey)?.let {
            it.observe(
                activity,
                ClockInObserver(activity, response)
            )
        } ?: resetState()
    }

    @SuppressLint("MissingPermission")
    private fun redeemVoucher(activity: AppCompatActivity, response: AuthResponse, item: VoucherProduct, balance: Double) {
        // Declared outside the branches so the no-location call can be observed once after the if;
        // the location branch sets and observes its own call inside the listener.
        var call: LiveData<Resource<JsonRPCResponse>?>? = null

        // Built up front from the current RedeemUserInfo, so userInfo must hold one when
        // redemption starts. balance is the already reduced amount computed by VoucherObserver.
        val redeemInfo = (userInfo.value as RedeemUserInfo).copy(
            header = "Redeemed!",
            balance = balance,
            showRedeem = false
        )

        // Shared by both branches: a non-null result posts the "Redeemed!" copy with redemption
        // hidden, and an ERROR status posts an invalid-user entry.
        val redeemObserver = Observer<Resource<JsonRPCResponse>?> { response ->
            if (response?.data?.result != null) {
                userInfo.postValue(redeemInfo)
            }

            if (response?.status == Status.ERROR) {
                showInvalidUser(response.message)
            }
        }

        if (settings.location) {
            val fusedLocationClient: FusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(activity)
            fusedLocationClient.lastLocation.addOnCompleteListener { task ->
                call = repository.submitItem(
                    response.accessKey,
                    response.secretKey,
                    item.id!!,
                    settings.gaid!!,
                    task.result,
                    item.credits
                )
                // The location arrives asynchronously, so the call is observed here
                call?.observe(activity, redeemObserver)
            }
        } else {
            // item.id must be non-null; the item's credits are sent with the request.
            call = repository.submitItem(
                response.accessKey,
                response.secretKey,
                item.id!!,
                settings.gaid!!,
                null,
                item.credits
            )
        }

        call?.let {
            it.observe(
                activity,
                redeemObserver
            )
        }
    }

    private fun checkVoucher(activity: AppCompatActivity, it: AuthResponse) {
        // The VoucherObserver receives the same AuthResponse, so a later redemption reuses its
        // keys.
        repository.fetchVoucherBalance(it.accessKey, it.secretKey)?.let { liveData ->
            liveData.observe(
                activity,
                VoucherObserver(activity, it)
            )
        } ?: resetState()
    }

    val isTimeoutEnabled: Boolean
        get() = settings.timeout

    private fun verifyUser(owner: LifecycleOwner, auth: AuthResponse) {
        repository.fetchSession(auth.accessKey, auth.secretKey)?.let {
            it.observe(
                owner,
                Observer { response ->
                    response?.data?.let {
                        // The session result is read as a JSON object by key: first_name and
                        // last_name as strings, and image_url mapped to null when it holds JSON
                        // null.
                        val imageUrl =
                            if (it.result["image_url"].isJsonNull) null else it.result["image_url"].asString
                        userInfo.postValue(
                            VerifiedUserInfo(
                                "Verified",
                                it.result["first_name"].asString,
                                it.result["last_name"].asString,
                                imageUrl,
                                true
                            )
                        )
                    }

                    if (response?.status == Status.ERROR) {
                        showInvalidUser(response.message)
                    }
                })
        } ?: resetState()
    }

    private fun routeByScanMode(activity: AppCompatActivity, it: AuthResponse) {
        // Matches the app type setting exactly; any other value, including null, starts no request
        // and leaves userInfo and processing unchanged.
        when (settings.appType) {
            "Voucher" -> checkVoucher(activity, it)
            "Verify Only" -> verifyUser(activity, it)
            "Timeclock" -> checkTimeclock(activity, it)
        }
    }

    fun onCodeScanned(activity: AppCompatActivity, code: String, format: Int) {
        // Stored on every scan so that observeScans, which writes frames later on a worker thread,
        // knows where to save them.
        filesDir = activity.filesDir

        // A QR code's content is encrypted
        val decoded = if (format == Barcode.QR_CODE) {
            decodeQrCode(code)
        } else {
            code
        }

        Log.d(TAG, "decoded $decoded");

        // Only a decoded id triggers a passport lookup; a null result is handled by the check at
        // the end.
        decoded?.let { passId ->
            repository.fetchPassport(passId)?.let {
                it.observe(
                    activity,
                    Observer { response ->
                        response?.data?.result?.let {
                            try {
                                // A failure to parse the AuthResponse, or any exception thrown
                                // while routing, posts an invalid-user entry with the response's
                                // message.
                                val auth = gson.fromJson(it, AuthResponse::class.java)

                                routeByScanMode(activity, auth)
                            } catch (e: Exception) {
                                showInvalidUser(response.message)
                            }
                        }

                        if (response?.status == Status.ERROR) {
                            showInvalidUser(response.message)
                        }
                    }
                )
            } ?: resetState()
        }

        if (decoded == null) {
            resetState()
        }
    }

    /**
     * Shows the redeem screen when the balance is positive. Example: with a balance of 10.0 and an
     * item costing 3 credits, 7.0 is passed to redeemVoucher as the balance to display after
     * redemption.
     */
    inner class VoucherObserver(private val activity: AppCompatActivity, private val auth: AuthResponse): Observer<Resource<JsonRPCResponse>?> {
        override fun onChanged(it: Resource<JsonRPCResponse>?) {
            it?.data?.result?.let {
                val voucherResponse = gson.fromJson(it, VoucherResponse::class.java)
                // A null or zero balance falls to the "No Credit Available" branch, with
                // redemption hidden.
                if (voucherResponse.balance != null && voucherResponse.balance > 0.0) {
                    userInfo.postValue(RedeemUserInfo(
                        "Redeem Credits",
                        true,
                        voucherResponse.balance!!.toDouble(),
                        {
                            // The redeem button must pass a VoucherProduct, or the cast throws.
                            val item = it as VoucherProduct
                            redeemVoucher(activity, auth, item, voucherResponse.balance!! - item.credits)
                        },
                        voucherResponse.voucherProduct
                    ))
                } else {
                    userInfo.postValue(
                        RedeemUserInfo(
                            "No Credit Available",
                            showRedeem = false
                        )
                    )
                }
            }

            if (it?.status == Status.ERROR) {
                showInvalidUser(it.message)
            }
        }
    }

    private fun showInvalidUser(message: String?) {
        // The message goes into the first-name slot with an empty last name, so observeScans logs
        // the message followed by a space as the name.
        userInfo.postValue(VerifiedUserInfo("Invalid User", message, "", null, false))
    }

    val isSoundEnabled: Boolean
        get() = settings.playSounds

    /**
     * Uses setValue rather than postValue, so it must run on the main thread. The null value is
     * skipped by observeScans, so nothing is logged for it.
     */
    fun resetState() {
        userInfo.value = null
        processing.value = false
    }

    val isImageStorageEnabled: Boolean
        get() = settings.includeImage

    /**
     * observeForever is not tied to a lifecycle, so each call adds another listener that stays
     * until removed. Results arriving within 850 ms of the last accepted one are not logged, and
     * the cooldown is shared with any other caller of allowScanNow.
     */
    fun observeScans() {
        userInfo.observeForever {
            if (it != null && allowScanNow()) {
                // this result's frame, taken now: the next scan may set its own before the log is written
                val frame = imageBytes
                clearImage(null)
                // Image saving and logging run off the main thread; inside the block, it still
                // refers to the observed result.
                doAsync {
                    // With image storage on, the worker waits two seconds before writing the
                    // frame. With storage off, or with no frame, the log entry has no image path.
                    val imagePath = if (settings.includeImage) {
                        Thread.sleep(2000)
                        Log.d(TAG, "Storing Info")
                        val image = frame
                        if (image != null) {
                            Log.d(TAG, "have image")
                            val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
                            val matrix = Matrix()
                            // With an identity matrix and the full size, the bitmap keeps its
                            // orientation and dimensions.
                            val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)

                            // The frames go in an images folder under filesDir; mkdir leaves an
                            // existing folder as it is.
                            val imageDir = File(filesDir, "images")
                            imageDir.mkdir()

                            // Files are named by the current time in milliseconds. Two saves in
                            // the same millisecond target the same file: createNewFile then
                            // returns false and the stream overwrites it.
                            val file = File(imageDir, "capture_" + System.currentTimeMillis())
                            file.createNewFile()
                            val stream = FileOutputStream(file)
                            val bos = ByteArrayOutputStream()
                            // Encoded in memory as JPEG at quality 100, then written to the file
                            // in one call.
                            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                            val bitmapdata = bos.toByteArray()

                            stream.write(bitmapdata)
                            stream.close()

                            file.absolutePath
                        } else {
                            null
                        }
                    } else {
                        null
                    }

                    Log.d(TAG, "hit with $it")
                    // Verified and clock results log the full name and image URL. Redeem results
                    // log only the header and image path, and any other value type is not logged.
                    if (it is VerifiedUserInfo) {
                        loggingRepository.logActivity(
                            null,
                            "${it.firstName} ${it.lastName}",
                            it.imageUrl,
                            it.header,
                            imagePath
                        )
                    }

                    if (it is ClockInUserInfo) {
                        loggingRepository.logActivity(
                            null,
                            "${it.firstName} ${it.lastName}",
                            it.imageUrl,
                            it.header,
                            imagePath
                        )
                    }

                    if (it is RedeemUserInfo) {
                        loggingRepository.logActivity(
                            null, null, null,
                            it.header,
                            imagePath
                        )
                    }

                }
            }
        }
    }
}
