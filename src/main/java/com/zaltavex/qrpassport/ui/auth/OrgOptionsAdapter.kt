/*
 * Shows site names in a RecyclerView and hands the chosen site's map value to the callback. Rows
 * follow the map's key iteration order. Each bind sets the row text and a click listener that
 * looks the value up by name.
 */
package com.zaltavex.qrpassport.ui.auth

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zaltavex.qrpassport.R
import com.zaltavex.qrpassport.ViewIds
import kotlinx.android.extensions.LayoutContainer
import java.util.Objects

class OrgOptionsAdapter(
        private val context: Context,
        private val sitesMap: Map<String,Any>,
        private val callback: (Any?) -> Unit
): RecyclerView.Adapter<OrgOptionsAdapter.OrgOptionViewHolder>() {

    /**
     * The keys are copied once, so positions and item count stay fixed for this adapter's
     * lifetime.
     */
    private val siteNames = sitesMap.keys.toTypedArray()

    override fun getItemCount(): Int = siteNames.size

    override fun onBindViewHolder(holder: OrgOptionViewHolder, position: Int) {
        holder.bind(siteNames[position])
        val name = holder.itemView.findViewById<TextView>(ViewIds.org_option_item_name)
        name.text = siteNames[position]
        // The listener captures this bind's position; rebinding the holder replaces it with the
        // new position's listener.
        holder.itemView.findViewById<ConstraintLayout>(ViewIds.org_option_item_parent).setOnClickListener {
            val site = sitesMap[siteNames[position]]
            if(site != null) {
                callback(site)
            } else {
                callback(null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrgOptionViewHolder {
        // requireNonNull throws NullPointerException if the context returns no inflater service.
        val inflater = Objects.requireNonNull(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater
        // attachToRoot is false because RecyclerView attaches row views itself.
        val view = inflater.inflate(R.layout.dialog_org_options_item, parent, false)
        return OrgOptionViewHolder(view)
    }

    class OrgOptionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), LayoutContainer {
        /**
         * Returning itemView lets the Kotlin Android extensions resolve views inside this row.
         */
        override val containerView: View?
            get() = itemView

        // the views are filled in by the adapter's onBindViewHolder
        fun bind(site: String) = Unit
    }
}
