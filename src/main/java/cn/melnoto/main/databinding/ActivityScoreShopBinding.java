/*
 * Binds the activity_score_shop layout, whose root is a RelativeLayout holding a RecyclerView,
 * three TextViews and a LinearLayout. inflate inflates the layout without attaching it, adds it to
 * the parent only when asked, and then calls bind. bind resolves all five children by id, in a
 * fixed order, before it constructs the object. The fields are final and set once, so a binding
 * always refers to the views of a single inflated root.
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

public final class ActivityScoreShopBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvScoreNum;

  @NonNull
  public final TextView tvScoreShopInfo;

  @NonNull
  public final TextView tvTime;

  /**
   * The field is a LinearLayout, not a TextView, so callers can only treat tv_to_task as a
   * container.
   */
  @NonNull
  public final LinearLayout tvToTask;

  public ActivityScoreShopBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recycler, @NonNull TextView tvScoreNum,
      @NonNull TextView tvScoreShopInfo, @NonNull TextView tvTime,
      @NonNull LinearLayout tvToTask) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.tvScoreNum = tvScoreNum;
    this.tvScoreShopInfo = tvScoreShopInfo;
    this.tvTime = tvTime;
    this.tvToTask = tvToTask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScoreShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScoreShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root, and attachToParent true needs a
    // non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.activity_score_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScoreShopBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported by name.
    int id;
    // The first of the five ids that resolves to null ends the search, and the later ids are not
    // checked.
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv_score_num;
      TextView tvScoreNum = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreNum == null) {
        break missingId;
      }

      id = R.id.tv_score_shop_info;
      TextView tvScoreShopInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreShopInfo == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_to_task;
      // Assigning the result to LinearLayout adds a type check. If tv_to_task is some other view
      // type, this throws a ClassCastException instead of breaking out.
      LinearLayout tvToTask = ViewBindings.findChildViewById(rootView, id);
      if (tvToTask == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. A different root type fails at this cast after all
      // children were found.
      return new ActivityScoreShopBinding((RelativeLayout) rootView, recycler, tvScoreNum,
          tvScoreShopInfo, tvTime, tvToTask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
