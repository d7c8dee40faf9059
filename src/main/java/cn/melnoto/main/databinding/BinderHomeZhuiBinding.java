/*
 * Wraps the binder_home_zhui layout in typed final fields: a LinearLayout root holding
 * recycler_zzz and type_title. Both inflate overloads end in bind. bind finds the two children in
 * that order and throws a NullPointerException naming the first one it cannot find.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melnoto.main.R;

public final class BinderHomeZhuiBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerZzz;

  @NonNull
  public final TextView typeTitle;

  public BinderHomeZhuiBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerZzz,
      @NonNull TextView typeTitle) {
    this.rootView = rootView;
    this.recyclerZzz = recyclerZzz;
    this.typeTitle = typeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BinderHomeZhuiBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BinderHomeZhuiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout's root as the return value; parent is used only for layout params,
    // and attaching is done by the addView below.
    View root = inflater.inflate(R.layout.binder_home_zhui, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BinderHomeZhuiBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    // If recycler_zzz is missing, type_title is never checked and the message names recycler_zzz.
    missingId: {
      id = R.id.recycler_zzz;
      RecyclerView recyclerZzz = ViewBindings.findChildViewById(rootView, id);
      if (recyclerZzz == null) {
        break missingId;
      }

      id = R.id.type_title;
      TextView typeTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new BinderHomeZhuiBinding((LinearLayout) rootView, recyclerZzz, typeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
