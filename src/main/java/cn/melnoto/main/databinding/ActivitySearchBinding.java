/*
 * Binds the activity_search layout into typed references: a LinearLayout root holding an EditText,
 * two ImageViews, a RecyclerView, a TextView and a GestureForbidViewPager. The inflate overloads
 * inflate the layout, optionally add it to a parent, and delegate to bind. bind resolves each
 * child by id in a fixed order and constructs the object only if every lookup succeeds.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melnoto.main.R;

import com.welvovel.base.view.wiget.GestureForbidViewPager;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rcySearch;

  @NonNull
  public final ImageView removeContext;

  @NonNull
  public final TextView tvCancel;

  /**
   * The field has the GestureForbidViewPager type itself, so any methods that type adds are
   * available without a cast.
   */
  @NonNull
  public final GestureForbidViewPager viewpager;

  public ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull EditText etContent,
      @NonNull ImageView ivBack, @NonNull RecyclerView rcySearch,
      @NonNull ImageView removeContext, @NonNull TextView tvCancel,
      @NonNull GestureForbidViewPager viewpager) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.ivBack = ivBack;
    this.rcySearch = rcySearch;
    this.removeContext = removeContext;
    this.tvCancel = tvCancel;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching is done by the addView below.
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported by name.
    int id;
    // Lookups search beneath this root only, so an id shared with other layouts, such as
    // viewpager, resolves to this layout's view.
    missingId: {
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rcy_search;
      RecyclerView rcySearch = ViewBindings.findChildViewById(rootView, id);
      if (rcySearch == null) {
        break missingId;
      }

      id = R.id.remove_context;
      ImageView removeContext = ViewBindings.findChildViewById(rootView, id);
      if (removeContext == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // If the view with id viewpager is not a GestureForbidViewPager, this typed assignment
      // throws a ClassCastException rather than breaking out as missing.
      GestureForbidViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast fails even though all six children were
      // found.
      return new ActivitySearchBinding((LinearLayout) rootView, etContent, ivBack, rcySearch,
          removeContext, tvCancel, viewpager);
    }
    // Converts the failing numeric id to its resource name. For example, a layout without
    // tv_cancel gives a message ending in id/tv_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
