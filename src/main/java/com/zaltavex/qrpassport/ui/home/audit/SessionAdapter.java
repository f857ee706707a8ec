/*
 * Binds audit records from a paged list into RecyclerView rows. onCreateViewHolder inflates
 * holder_audit into an AuditViewHolder, whose findCachedView remembers child lookups so repeated
 * binds don't search the view tree again. onBindViewHolder fills the title and the description
 * separately, and skips each one while the item is still a loading placeholder. The shared
 * DIFF_CALLBACK decides which rows are moved, kept or rebound when a new list is submitted.
 */
package com.zaltavex.qrpassport.ui.home.audit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavex.qrpassport.R;
import com.zaltavex.qrpassport.ViewIds;
import com.zaltavex.qrpassport.data.Audit;

import java.util.Date;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.android.extensions.LayoutContainer;

/**
 * Paged list adapter for Audit rows. Each row shows a title from the audit type and a description
 * built from the user email and the creation time.
 */
public final class SessionAdapter extends PagedListAdapter<Audit, SessionAdapter.AuditViewHolder> {

    public static final class AuditViewHolder extends RecyclerView.ViewHolder implements LayoutContainer {

        /**
         * The inflated row root. Every cached lookup searches under it.
         */
        private final View containerView;

        public AuditViewHolder(View containerView) {
            super(containerView);
            this.containerView = containerView;
        }

        /**
         * Created on the first lookup. Keys are boxed view ids.
         */
        private HashMap viewCache;

        // Looks up a child view by id and caches the result.
        public View findCachedView(int id) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }

            View view = (View) this.viewCache.get(id);
            // An id missing from the layout caches null, so that id is searched again on every
            // call.
            if (view == null) {
                View container = this.getContainerView();
                // With no container there is nothing to search, so this returns null and caches
                // nothing.
                if (container == null) {
                    return null;
                }

                view = container.findViewById(id);
                this.viewCache.put(id, view);
            }

            return view;
        }

        @Override
        public View getContainerView() {
            return this.containerView;
        }
    }

    public SessionAdapter() {
        super(DIFF_CALLBACK);
    }

    @Override
    public void onBindViewHolder(AuditViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // getItem on a paged list can also start loading the pages near this position.
        Audit titleItem = this.getItem(position);
        // Paged items are null while their page is still loading. A null item leaves the row's
        // earlier text in place.
        if (titleItem != null) {
            int title = titleItem.getTypeTitle();
            // The view is used without a null check, so holder_title must exist in holder_audit or
            // binding throws.
            TextView titleView = (TextView) holder.findCachedView(ViewIds.holder_title);
            // setText(int) treats the title as a string resource id, not as a number to print.
            titleView.setText(title);
        }

        // The same position is read again, and the description is bound on its own, apart from the
        // title.
        Audit descItem = this.getItem(position);
        if (descItem != null) {
            TextView desc = (TextView) holder.findCachedView(ViewIds.holder_desc);
            // Throws with a named message if holder_desc is missing from the layout.
            Intrinsics.checkExpressionValueIsNotNull(desc, "holder.holder_desc");
            View container = holder.getContainerView();
            String text = null;
            if (container != null) {
                Context context = container.getContext();
                if (context != null) {
                    // Date reads the created value as milliseconds since the epoch. The resource
                    // string formats the email and that date.
                    text = context.getString(R.string.audit_desc_holder, descItem.getUserEmail(), new Date(descItem.getCreated()));
                }
            }

            // Without a context the text stays null, which clears the description.
            desc.setText(text);
        }
    }

    @Override
    public AuditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself. parent still
        // supplies the layout parameters.
        View view = inflater.inflate(R.layout.holder_audit, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…der_audit, parent, false)");
        return new AuditViewHolder(view);
    }

    static {
        new SessionAdapter.Companion((DefaultConstructorMarker) null);
    }

    /**
     * Rows are matched by id. A matched row is rebound only when equals reports that its contents
     * differ.
     */
    private static final DiffUtil.ItemCallback<Audit> DIFF_CALLBACK = new DiffUtil.ItemCallback<Audit>() {
        @Override
        public boolean areContentsTheSame(Audit oldUser, Audit newUser) {
            Intrinsics.checkParameterIsNotNull(oldUser, "oldUser");
            Intrinsics.checkParameterIsNotNull(newUser, "newUser");
            // areEqual is null-safe and otherwise defers to Audit.equals. That result alone
            // decides whether a matched row is rebound.
            return Intrinsics.areEqual(oldUser, newUser);
        }

        @Override
        public boolean areItemsTheSame(Audit oldUser, Audit newUser) {
            Intrinsics.checkParameterIsNotNull(oldUser, "oldUser");
            Intrinsics.checkParameterIsNotNull(newUser, "newUser");
            // Identity is the id alone. For example, old id 7 and new id 7 with a changed email
            // make one updated row, not a removal plus an insertion.
            return oldUser.getId() == newUser.getId();
        }
    };

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
