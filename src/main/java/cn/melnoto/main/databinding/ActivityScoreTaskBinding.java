/*
 * Binds the activity_score_task layout into fourteen typed child references under a LinearLayout
 * root. The children are a plain View, two ImageViews, a LinearLayout, four RecyclerViews and six
 * TextViews. inflate inflates the layout, attaches it on request and hands the root to bind. bind
 * looks up each child by id in declaration order and builds the object only when all fourteen are
 * present. Otherwise it throws with the name of the first missing id. Callers read the public
 * final fields directly, and no field changes after construction.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melnoto.main.R;

public final class ActivityScoreTaskBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed only as View, so the caller gets the include view without any widget-specific methods.
   */
  @NonNull
  public final View include;

  @NonNull
  public final ImageView ivScoreCanReceive;

  @NonNull
  public final ImageView ivScoreCanReceive2;

  @NonNull
  public final LinearLayout llSign;

  /**
   * The four RecyclerView fields are separate lists, and each must exist in the layout for bind to
   * succeed.
   */
  @NonNull
  public final RecyclerView recycler1;

  @NonNull
  public final RecyclerView recycler2;

  @NonNull
  public final RecyclerView recycler3;

  @NonNull
  public final RecyclerView recycler4;

  @NonNull
  public final TextView tvDayScore;

  @NonNull
  public final TextView tvMyScore;

  @NonNull
  public final TextView tvScoreCanReceive2;

  @NonNull
  public final TextView tvShowVideoTask;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvSignNum;

  /**
   * The arguments are stored unchanged and in the same order as the fields. Code that calls this
   * directly must pass them in that order, because bind passes its lookups the same way.
   */
  public ActivityScoreTaskBinding(@NonNull LinearLayout rootView, @NonNull View include,
      @NonNull ImageView ivScoreCanReceive, @NonNull ImageView ivScoreCanReceive2,
      @NonNull LinearLayout llSign, @NonNull RecyclerView recycler1,
      @NonNull RecyclerView recycler2, @NonNull RecyclerView recycler3,
      @NonNull RecyclerView recycler4, @NonNull TextView tvDayScore, @NonNull TextView tvMyScore,
      @NonNull TextView tvScoreCanReceive2, @NonNull TextView tvShowVideoTask,
      @NonNull TextView tvSign, @NonNull TextView tvSignNum) {
    this.rootView = rootView;
    this.include = include;
    this.ivScoreCanReceive = ivScoreCanReceive;
    this.ivScoreCanReceive2 = ivScoreCanReceive2;
    this.llSign = llSign;
    this.recycler1 = recycler1;
    this.recycler2 = recycler2;
    this.recycler3 = recycler3;
    this.recycler4 = recycler4;
    this.tvDayScore = tvDayScore;
    this.tvMyScore = tvMyScore;
    this.tvScoreCanReceive2 = tvScoreCanReceive2;
    this.tvShowVideoTask = tvShowVideoTask;
    this.tvSign = tvSign;
    this.tvSignNum = tvSignNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScoreTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScoreTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params, and the root is added to it only by the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_score_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScoreTaskBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported by name.
    int id;
    // Each lookup reassigns id before it searches, so on a break the id still holds the value that
    // failed. For example, if only tv_sign is absent, the eleven earlier lookups succeed and id
    // ends as R.id.tv_sign, which is then reported.
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }

      id = R.id.iv_score_can_receive;
      ImageView ivScoreCanReceive = ViewBindings.findChildViewById(rootView, id);
      if (ivScoreCanReceive == null) {
        break missingId;
      }

      id = R.id.iv_score_can_receive2;
      ImageView ivScoreCanReceive2 = ViewBindings.findChildViewById(rootView, id);
      if (ivScoreCanReceive2 == null) {
        break missingId;
      }

      id = R.id.ll_sign;
      // The ll_sign view must be a LinearLayout. The typed assignment throws a ClassCastException
      // for any other type rather than reporting it as missing.
      LinearLayout llSign = ViewBindings.findChildViewById(rootView, id);
      if (llSign == null) {
        break missingId;
      }

      id = R.id.recycler1;
      RecyclerView recycler1 = ViewBindings.findChildViewById(rootView, id);
      if (recycler1 == null) {
        break missingId;
      }

      id = R.id.recycler2;
      RecyclerView recycler2 = ViewBindings.findChildViewById(rootView, id);
      if (recycler2 == null) {
        break missingId;
      }

      id = R.id.recycler3;
      RecyclerView recycler3 = ViewBindings.findChildViewById(rootView, id);
      if (recycler3 == null) {
        break missingId;
      }

      id = R.id.recycler4;
      RecyclerView recycler4 = ViewBindings.findChildViewById(rootView, id);
      if (recycler4 == null) {
        break missingId;
      }

      id = R.id.tv_day_score;
      TextView tvDayScore = ViewBindings.findChildViewById(rootView, id);
      if (tvDayScore == null) {
        break missingId;
      }

      id = R.id.tv_my_score;
      TextView tvMyScore = ViewBindings.findChildViewById(rootView, id);
      if (tvMyScore == null) {
        break missingId;
      }

      id = R.id.tv_score_can_receive2;
      TextView tvScoreCanReceive2 = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreCanReceive2 == null) {
        break missingId;
      }

      id = R.id.tv_show_video_task;
      TextView tvShowVideoTask = ViewBindings.findChildViewById(rootView, id);
      if (tvShowVideoTask == null) {
        break missingId;
      }

      id = R.id.tv_sign;
      TextView tvSign = ViewBindings.findChildViewById(rootView, id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.tv_sign_num;
      TextView tvSignNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSignNum == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type makes this cast throw after all
      // fourteen lookups succeed.
      return new ActivityScoreTaskBinding((LinearLayout) rootView, include, ivScoreCanReceive,
          ivScoreCanReceive2, llSign, recycler1, recycler2, recycler3, recycler4, tvDayScore,
          tvMyScore, tvScoreCanReceive2, tvShowVideoTask, tvSign, tvSignNum);
    }
    // The numeric id from the failed lookup becomes its full resource name, so the message can say
    // which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
