/*
 * Shows the result of a scan in a bottom sheet by observing the controller's userInfo stream and
 * redrawing the sheet's views for each verified, clock-in or redeem value. Each branch sets the
 * title text and colour and the name line, then configures the optional button; verified and
 * clock-in info also load a circular profile photo that hides itself if loading fails. For shift
 * or product choices, createOrgDialog builds a list dialog, stores it in optionsDialog and rewires
 * the button to open it, and the adapter callback passes the chosen item to the info's
 * buttonAction. Dismissing the sheet resets the controller's state.
 */
package com.zaltavex.qrpassport.ui.scan.inject

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zaltavex.qrpassport.R
import com.zaltavex.qrpassport.api.models.ClockInUserInfo
import com.zaltavex.qrpassport.api.models.RedeemUserInfo
import com.zaltavex.qrpassport.api.models.VerifiedUserInfo
import com.zaltavex.qrpassport.api.models.VoucherProduct
import com.zaltavex.qrpassport.ui.auth.OrgOptionsAdapter
import com.zaltavex.qrpassport.ui.scan.ScanController
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_org_options.view.*
import kotlinx.android.synthetic.main.fragment_user_info.*

/**
 * Bottom sheet fragment that shows the user info
 * published by the scan controller
 * and handles its alternate states.
 */
class UserInfoFragment: BottomSheetDialogFragment() {

    // Holds the dialog most recently built by createOrgDialog; each new dialog overwrites it, and
    // the shift picker dismisses its own dialog through this field.
    var optionsDialog: AlertDialog? = null
        private set

    // Log tag used by every Log call in this fragment.
    private val tag = "UserInfoFragment"

