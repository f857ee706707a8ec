/*
 * Shows a paged list of Audit sessions in a RecyclerView through a SessionAdapter. Once the view
 * exists, it subscribes to the injected HomeController's sessions with the view lifecycle owner
 * and submits each non-null list to the adapter. Views are looked up through findCachedView, which
 * stores results in viewCache until onDestroyView clears it. LogFragmentInjector must set
 * controller before onViewCreated runs.
 */
package com.zaltavex.qrpassport.ui.home.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavex.qrpassport.R;
import com.zaltavex.qrpassport.ViewIds;
import com.zaltavex.qrpassport.data.Audit;
import com.zaltavex.qrpassport.ui.home.HomeController;
import com.zaltavex.qrpassport.ui.home.audit.SessionAdapter;

import dagger.android.support.DaggerFragment;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fragment that shows Audit sessions from the injected HomeController through SessionAdapter, in a
 * vertical list without dividers.
 */
public final class LogFragment extends DaggerFragment {
   /**
    * Maps boxed Integer view ids to views of the current view; created on the first lookup.
    */
   private HashMap viewCache;

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Clearing drops views of the destroyed view so a new view is searched afresh.
      this.clearViewCache();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      // The layout is inflated for its container, which gives it its layout params.
      View view = inflater.inflate(R.layout.fragment_recycler, container, false);
      return view;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      // Unlike the audit list, this adapter needs no controller, so it can be built before the
      // controller check.
      final SessionAdapter adapter = new SessionAdapter();
      HomeController currentController = this.controller;
      if (currentController != null) {
         currentController.observeSessions(getViewLifecycleOwner(), new Observer<PagedList<Audit>>() {
            @Override
            public final void onChanged(PagedList<Audit> sessions) {
               // A null list is skipped, leaving whatever the adapter already shows.
               if (sessions != null) {
                  adapter.submitList(sessions);
               }

            }
         });
         RecyclerView recycler = (RecyclerView)this.findCachedView(ViewIds.fragment_recycle);
         Intrinsics.checkExpressionValueIsNotNull(recycler, "fragment_recycle");
         recycler.setLayoutManager(new LinearLayoutManager(this.getContext()));
         // This lookup is served from viewCache, so it returns the same RecyclerView as the first
         // one.
         recycler = (RecyclerView)this.findCachedView(ViewIds.fragment_recycle);
         Intrinsics.checkExpressionValueIsNotNull(recycler, "fragment_recycle");
         recycler.setAdapter(adapter);
      } else {
         // Reached when no controller was injected; the Kotlin runtime throws
         // UninitializedPropertyAccessException naming controller.
         Intrinsics.throwUninitializedPropertyAccessException("controller");
         throw null;
      }
   }

   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   public LogFragment() {
   }

   // Looks up a view of the fragment's layout by id and caches the result.
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // Both an absent key and a stored null come back as null and lead to a new findViewById.
      View view = (View)this.viewCache.get(id);
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            // With no root view, null is returned and nothing is cached, so a later call after the
            // view exists still finds it.
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   public HomeController controller;
}
