/*
 * Shows a screen whose text runs a color animation loaded from a resource, and a tap anywhere on
 * the root layout opens the scan screen and closes this one. Views are found through a
 * per-activity cache so repeated lookups skip findViewById.
 */
package com.zaltavex.qrpassport.ui.saver;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaltavex.qrpassport.R;
import com.zaltavex.qrpassport.ViewIds;
import com.zaltavex.qrpassport.ui.scan.ScanActivity;

import dagger.android.DaggerActivity;

import java.util.HashMap;

public final class SaverActivity extends DaggerActivity {
  private HashMap viewCache;

  // Looks up a view by id and caches it for later calls.
  public View findCachedView(int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(viewId);
    // A cached null counts as a miss, so an id absent from the layout is searched for again on
    // every call.
    if (view == null) {
      view = this.findViewById(viewId);
      this.viewCache.put(viewId, view);
    }

    return view;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_saver);
    Animator animator = AnimatorInflater.loadAnimator(this, R.animator.text_color);
    animator.setTarget(findCachedView(ViewIds.saver_text));
    animator.start();
    ((ConstraintLayout)findCachedView(ViewIds.saver_parent)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        Activity activity = SaverActivity.this;
        activity.startActivity(new Intent(activity, ScanActivity.class));
        // finish removes this screen from the back stack, so Back from the scan screen does not
        // return here.
        SaverActivity.this.finish();
      }
    });
  }
}
