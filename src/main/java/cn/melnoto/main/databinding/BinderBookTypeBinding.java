/*
 * Wraps the view tree of the binder_book_type layout in an object whose final fields give typed
 * access to its root LinearLayout and nine child views. Control runs from either inflate overload
 * into bind. inflate builds the tree and attaches it only on request. bind then looks up each
 * child by ID in a fixed order and constructs the binding only when every lookup succeeds;
 * otherwise it throws, naming the first ID it could not find. The fields are set once in the
 * constructor and never reassigned.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melnoto.main.R;
import cn.melnoto.main.util.RecyclerViewAtViewPager2;

public final class BinderBookTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llMore2;

  @NonNull
  public final RecyclerView recyclerZzz;

  /**
   * Typed as RecyclerViewAtViewPager2, unlike the plain RecyclerView used for recyclerZzz. bind's
   * lookup for recycler_zzz2 must therefore find that class, or the implicit cast throws
   * ClassCastException.
   */
  @NonNull
  public final RecyclerViewAtViewPager2 recyclerZzz2;

  @NonNull
  public final RelativeLayout rlMore;

  @NonNull
  public final TextView tvBookTypeMsg2;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView typeTitle;

  @NonNull
  public final TextView typeTitle2;

  public BinderBookTypeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMore,
      @NonNull LinearLayout llMore2, @NonNull RecyclerView recyclerZzz,
      @NonNull RecyclerViewAtViewPager2 recyclerZzz2, @NonNull RelativeLayout rlMore,
      @NonNull TextView tvBookTypeMsg2, @NonNull TextView tvMore, @NonNull TextView typeTitle,
      @NonNull TextView typeTitle2) {
    this.rootView = rootView;
    this.llMore = llMore;
    this.llMore2 = llMore2;
    this.recyclerZzz = recyclerZzz;
    this.recyclerZzz2 = recyclerZzz2;
    this.rlMore = rlMore;
    this.tvBookTypeMsg2 = tvBookTypeMsg2;
    this.tvMore = tvMore;
    this.typeTitle = typeTitle;
    this.typeTitle2 = typeTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object bind was given, already cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static BinderBookTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout params and is left detached, so
    // the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BinderBookTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so that inflate returns the layout's own root rather than
    // parent, while parent still supplies layout params. Attaching is done separately with
    // addView.
    View root = inflater.inflate(R.layout.binder_book_type, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BinderBookTypeBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    // id is assigned before each lookup, so a break leaves it holding the ID that failed. For
    // example, if rl_more is absent, the four earlier lookups pass and the message names rl_more.
    missingId: {
      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.ll_more2;
      LinearLayout llMore2 = ViewBindings.findChildViewById(rootView, id);
      if (llMore2 == null) {
        break missingId;
      }

      id = R.id.recycler_zzz;
      RecyclerView recyclerZzz = ViewBindings.findChildViewById(rootView, id);
      if (recyclerZzz == null) {
        break missingId;
      }

      id = R.id.recycler_zzz2;
      RecyclerViewAtViewPager2 recyclerZzz2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerZzz2 == null) {
        break missingId;
      }

      id = R.id.rl_more;
      RelativeLayout rlMore = ViewBindings.findChildViewById(rootView, id);
      if (rlMore == null) {
        break missingId;
      }

      id = R.id.tv_book_type_msg2;
      TextView tvBookTypeMsg2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBookTypeMsg2 == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.type_title;
      TextView typeTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeTitle == null) {
        break missingId;
      }

      id = R.id.type_title2;
      TextView typeTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (typeTitle2 == null) {
        break missingId;
      }

      // The cast makes a LinearLayout root a precondition of bind; a root of any other class
      // throws ClassCastException here.
      return new BinderBookTypeBinding((LinearLayout) rootView, llMore, llMore2, recyclerZzz,
          recyclerZzz2, rlMore, tvBookTypeMsg2, tvMore, typeTitle, typeTitle2);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
