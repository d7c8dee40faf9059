/*
 * Exposes the binder_home_like layout as a LinearLayout root plus three children: ll_more,
 * recycler_zzz and type_title. inflate creates the tree and always routes it through bind. bind
 * finds the children in that order and returns a binding only when all three exist. The first
 * missing ID is named in a thrown NullPointerException, and the fields never change after
 * construction.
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

public final class BinderHomeLikeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final RecyclerView recyclerZzz;

  @NonNull
  public final TextView typeTitle;

  public BinderHomeLikeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMore,
      @NonNull RecyclerView recyclerZzz, @NonNull TextView typeTitle) {
    this.rootView = rootView;
    this.llMore = llMore;
    this.recyclerZzz = recyclerZzz;
    this.typeTitle = typeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BinderHomeLikeBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached and without parent-derived layout params; the caller adds it
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BinderHomeLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, not parent; parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.binder_home_like, parent, false);
    // A true attachToParent requires a non-null parent for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BinderHomeLikeBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    // If recycler_zzz is missing, llMore has already been found but is discarded, and the message
    // names recycler_zzz.
    missingId: {
      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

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

      // Casting to LinearLayout means a root of any other class throws ClassCastException here.
      return new BinderHomeLikeBinding((LinearLayout) rootView, llMore, recyclerZzz, typeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
