/*
 * Binds the binder_home_type layout to final fields: a LinearLayout root with ll_more,
 * recycler_zzz, rl_huanyihuan, tv_gengduo and type_title. inflate builds the tree and hands it to
 * bind. bind looks up the five IDs in that order and constructs the binding only if each is found;
 * otherwise it throws with the first missing resource name. Unlike BinderHomeType2Binding, it
 * requires recycler_zzz to be a RecyclerViewAtViewPager2.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melnoto.main.R;
import cn.melnoto.main.util.RecyclerViewAtViewPager2;

public final class BinderHomeTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMore;

  /**
   * The field type sets what bind demands at recycler_zzz. A view of another class there fails the
   * cast rather than being reported as missing.
   */
  @NonNull
  public final RecyclerViewAtViewPager2 recyclerZzz;

  @NonNull
  public final RelativeLayout rlHuanyihuan;

  @NonNull
  public final TextView tvGengduo;

  @NonNull
  public final TextView typeTitle;

  public BinderHomeTypeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMore,
      @NonNull RecyclerViewAtViewPager2 recyclerZzz, @NonNull RelativeLayout rlHuanyihuan,
      @NonNull TextView tvGengduo, @NonNull TextView typeTitle) {
    this.rootView = rootView;
    this.llMore = llMore;
    this.recyclerZzz = recyclerZzz;
    this.rlHuanyihuan = rlHuanyihuan;
    this.tvGengduo = tvGengduo;
    this.typeTitle = typeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BinderHomeTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached and carries no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BinderHomeTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's root instead of parent; parent only contributes
    // layout params.
    View root = inflater.inflate(R.layout.binder_home_type, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BinderHomeTypeBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    // id tracks the current lookup. If tv_gengduo is absent, the first three lookups pass and the
    // exception names tv_gengduo.
    missingId: {
      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.recycler_zzz;
      // A view found at this ID but of another class is not treated as missing; the implicit cast
      // throws before the null check runs.
      RecyclerViewAtViewPager2 recyclerZzz = ViewBindings.findChildViewById(rootView, id);
      if (recyclerZzz == null) {
        break missingId;
      }

      id = R.id.rl_huanyihuan;
      RelativeLayout rlHuanyihuan = ViewBindings.findChildViewById(rootView, id);
      if (rlHuanyihuan == null) {
        break missingId;
      }

      id = R.id.tv_gengduo;
      TextView tvGengduo = ViewBindings.findChildViewById(rootView, id);
      if (tvGengduo == null) {
        break missingId;
      }

      id = R.id.type_title;
      TextView typeTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, matching getRoot's return type.
      return new BinderHomeTypeBinding((LinearLayout) rootView, llMore, recyclerZzz, rlHuanyihuan,
          tvGengduo, typeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
