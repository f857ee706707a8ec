/*
 * Click listener that does nothing, attached as a snackbar action.
 */
package com.zaltavex.qrpassport.ui.auth

import android.view.View

object NoOpClickListener: View.OnClickListener {
    override fun onClick(v: View?) = Unit
}
