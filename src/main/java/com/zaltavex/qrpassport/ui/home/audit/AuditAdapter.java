/*
 * Loads paged ActivityEntry rows into a RecyclerView and moves one shared detail view,
 * expandedView, between those rows. The first onCreateViewHolder inflates expandedView. Its tag
 * holds the id of the entry it shows, and expandedContainer records the row layout that currently
 * holds it. onBindViewHolder fills a row's title and description and attaches an
 * AuditItemClickListener. It then removes the detail view when that view's row is rebound to
 * another entry, or puts it back when the bound entry matches the tag. bindExpandedView fills the
 * detail fields and wires the delete and image buttons through HomeController, and the two static
 * accessors let the click listener reach the private members.
 */
package com.zaltavex.qrpassport.ui.home.audit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import androidx.paging.PagedListAdapter;

import com.zaltavex.qrpassport.R;
import com.zaltavex.qrpassport.ViewIds;
import com.zaltavex.qrpassport.data.ActivityEntry;
import com.zaltavex.qrpassport.ui.home.HomeController;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

public final class AuditAdapter extends PagedListAdapter<ActivityEntry, AuditAdapter.AuditViewHolder> {
  /**
   * Rows are the same item when their ids match and have the same content when equals holds, which
   * lets PagedListAdapter update only the rows that changed.
   */
  private static final DiffUtil.ItemCallback<ActivityEntry> DIFF_CALLBACK;
  /**
   * The row layout that currently holds expandedView, or null when no row is expanded;
   * AuditItemClickListener reads and sets it too.
   */
  private ConstraintLayout expandedContainer;
  /**
   * Null until the first onCreateViewHolder; any read through the checked paths before then throws
   * UninitializedPropertyAccessException.
   */
  private View expandedView;
  private final HomeController homeController;

  /**
   * Has no members; the static block creates one instance and discards it.
   */
  public static final class Companion {

    private Companion() {
    }

