/*
 * Gives typed, ready-found references to 27 views inside the activity_my_message layout, so
 * callers read fields instead of searching the view tree. inflate builds the layout from
 * R.layout.activity_my_message and hands its top view to bind. bind looks up each child ID in a
 * fixed order and either wraps all the found views in a new instance or throws for the first ID it
 * cannot find. Every field is final and set only by the constructor, so a binding keeps pointing
 * at the same views for its whole life, and getRoot returns the top LinearLayout.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melnoto.main.R;

/**
 * Implements ViewBinding, so code written against any binding can reach this layout's top view
 * through getRoot alone.
 */
public final class ActivityMyMessageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * content1 to content4, like the icon, rl, tvTime and viewRed groups below, come in sets of four
   * whose suffix matches the layout ID they were found by, for example content3 from R.id.content3
   * and icon3 from R.id.icon_3.
   */
  @NonNull
  public final TextView content1;

  @NonNull
  public final TextView content2;

  @NonNull
  public final TextView content3;

  @NonNull
  public final TextView content4;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final ImageView ivHeadBack;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rl2;

  @NonNull
  public final RelativeLayout rl3;

  @NonNull
  public final RelativeLayout rl4;

  @NonNull
  public final TextView tvHeadAction;

  @NonNull
  public final TextView tvHeadTitle;

  @NonNull
  public final TextView tvTime1;

  @NonNull
  public final TextView tvTime2;

  @NonNull
  public final TextView tvTime3;

  @NonNull
  public final TextView tvTime4;

  /**
   * viewHeadLine and viewStatusBar are typed as plain View, so only View methods such as
   * setVisibility are reachable through them without a cast.
   */
  @NonNull
  public final View viewHeadLine;

  /**
   * Though named like plain views, viewRed1 to viewRed4 are TextViews, so setText works on them
   * directly.
   */
  @NonNull
  public final TextView viewRed1;

  @NonNull
  public final TextView viewRed2;

  @NonNull
  public final TextView viewRed3;

  @NonNull
  public final TextView viewRed4;

  @NonNull
  public final View viewStatusBar;

  public ActivityMyMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView content1,
      @NonNull TextView content2, @NonNull TextView content3, @NonNull TextView content4,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout headLayout, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull ImageView icon4,
      @NonNull ImageView ivHeadBack, @NonNull RelativeLayout rl1, @NonNull RelativeLayout rl2,
      @NonNull RelativeLayout rl3, @NonNull RelativeLayout rl4, @NonNull TextView tvHeadAction,
      @NonNull TextView tvHeadTitle, @NonNull TextView tvTime1, @NonNull TextView tvTime2,
      @NonNull TextView tvTime3, @NonNull TextView tvTime4, @NonNull View viewHeadLine,
      @NonNull TextView viewRed1, @NonNull TextView viewRed2, @NonNull TextView viewRed3,
      @NonNull TextView viewRed4, @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.content1 = content1;
    this.content2 = content2;
    this.content3 = content3;
    this.content4 = content4;
    this.frameLayout = frameLayout;
    this.headLayout = headLayout;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.ivHeadBack = ivHeadBack;
    this.rl1 = rl1;
    this.rl2 = rl2;
    this.rl3 = rl3;
    this.rl4 = rl4;
    this.tvHeadAction = tvHeadAction;
    this.tvHeadTitle = tvHeadTitle;
    this.tvTime1 = tvTime1;
    this.tvTime2 = tvTime2;
    this.tvTime3 = tvTime3;
    this.tvTime4 = tvTime4;
    this.viewHeadLine = viewHeadLine;
    this.viewRed1 = viewRed1;
    this.viewRed2 = viewRed2;
    this.viewRed3 = viewRed3;
    this.viewRed4 = viewRed4;
    this.viewStatusBar = viewStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent, so no parent's layout parameters are
   * applied to the root and it is left unattached.
   */
  @NonNull
  public static ActivityMyMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when attaching matters: with true, LayoutInflater.inflate returns the
    // parent rather than the new layout, and bind would then search and cast the wrong view, while
    // giving the parent still lets its layout parameters apply to the root.
    View root = inflater.inflate(R.layout.activity_my_message, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a view inflated from this layout, and it must be a LinearLayout for the cast at the
   * end.
   */
  @NonNull
  public static ActivityMyMessageBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported.
    int id;
    // The labeled block lets any failed lookup leave with break, skipping the return and landing
    // on the throw below while id still holds the ID that failed.
    missingId: {
      id = R.id.content1;
      // findChildViewById searches below rootView and returns null when nothing matches; its
      // generic result is cast to the declared type, so a view of another class under this ID
      // throws ClassCastException here rather than yielding null.
      TextView content1 = ViewBindings.findChildViewById(rootView, id);
      if (content1 == null) {
        break missingId;
      }

      id = R.id.content2;
      TextView content2 = ViewBindings.findChildViewById(rootView, id);
      if (content2 == null) {
        break missingId;
      }

      id = R.id.content3;
      TextView content3 = ViewBindings.findChildViewById(rootView, id);
      if (content3 == null) {
        break missingId;
      }

      id = R.id.content4;
      TextView content4 = ViewBindings.findChildViewById(rootView, id);
      if (content4 == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.head_layout;
      LinearLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.icon_1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon_2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon_3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon_4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.iv_head_back;
      ImageView ivHeadBack = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadBack == null) {
        break missingId;
      }

      id = R.id.rl1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl2;
      RelativeLayout rl2 = ViewBindings.findChildViewById(rootView, id);
      if (rl2 == null) {
        break missingId;
      }

      id = R.id.rl3;
      RelativeLayout rl3 = ViewBindings.findChildViewById(rootView, id);
      if (rl3 == null) {
        break missingId;
      }

      id = R.id.rl4;
      RelativeLayout rl4 = ViewBindings.findChildViewById(rootView, id);
      if (rl4 == null) {
        break missingId;
      }

      id = R.id.tv_head_action;
      TextView tvHeadAction = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadAction == null) {
        break missingId;
      }

      id = R.id.tv_head_title;
      TextView tvHeadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadTitle == null) {
        break missingId;
      }

      id = R.id.tv_time1;
      TextView tvTime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime1 == null) {
        break missingId;
      }

      id = R.id.tv_time2;
      TextView tvTime2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime2 == null) {
        break missingId;
      }

      id = R.id.tv_time3;
      TextView tvTime3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime3 == null) {
        break missingId;
      }

      id = R.id.tv_time4;
      TextView tvTime4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime4 == null) {
        break missingId;
      }

      id = R.id.view_head_line;
      View viewHeadLine = ViewBindings.findChildViewById(rootView, id);
      if (viewHeadLine == null) {
        break missingId;
      }

      id = R.id.view_red1;
      TextView viewRed1 = ViewBindings.findChildViewById(rootView, id);
      if (viewRed1 == null) {
        break missingId;
      }

      id = R.id.view_red2;
      TextView viewRed2 = ViewBindings.findChildViewById(rootView, id);
      if (viewRed2 == null) {
        break missingId;
      }

      id = R.id.view_red3;
      TextView viewRed3 = ViewBindings.findChildViewById(rootView, id);
      if (viewRed3 == null) {
        break missingId;
      }

      id = R.id.view_red4;
      TextView viewRed4 = ViewBindings.findChildViewById(rootView, id);
      if (viewRed4 == null) {
        break missingId;
      }

      id = R.id.view_status_bar;
      View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBar == null) {
        break missingId;
      }

      // Reached only if all 27 lookups found a view; the cast assumes the layout's top element is
      // a LinearLayout and throws ClassCastException otherwise.
      return new ActivityMyMessageBinding((LinearLayout) rootView, content1, content2, content3,
          content4, frameLayout, headLayout, icon1, icon2, icon3, icon4, ivHeadBack, rl1, rl2, rl3,
          rl4, tvHeadAction, tvHeadTitle, tvTime1, tvTime2, tvTime3, tvTime4, viewHeadLine,
          viewRed1, viewRed2, viewRed3, viewRed4, viewStatusBar);
    }
    // Turns the numeric ID into a readable name in package:type/name form, for example
    // "cn.melnoto.main:id/tv_time3".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported: if both rl2 and tv_time1 are absent, the search stops
    // at rl2 and the message names that one alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
