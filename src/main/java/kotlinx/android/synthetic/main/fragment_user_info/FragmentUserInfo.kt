/*
 * Extension properties that look up user-info views in a Fragment's root view on every access,
 * with no caching. Each throws when the fragment has no view, for example before it is created or
 * after it is destroyed, or when the id is missing from the layout.
 */
package kotlinx.android.synthetic.main.fragment_user_info

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zaltavex.qrpassport.ViewIds

// Stands in for the accessors the removed kotlin-android-extensions plugin generated for fragment_user_info.
val Fragment.user_info_title: TextView get() = view!!.findViewById<TextView>(ViewIds.user_info_title)!!
val Fragment.user_info_name: TextView get() = view!!.findViewById<TextView>(ViewIds.user_info_name)!!
val Fragment.user_info_profile: ImageView get() = view!!.findViewById<ImageView>(ViewIds.user_info_profile)!!
val Fragment.user_info_close: View get() = view!!.findViewById<View>(ViewIds.user_info_close)!!
val Fragment.optional_button: Button get() = view!!.findViewById<Button>(ViewIds.optional_button)!!