    public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
    }
  }

  public static final class AuditViewHolder extends RecyclerView.ViewHolder implements kotlinx.android.extensions.LayoutContainer {
    private HashMap _$_findViewCache;
    private final View containerView;
    /**
     * The entry most recently bound; a new holder keeps null here until onBindViewHolder sets it.
     */
    private ActivityEntry entry;

    public AuditViewHolder(View containerView2, ActivityEntry activity) {
      super(containerView2);
      Intrinsics.checkParameterIsNotNull(containerView2, "containerView");
      this.containerView = containerView2;
      this.entry = activity;
    }

    /**
     * Bit 2 of i means the activity argument is ignored and null is used. onCreateViewHolder
     * passes 2, so new holders start with no entry.
     */
    public AuditViewHolder(View view, ActivityEntry activity, int i, kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this(view, (i & 2) != 0 ? null : activity);
    }

    public final ActivityEntry getEntry() {
      return this.entry;
    }

    @Override
    public View getContainerView() {
      return this.containerView;
    }

    public final void setEntry(ActivityEntry activity) {
      this.entry = activity;
    }

    /**
     * Caches findViewById results per id in a map created on first use. A missing view is stored
     * as null and searched for again on the next call, because a null from the map counts as a
     * miss.
     */
    public View findCachedView(int i) {
      if (this._$_findViewCache == null) {
        this._$_findViewCache = new HashMap();
      }
      View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
      if (view == null) {
        View view2 = getContainerView();
        if (view2 == null) {
          return null;
        }
        view = view2.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), view);
      }
      return view;
    }
  }

  static {
    new Companion(null);
    DIFF_CALLBACK = new DiffUtil.ItemCallback<ActivityEntry>() {
      @Override
      public boolean areContentsTheSame(ActivityEntry oldUser, ActivityEntry newUser) {
        Intrinsics.checkParameterIsNotNull(oldUser, "oldUser");
        Intrinsics.checkParameterIsNotNull(newUser, "newUser");
        return Intrinsics.areEqual(oldUser, newUser);
      }

      @Override
      public boolean areItemsTheSame(ActivityEntry oldUser, ActivityEntry newUser) {
        Intrinsics.checkParameterIsNotNull(oldUser, "oldUser");
        Intrinsics.checkParameterIsNotNull(newUser, "newUser");
        // Identity is the id alone, so an edited entry with an unchanged id is treated as the same
        // row and then checked with areContentsTheSame.
        return oldUser.getId() == newUser.getId();
      }
    };
  }

  public AuditAdapter(HomeController homeController2) {
    super(DIFF_CALLBACK);
    Intrinsics.checkParameterIsNotNull(homeController2, "homeController");
    this.homeController = homeController2;
  }

  public final HomeController getHomeController() {
    return this.homeController;
  }

  /**
   * Tags the view with the entry id, which onBindViewHolder compares with each bound entry to
   * decide whether that row shows the details. Every read of expandedView here throws if it has
   * not been inflated yet.
   */
  private final void bindExpandedView(final ActivityEntry entry) {
    View view = this.expandedView;
    if (view != null) {
      TextView textView = (TextView) view.findViewById(ViewIds.expanded_name);
      Intrinsics.checkExpressionValueIsNotNull(textView, "expandedView.expanded_name");
      textView.setText(entry.getUserName());
      View view2 = this.expandedView;
      if (view2 != null) {
        TextView textView2 = (TextView) view2.findViewById(ViewIds.expanded_email);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "expandedView.expanded_email");
        textView2.setText(entry.getUserEmail());
        View view3 = this.expandedView;
        if (view3 != null) {
          TextView textView3 = (TextView) view3.findViewById(ViewIds.expanded_time);
          Intrinsics.checkExpressionValueIsNotNull(textView3, "expandedView.expanded_time");
          // Date.toString prints the created millis as local time in the default format.
          textView3.setText(new Date(entry.getCreated()).toString());
          View view4 = this.expandedView;
          if (view4 != null) {
            TextView textView4 = (TextView) view4.findViewById(ViewIds.expanded_type);
            Intrinsics.checkExpressionValueIsNotNull(textView4, "expandedView.expanded_type");
            textView4.setText(entry.getType().getLabel());
            View view5 = this.expandedView;
            if (view5 != null) {
              ((Button) view5.findViewById(ViewIds.delete_button)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                  AuditAdapter.this.getHomeController().deleteAuditEntry(entry);
                }
              });
              View view6 = this.expandedView;
              if (view6 != null) {
                ((Button) view6.findViewById(ViewIds.scan_image_button)).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public final void onClick(View clicked) {
                    // With a stored path, the file is shared through FileProvider under the
                    // "com.zaltavex.qrpassport" authority, which must match a provider declared in
                    // the manifest. It is offered as a JPEG view intent inside a chooser; without
                    // a path, a short toast is shown instead.
                    if (entry.getFileLocation() != null) {
                      Uri uri = FileProvider.getUriForFile(getExpandedView(AuditAdapter.this).getContext(), "com.zaltavex.qrpassport",
                          new File(entry.getFileLocation()));
                      Intent intent = new Intent();
                      // This flag grants the chosen viewer read access to the content URI; without it
                      // the viewer cannot open the image.
                      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                      intent.setAction("android.intent.action.VIEW");
                      intent.setDataAndType(uri, "image/jpeg");
                      androidx.core.content.ContextCompat.startActivity(getExpandedView(AuditAdapter.this).getContext(),
                          Intent.createChooser(intent, "Open With"), null);
                    } else {
                      Context context = getExpandedView(AuditAdapter.this).getContext();
                      Intrinsics.checkExpressionValueIsNotNull(context, "expandedView.context");
                      Toast toast = Toast.makeText(context, "File Not Found", Toast.LENGTH_SHORT);
                      toast.show();
                      Intrinsics.checkExpressionValueIsNotNull(toast, "Toast\n        .makeText(\u2026         show()\n        }");
                    }
                  }
                });
                View view7 = this.expandedView;
                if (view7 != null) {
                  // The tag is a Long, and the ids compared against it are Longs too; an Integer
                  // tag would never equal them.
                  view7.setTag(Long.valueOf(entry.getId()));
                  return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("expandedView");
                throw null;
              }
              Intrinsics.throwUninitializedPropertyAccessException("expandedView");
              throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("expandedView");
            throw null;
          }
          Intrinsics.throwUninitializedPropertyAccessException("expandedView");
          throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("expandedView");
        throw null;
      }
      Intrinsics.throwUninitializedPropertyAccessException("expandedView");
      throw null;
    }
    Intrinsics.throwUninitializedPropertyAccessException("expandedView");
    throw null;
  }

  public final ConstraintLayout getExpandedContainer() {
    return this.expandedContainer;
  }

  public final void setExpandedContainer(ConstraintLayout constraintLayout) {
    this.expandedContainer = constraintLayout;
  }

  // Accessors used by AuditItemClickListener.
  public static final View getExpandedView(AuditAdapter auditAdapter) {
    // Throws instead of returning null, so callers can use the result without a null check.
    View view = auditAdapter.expandedView;
    if (view != null) {
      return view;
    }
    Intrinsics.throwUninitializedPropertyAccessException("expandedView");
    throw null;
  }

  public static final void bindExpandedEntry(AuditAdapter auditAdapter, ActivityEntry entry) {
    auditAdapter.bindExpandedView(entry);
  }

  @Override
  public AuditViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
    // The first holder inflates the shared detail view; later holders keep it, so an expanded row
    // keeps its details.
    if (this.expandedView == null) {
      View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holder_activity_expander, viewGroup, false);
      Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(pare\u2026_expander, parent, false)");
      this.expandedView = inflate;
    }
    // Each holder inflates its own row; the shared detail view is added to a row only later,
    // during a bind or a click.
    View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holder_audit, viewGroup, false);
    Intrinsics.checkExpressionValueIsNotNull(inflate2, "LayoutInflater.from(pare\u2026der_audit, parent, false)");
    return new AuditViewHolder(inflate2, null, 2, null);
  }

  @Override
  public void onBindViewHolder(AuditViewHolder auditViewHolder, int i) {
    String holderName = "holder";
    Intrinsics.checkParameterIsNotNull(auditViewHolder, holderName);
    // getItem returns null for paged placeholders that have not loaded, and such rows are left
    // unbound.
    ActivityEntry activity = getItem(i);
    if (activity != null) {
      auditViewHolder.setEntry(activity);
      TextView textView = (TextView) auditViewHolder.findCachedView(ViewIds.holder_title);
      Intrinsics.checkExpressionValueIsNotNull(textView, "holder.holder_title");
      textView.setText(activity.getHeader());
      // A recycled row keeps its earlier text, so an entry with neither name nor email gets none.
      ((TextView) auditViewHolder.findCachedView(ViewIds.holder_desc)).setText("");
      // When an entry has both a name and an email, the email text set below overwrites the name
      // text.
      String userName = activity.getUserName();
      if (userName != null) {
        TextView textView2 = (TextView) auditViewHolder.findCachedView(ViewIds.holder_desc);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "holder.holder_desc");
        View containerView = auditViewHolder.getContainerView();
        String description = null;
        if (containerView != null) {
          Context context2 = containerView.getContext();
          if (context2 != null) {
            // The audit_desc_holder format is given the user value and the creation Date.
            description = context2.getString(R.string.audit_desc_holder, new Object[]{userName, new Date(activity.getCreated())});
          }
        }
        textView2.setText(description);
      }
      String userEmail = activity.getUserEmail();
      if (userEmail != null) {
        TextView textView3 = (TextView) auditViewHolder.findCachedView(ViewIds.holder_desc);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "holder.holder_desc");
        View containerView2 = auditViewHolder.getContainerView();
        String emailDescription = null;
        if (containerView2 != null) {
          Context context3 = containerView2.getContext();
          if (context3 != null) {
            emailDescription = context3.getString(R.string.audit_desc_holder, new Object[]{userEmail, new Date(activity.getCreated())});
          }
        }
        textView3.setText(emailDescription);
      }
      ((ConstraintLayout) auditViewHolder.findCachedView(ViewIds.parent)).setOnClickListener(new AuditItemClickListener(activity, this, auditViewHolder));
      View view = this.expandedView;
      String viewName = "expandedView";
      if (view == null) {
        Intrinsics.throwUninitializedPropertyAccessException(viewName);
        throw null;
      } else if (view.getParent() != null) {
        // Only the row that holds the detail view gives it up when bound to another entry.
        boolean hasContainer = this.expandedContainer == auditViewHolder.findCachedView(ViewIds.parent);
        if (hasContainer) {
          ActivityEntry entry = auditViewHolder.getEntry();
          Long valueOf = entry != null ? Long.valueOf(entry.getId()) : null;
          View view2 = this.expandedView;
          if (view2 != null) {
            // The values are compared with equals; an entry of null gives a null id, which never
            // matches a tag that has been set.
            boolean otherEntry = !Intrinsics.areEqual(valueOf, view2.getTag());
            if (otherEntry) {
              boolean stillHasContainer = this.expandedContainer != null;
              if (stillHasContainer) {
                ConstraintLayout constraintLayout = this.expandedContainer;
                if (constraintLayout != null) {
                  View view3 = this.expandedView;
                  if (view3 != null) {
                    constraintLayout.removeView(view3);
                  } else {
                    Intrinsics.throwUninitializedPropertyAccessException(viewName);
                    throw null;
                  }
                }
              }
              // After removing the view, the method returns and skips the re-attach check below,
              // so this row stays collapsed.
              this.expandedContainer = null;
              return;
            }
          } else {
            Intrinsics.throwUninitializedPropertyAccessException(viewName);
            throw null;
          }
        }
      }
      // Reached when the detail view has no parent, sits in another row, or this row still shows
      // its own entry.
      ActivityEntry entry2 = auditViewHolder.getEntry();
      Long valueOf2 = entry2 != null ? Long.valueOf(entry2.getId()) : null;
      View view4 = this.expandedView;
      if (view4 != null) {
        // Example: if the tag is 42 and this holder's entry id is 42, the details are rebound and
        // moved here; if the id is 7, the row stays collapsed.
        if (Intrinsics.areEqual(valueOf2, view4.getTag())) {
          Intrinsics.checkExpressionValueIsNotNull(activity, "item");
          bindExpandedView(activity);
          View view5 = this.expandedView;
          if (view5 != null) {
            // A View can have only one parent, so it is removed from its old container first;
            // calling addView on a view that still has a parent throws IllegalStateException.
            if (view5.getParent() != null) {
              boolean containerSet = this.expandedContainer != null;
              if (containerSet) {
                ConstraintLayout constraintLayout2 = this.expandedContainer;
                if (constraintLayout2 != null) {
                  View view6 = this.expandedView;
                  if (view6 != null) {
                    constraintLayout2.removeView(view6);
                  } else {
                    Intrinsics.throwUninitializedPropertyAccessException(viewName);
                    throw null;
                  }
                }
              }
            }
            // The detail view is full width with content height, spans the row's left and right
            // edges, and sits below the description text.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            ConstraintLayout constraintLayout3 = (ConstraintLayout) auditViewHolder.findCachedView(ViewIds.parent);
            Intrinsics.checkExpressionValueIsNotNull(constraintLayout3, "holder.parent");
            layoutParams.leftToLeft = constraintLayout3.getId();
            ConstraintLayout constraintLayout4 = (ConstraintLayout) auditViewHolder.findCachedView(ViewIds.parent);
            Intrinsics.checkExpressionValueIsNotNull(constraintLayout4, "holder.parent");
            layoutParams.rightToRight = constraintLayout4.getId();
            TextView textView4 = (TextView) auditViewHolder.findCachedView(ViewIds.holder_desc);
            Intrinsics.checkExpressionValueIsNotNull(textView4, "holder.holder_desc");
            layoutParams.topToBottom = textView4.getId();
            ConstraintLayout constraintLayout5 = (ConstraintLayout) auditViewHolder.findCachedView(ViewIds.parent);
            View view7 = this.expandedView;
            if (view7 != null) {
                // Index -1 appends the detail view after the row's existing children.
                constraintLayout5.addView(view7, -1, layoutParams);
                // Records this row so that a later bind or click knows which row to remove the
                // view from.
                this.expandedContainer = (ConstraintLayout) auditViewHolder.findCachedView(ViewIds.parent);
                return;
            }
              Intrinsics.throwUninitializedPropertyAccessException(viewName);
            throw null;
          } else {
            Intrinsics.throwUninitializedPropertyAccessException(viewName);
            throw null;
          }
        } else {
          return;
        }
      } else {
          Intrinsics.throwUninitializedPropertyAccessException(viewName);
        throw null;
      }
    }
  }
}
