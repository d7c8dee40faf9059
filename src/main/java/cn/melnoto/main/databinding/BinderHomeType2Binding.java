/*
 * Holds typed references to the views of the binder_home_type2 layout: a LinearLayout root with
 * ll_more, recycler_zzz, rl_huanyihuan, tv_gengduo and type_title. The inflate overloads create
 * the tree and pass its root to bind. bind resolves the five IDs in that order and throws a
 * NullPointerException naming the first one absent. The views match those of
 * BinderHomeTypeBinding, except that recycler_zzz is held here as a plain RecyclerView.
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

public final class BinderHomeType2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMore;

  /**
   * Declared as RecyclerView, so bind accepts any RecyclerView subclass found at recycler_zzz.
   */
  @NonNull
  public final RecyclerView recyclerZzz;

  @NonNull
  public final RelativeLayout rlHuanyihuan;

  @NonNull
  public final TextView tvGengduo;

  @NonNull
  public final TextView typeTitle;

  public BinderHomeType2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMore,
      @NonNull RecyclerView recyclerZzz, @NonNull RelativeLayout rlHuanyihuan,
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
  public static BinderHomeType2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller receives a detached root and must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BinderHomeType2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's root as the return value, with parent used only for layout
    // params; attaching is left to the addView below.
    View root = inflater.inflate(R.layout.binder_home_type2, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BinderHomeType2Binding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    // Checks run in field order. A layout missing both rl_huanyihuan and tv_gengduo reports
    // rl_huanyihuan.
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

      // The cast makes a LinearLayout root a precondition of bind.
      return new BinderHomeType2Binding((LinearLayout) rootView, llMore, recyclerZzz, rlHuanyihuan,
          tvGengduo, typeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