    // Injected in onAttach; supplies the observed userInfo and the resetState called on dismissal.
    @Inject lateinit var controller: ScanController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent and not attached, leaving placement to the bottom sheet dialog.
        return inflater.inflate(R.layout.fragment_user_info, null, false)
    }

    override fun onAttach(context: Context?) {
        // Injection has to come first because the controller is read two lines below.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        // The observer is bound to this fragment's lifecycle, so values arrive only while it is
        // started and its views exist; a branch leaves any view it does not set as the previous
        // value left it.
        controller.userInfo.observe(this) {
            when (it) {
                null -> {
                    // nothing to show
                }
                is VerifiedUserInfo -> {
                    Log.d(tag, "updatedVuserInfo")
                    user_info_title.text = it.header
                    // An invalid result gets the error colour.
                    if (it.isValid) {
                        user_info_title.setTextColor(resources.getColor(R.color.verified_success))
                    } else {
                        user_info_title.setTextColor(resources.getColor(R.color.invalid_error))
                    }
                    // Both name parts fill one formatted string resource.
                    user_info_name.text = getString(
                        R.string.name_placehoder,
                        it.firstName,
                        it.lastName
                    )
                    // The request is tied to this fragment and circle-cropped; the listener only
                    // reacts to failure.
                    val requestBuilder = Glide.with(this).load(it.imageUrl)
                    requestBuilder.apply(RequestOptions.circleCropTransform())
                    requestBuilder.addListener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A failed photo hides the image view; returning false still lets
                            // Glide finish its normal failure handling on the target.
                            user_info_profile.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide put the drawable into the view as usual.
                            return false
                        }

                    })
                    // shown again for this info; a failed load hides it
                    user_info_profile.visibility = View.VISIBLE
                    // Starts the load; Glide drops any earlier request still pending for this
                    // view.
                    requestBuilder.into(user_info_profile)
                    // Verified info offers no action.
                    optional_button.visibility = View.GONE
                }
                is ClockInUserInfo -> {
                    Log.d(tag, "updatedClockInInfo")
                    // showButton decides visibility, while isClockIn below picks both the title
                    // colour and the button label.
                    if (it.showButton) {
                        optional_button.visibility = View.VISIBLE
                    } else {
                        optional_button.visibility = View.GONE
                    }
                    user_info_title.text = it.header
                    if (it.isClockIn) {
                        user_info_title.setTextColor(resources.getColor(R.color.verified_success))
                        optional_button.setText(R.string.clock_in)
                    } else {
                        user_info_title.setTextColor(resources.getColor(R.color.invalid_error))
                        optional_button.setText(R.string.clock_out)
                    }
                    user_info_name.text = getString(
                        R.string.name_placehoder,
                        it.firstName,
                        it.lastName
                    )
                    val requestBuilder = Glide.with(this).load(it.imageUrl)
                    requestBuilder.apply(RequestOptions.circleCropTransform())
                    requestBuilder.addListener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            user_info_profile.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                    })
                    // shown again for this info; a failed load hides it
                    user_info_profile.visibility = View.VISIBLE
                    requestBuilder.into(user_info_profile)
                    // handle button click
                    optional_button.setOnClickListener { _ ->
                        Log.d(tag, "isButtonClicked")
                        // The click parameter is ignored so that it still means the clock-in info;
                        // the plain button passes null as the shift.
                        it.buttonAction(null)
                    }
                    // alert when a required shift is missing, otherwise offer a shift picker
                    if (it.shiftsList != null) {
                        // A required shift with an empty list turns a click into an alert; a
                        // required shift or a non-empty list opens a picker; a non-required shift
                        // with an empty list keeps the direct action set above.
                        if (it.shiftRequired
                            && it.shiftsList.isEmpty()
                        ) {
                            optional_button.setOnClickListener{
                                showAlert("There are currently no shifts available to clock in to.")
                            }
                        } else if (it.shiftRequired || it.shiftsList.isEmpty() == false) {
                            // Shift descriptions become labels; when two shifts share a
                            // description, only the last one is kept. The copy is mutable so the
                            // extra entry below can be added.
                            val mapOfShifts = it.shiftsList.map { shift ->
                                shift.description to shift.shift
                            }.toMap().toMutableMap()
                            if (!it.shiftRequired) {
                                // Example: with shiftRequired false and two shifts, the picker
                                // lists three rows, and choosing this one calls
                                // buttonAction(null), like the plain button.
                                mapOfShifts["No Specific Shift"] = null
                            }
                            // Needs the fragment to be attached for its context; a picked row
                            // passes its shift value to buttonAction.
                            val adapter = OrgOptionsAdapter(
                                this.context!!,
                                mapOfShifts as Map<String, Any>
                            ) { shiftId ->
                                it.buttonAction(shiftId)
                                // Refers to the field, which createOrgDialog sets to the dialog
                                // that contains this adapter.
                                optionsDialog?.dismiss()
                            }
                            // Replaces the earlier click listener so the button opens this picker.
                            createOrgDialog(
                                adapter,
                                R.string.shift_hint
                            )
                        }
                    }
                }
                is RedeemUserInfo -> {
                    Log.d(tag, "updatedClockInInfo")
                    if (it.showRedeem) {
                        optional_button.visibility = View.VISIBLE
                    } else {
                        optional_button.visibility = View.GONE
                    }
                    user_info_title.text = it.header
                    // canRedeem false hides the button even when showRedeem is true.
                    if (it.canRedeem) {
                        user_info_title.setTextColor(resources.getColor(R.color.verified_success))
                        optional_button.setText(R.string.redeem)
                    } else {
                        user_info_title.setTextColor(resources.getColor(R.color.invalid_error))
                        optional_button.visibility = View.GONE
                    }
                    // The redeem view shows the credit balance where the other views show a name.
                    user_info_name.text = "Credits ${it.balance}"
                    // no earlier info's action; the product picker below sets this info's own
                    optional_button.setOnClickListener(null)
                    if (it.products != null) {
                        // The adapter callback captures this variable before it is assigned; the
                        // assignment below happens before any row can be clicked.
                        var redeemDialog: AlertDialog? = null
                        // Each label has two lines, e.g. name Coffee at 5 credits gives
                        // "Coffee\nCost: 5 Credits"; identical labels collapse to the last
                        // product.
                        val products = it.products.map { product ->
                            "${product.name}\nCost: ${product.credits} Credits" to product
                        }.toMap()
                        val adapter = OrgOptionsAdapter(
                            this.context!!,
                            products
                        ) { product ->
                            it.buttonAction(product as VoucherProduct)
                            redeemDialog?.dismiss()
                        }
                        // This call also overwrites optionsDialog and points the button at this
                        // dialog.
                        redeemDialog = createOrgDialog(
                            adapter,
                            R.string.redeem_dialog
                        )
                    }
                }
                else -> {
                    // An unrecognised type is only logged, and the views stay as they were.
                    Log.e(tag, "else reached ")
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closing goes through dismiss, so onDismiss runs and the controller is reset.
        user_info_close.setOnClickListener {
            dismiss()
        }
    }

    // Besides returning the new dialog, this stores it in optionsDialog and makes the optional
    // button show it, replacing any listener set earlier.
    private fun createOrgDialog(adapter: OrgOptionsAdapter, title: Int): AlertDialog {
        // Inflated without a parent because the AlertDialog hosts this view.
        val dialogView = layoutInflater.inflate(R.layout.dialog_org_options, null)
        dialogView.org_options_list.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL, false
        )
        dialogView.org_options_list.adapter = adapter
        dialogView.org_options_title.text = context?.getString(title)
        // Requires an attached fragment; the dialog is created here but only shown when the button
        // is clicked.
        val build = AlertDialog.Builder(context!!)
        build.setView(dialogView)
        optionsDialog = build.create()
        optional_button.setOnClickListener {
            optionsDialog?.show()
        }
        return optionsDialog!!
    }

    private fun showAlert(message: String) {
        // Styled alert whose one button closes it through the shared listener below.
        val builder = AlertDialog.Builder(context!!, R.style.AlertDialogSB)
        builder.setMessage(message)
        builder.setTitle("No Shifts Available")
        builder.setPositiveButton("ok", DismissOnClickListener)
        builder.create().show()
    }

    // Holds no state, so one instance serves every alert.
    private object DismissOnClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(di: DialogInterface?) {
        Log.d(tag, "dismiss")
        // Resets the controller each time the sheet's dialog is dismissed, before the base class
        // handles the dismissal.
        controller.resetState()
        super.onDismiss(di)
    }
}
