/*
 * Sign-in screen that reads email and password and delegates to AuthController, then reacts to the
 * SignInResult it reports. A click disables the button, clears field errors and calls signIn with
 * field-error callbacks plus a result callback that re-enables the button. MULTI_SITE opens a
 * dialog of the returned sites. Choosing a site calls signInWithSite with its org_id, contact_id
 * and the current field text, then closes the dialog. AUTHORIZED opens HomeActivity and finishes
 * this activity, while FAILED shows a snackbar.
 */
package com.zaltavex.qrpassport.ui.auth

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zaltavex.qrpassport.R
import com.zaltavex.qrpassport.ViewIds
import com.zaltavex.qrpassport.ui.home.HomeActivity
import dagger.android.AndroidInjection

class AuthActivity: AppCompatActivity() {
    private val logTag = "AuthActivity"

    /**
     * Must be assigned before the sign-in button is clicked; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controller: AuthController

    /*
    ===============================
    VISIBILITY (Convenience methods)
    ===============================
    */
    private fun showOrgOptions(sites: JsonArray) {
        // site name -> site json object
        val sitesMap = sites.map { Pair(it.asJsonObject["name"].asString, it.asJsonObject) }.toMap()

        // Inflated without a parent because the AlertDialog supplies the container.
        val dialogView = layoutInflater.inflate(R.layout.dialog_org_options, null)
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.org_options_list)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        val dialog = AlertDialog.Builder(this)
                .setView(dialogView)
                .create()

        recyclerView.adapter =
                OrgOptionsAdapter(this, sitesMap) {
                    site ->
                        val jsonData = site as JsonObject
                        val org = jsonData["org_id"].asString
                        val contact = jsonData["contact_id"].asString
                        // The fields are read again at selection time, and !! throws if a
                        // TextInputLayout has no EditText.
                        val email = findViewById<TextInputLayout>(ViewIds.auth_email).editText?.text?.toString()!!
                        val password = findViewById<TextInputLayout>(ViewIds.auth_password).editText?.text?.toString()!!
                        controller.signInWithSite(
                                org,
                                contact,
                                email,
                                password) { response, _ ->
                            when(response) {
                                AuthController.SignInResult.AUTHORIZED -> navigateToHome()
                                AuthController.SignInResult.FAILED -> showInvalidLogin()
                                AuthController.SignInResult.MULTI_SITE ->
                                    Log.d(logTag, "this should never happen")
                                else -> Unit
                            }
                            dialog.dismiss()
                        }
                }

        dialog.show()
    }

    private fun showInvalidLogin() {
        Snackbar.make(findViewById<ConstraintLayout>(ViewIds.auth_parent),
                R.string.auth_invalid_login,
                Snackbar.LENGTH_LONG)
                .apply {
                    // Snackbar closes itself when its action is tapped, so the no-op listener just
                    // gives the user a dismiss button.
                    setAction(R.string.auth_invalid_login_action,
                            NoOpClickListener)
                    show()
                }
    }

    private fun navigateToHome() {
        val intent = Intent(this, HomeActivity::class.java)
        startActivity(intent)
        // Finishing removes the sign-in screen from the back stack, so Back from home does not
        // return here.
        this.finish()
    }

    fun showEmailError() {
        findViewById<TextInputLayout>(
                ViewIds.auth_email)
                .apply {
                    error = getString(R.string.auth_email_error)
                    isErrorEnabled = true
                }
    }

    fun showPasswordError() {
        findViewById<TextInputLayout>(
                ViewIds.auth_password)
                .apply {
                    error = getString(R.string.auth_password_error)
                    isErrorEnabled = true
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so injected members are ready before any restored
        // state or view setup uses them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)

        with(findViewById<Button>(ViewIds.auth_sign_in_button)) {
            setOnClickListener {
                isEnabled = false
                // reset errors
                this@AuthActivity.findViewById<TextInputLayout>(
                        ViewIds.auth_email)
                        .isErrorEnabled = false
                this@AuthActivity.findViewById<TextInputLayout>(
                        ViewIds.auth_password)
                        .isErrorEnabled = false
                // email and password fields
                val email = this@AuthActivity.findViewById<TextInputLayout>(
                        ViewIds.auth_email)
                        .editText?.text?.toString()!!
                val password = this@AuthActivity.findViewById<TextInputLayout>(
                        ViewIds.auth_password)
                        .editText?.text?.toString()!!
                // call authcontroller
                this@AuthActivity.controller.signIn(
                        email,
                        password,
                        { showEmailError() },
                        { showPasswordError() }
                ) { result, sites ->
                    when(result) {
                        // MULTI_SITE requires a non-null sites array, since it is dereferenced
                        // with !!.
                        AuthController.SignInResult.MULTI_SITE ->
                            showOrgOptions(sites!!)
                        AuthController.SignInResult.AUTHORIZED ->
                            navigateToHome()
                        AuthController.SignInResult.FAILED ->
                            showInvalidLogin()
                        else -> Unit
                    }
                    isEnabled = true
                }
            }
        }
    }
}
