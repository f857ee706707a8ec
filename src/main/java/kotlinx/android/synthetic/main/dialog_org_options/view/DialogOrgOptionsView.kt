/*
 * Extension properties that look up the org-options list and title inside a View by id. Each
 * throws on access if its id isn't under that view.
 */
package kotlinx.android.synthetic.main.dialog_org_options.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavex.qrpassport.ViewIds

// Stands in for the accessors the removed kotlin-android-extensions plugin generated for dialog_org_options.
val View.org_options_list: RecyclerView get() = findViewById<RecyclerView>(ViewIds.org_options_list)!!
val View.org_options_title: TextView get() = findViewById<TextView>(ViewIds.org_options_title)!!
