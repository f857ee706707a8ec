/*
 * A compound view that inflates labeled_spinner into itself and fills the header, description and
 * entries from its XML attributes, once, in init. Callers read and change the choice by entry text
 * rather than by index.
 */
package com.zaltavex.qrpassport.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.zaltavex.qrpassport.R
import com.zaltavex.qrpassport.ViewIds

/**
 * A spinner with a header above and a description below. The header, description and the
 * string-array of entries come from the layout attributes.
 */
class LabeledSpinner(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val spinner: Spinner

    init {
        // attachToRoot true makes this LinearLayout the parent of the inflated children, so the
        // lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.labeled_spinner, this, true)
        // The spinner is the middle child of the parent, between header and description.
        spinner = findViewById<LinearLayout>(ViewIds.labeled_spinner_parent)!!.getChildAt(1) as Spinner
        val a = context.obtainStyledAttributes(attrs, R.styleable.LabeledSpinner)
        findViewById<TextView>(ViewIds.labeled_spinner_header)!!.text = a.getString(R.styleable.LabeledSpinner_header)
        findViewById<TextView>(ViewIds.labeled_spinner_description)!!.text = a.getString(R.styleable.LabeledSpinner_description)
        // 0 means the attribute is absent, since no resource has id 0. The spinner then gets no
        // adapter.
        val entries = a.getResourceId(R.styleable.LabeledSpinner_entries, 0)
        // The typed array is recycled as soon as the three values are read, and must not be used
        // after this.
        a.recycle()
        if (entries != 0) {
            val adapter = ArrayAdapter.createFromResource(context, entries, android.R.layout.simple_spinner_item)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner.adapter = adapter
        }
    }

    /** The selected entry's text, or null when there are no entries. */
    fun getSelectedItem(): String? = spinner.selectedItem?.toString()

    /** Selects the entry equal to [item]; an unknown value leaves the selection as it is. */
    fun setSelection(item: String) {
        // No adapter means no entries, so nothing can match.
        val adapter = spinner.adapter ?: return
        // A linear search by text where the first match wins. For example, entries A, B, A with
        // item A select index 0.
        for (i in 0 until adapter.count) {
            if (adapter.getItem(i).toString() == item) {
                spinner.setSelection(i)
                return
            }
        }
    }
}
