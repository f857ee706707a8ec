/*
 * Expands or collapses a row by moving the adapter's shared detail view on click. If the clicked
 * view is not the current container, it rebinds the detail view to this entry, removes it from its
 * old row and adds it below this row's description, then records this row as the container. If the
 * clicked view is the current container, it removes the detail view and clears the container,
 * which collapses the row. It reaches the private detail view only through AuditAdapter's static
 * accessors.
 */
package com.zaltavex.qrpassport.ui.home.audit;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaltavex.qrpassport.ViewIds;
import com.zaltavex.qrpassport.data.ActivityEntry;

import kotlin.jvm.internal.Intrinsics;

final class AuditItemClickListener implements View.OnClickListener {
  final AuditAdapter adapter;
  final ActivityEntry entry;
  final AuditAdapter.AuditViewHolder holder;

  AuditItemClickListener(ActivityEntry entry, AuditAdapter adapter, AuditAdapter.AuditViewHolder holder) {
      this.entry = entry;
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public final void onClick(View view) {
    ConstraintLayout constraintLayout;
    // A reference comparison: the clicked view is the row's parent layout, the view
    // onBindViewHolder attached this listener to.
    if (!Intrinsics.areEqual(view, this.adapter.getExpandedContainer())) {
      ActivityEntry activityEntry = this.entry;
      Intrinsics.checkExpressionValueIsNotNull(activityEntry, "item");
      // Binding happens before the move, so the detail view already carries this entry's data and
      // id tag when it appears.
      AuditAdapter.bindExpandedEntry(this.adapter, activityEntry);
      boolean attached = AuditAdapter.getExpandedView(this.adapter).getParent() != null;
      if (attached) {
        boolean hasContainer = this.adapter.getExpandedContainer() != null;
        if (hasContainer) {
          ConstraintLayout expandedContainer = this.adapter.getExpandedContainer();
          if (expandedContainer != null) {
            // The view must leave its old parent before addView below, since a view can have only
            // one parent.
            expandedContainer.removeView(AuditAdapter.getExpandedView(this.adapter));
          }
        }
      }
      ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
      ConstraintLayout constraintLayout2 = (ConstraintLayout) this.holder.findCachedView(ViewIds.parent);
      Intrinsics.checkExpressionValueIsNotNull(constraintLayout2, "holder.parent");
      layoutParams.leftToLeft = constraintLayout2.getId();
      ConstraintLayout constraintLayout3 = (ConstraintLayout) this.holder.findCachedView(ViewIds.parent);
      Intrinsics.checkExpressionValueIsNotNull(constraintLayout3, "holder.parent");
      layoutParams.rightToRight = constraintLayout3.getId();
      TextView textView = (TextView) this.holder.findCachedView(ViewIds.holder_desc);
      Intrinsics.checkExpressionValueIsNotNull(textView, "holder.holder_desc");
      layoutParams.topToBottom = textView.getId();
      ((ConstraintLayout) this.holder.findCachedView(ViewIds.parent)).addView(AuditAdapter.getExpandedView(this.adapter), -1, layoutParams);
      constraintLayout = (ConstraintLayout) this.holder.findCachedView(ViewIds.parent);
    } else {
      boolean attached = AuditAdapter.getExpandedView(this.adapter).getParent() != null;
      if (attached) {
        boolean hasContainer = this.adapter.getExpandedContainer() != null;
        if (hasContainer) {
          ConstraintLayout expandedContainer2 = this.adapter.getExpandedContainer();
          if (expandedContainer2 != null) {
            expandedContainer2.removeView(AuditAdapter.getExpandedView(this.adapter));
          }
          // The container is cleared only when the view was attached and a container was set;
          // otherwise the stored container is left unchanged.
          constraintLayout = null;
          this.adapter.setExpandedContainer(constraintLayout);
        }
      }
      return;
    }
    // Only the expand branch reaches this line, making this row the recorded container.
    this.adapter.setExpandedContainer(constraintLayout);
  }
}
