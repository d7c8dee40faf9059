/*
 * Draws and drives the player's on-screen controls on top of GestureVideoController. initView
 * binds the views from layout_av_controller, and onClick either handles a tap itself (lock, scale,
 * play, replay, danmaku input) or passes it to ControllerClickListener. The player calls
 * setPlayState, setPlayerState and setProgress to switch the loading, replay and error overlays,
 * to swap the normal and fullscreen seek bars through activeSeekBar, and to enforce the
 * trial-viewing limit that CheckVodTrySeeBean configures. show and hide share mShowing and the
 * lock state, and both go through setAllView. Two java.util.Timer instances, one for the preparing
 * timeout and one for the ad countdown, run off the UI thread, and onDestroy cancels them.
 */
package cn.talroro.normal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.talroro.R;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welvovel.base.util.PlayerUtils;
import com.xiaweizi.marquee.MarqueeTextView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Timer;
import java.util.TimerTask;

import xyz.doikki.videoplayer.controller.GestureVideoController;
import xyz.doikki.videoplayer.controller.MediaPlayerControl;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Implements both the click and the seek-bar callbacks itself, so onClick dispatches on view id
 * and the seek callbacks always measure against activeSeekBar.
 */
public class AvVideoController extends GestureVideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public static final String KEY_IS_OPEN_DANMAKU = "KEY_IS_OPEN_DANMAKU";
    public static final String KEY_SPEED_INDEX = "KEY_SPEED_INDEX";
    public ImageView lockIcon;
    public TextView errorButton;
    public LinearLayout jiexiLayout;
    public TextView jiexiMsgText;
    public TextView replayButton;
    public LinearLayout loadingLayout;
    public ProgressBar linearLoading;
    public ProgressBar circleLoading;
    public LinearLayout logoLayout;
    public TextView progressText;
    public ImageView replayIcon;
    public TextView replayText;
    public TextView fromText;
    public ImageView miracastIcon;
    public FrameLayout skipLayout;
    public TextView skipText;
    public ImageView adImage;
    public ImageView tzImage;
    public ImageView tzImageHorizontal;
    public View allBgView;
    public View topBgView;
    public View bottomBgView;
    public ImageView backIcon;
    public MarqueeTextView titleText;
    public TextClock localTimeClock;
    public ImageView downloadIcon;
    public ImageView pipIcon;
    public ImageView scaleIcon;
    public ImageView playIcon;
    public TextView currTime;
    public TextView totalTime;
    public TextView playTime;
    public SeekBar normalSeekBar;
    public SeekBar fullscreenSeekBar;
    /**
     * The one seek bar that currently has this controller as its listener and receives progress;
     * it starts as normalSeekBar and setPlayerState swaps it.
     */
    public SeekBar activeSeekBar;
    public ImageView fullScreenIcon;
    public ImageView nextIcon;
    public ImageView danmakuIcon;
    public TextView danmakuText;
    public TextView playSourceText;
    public TextView speedText;
    public TextView hdText;
    public TextView selectedText;
    public TextView fullCurrTime;
    public TextView fullTotalTime;
    public RelativeLayout fullscreenLayout;
    public LinearLayout payLayout;
    public LinearLayout updateVipLayout;
    public FrameLayout endUpdateLayout;
    public FrameLayout endPayLayout;
    public TextView updateTitle;
    public TextView payTitle;
    public TextView endUpdateTitle;
    public TextView endPayTitle;
    public TextView announcementText;
    public ImageView bgImage;
    public int trySeeStatus; //0. 无试看限制 1. 需开通VIP 2. 需支付金币
    /**
     * Length of free viewing in minutes; setProgress compares it against the position in seconds,
     * so 5 means playback pauses once past 300 s.
     */
    public int trySeeMinutes;
    /**
     * onClick sets it to true when the play icon is tapped, and getClickivPlay reads it back; a
     * double tap does not set it.
     */
    public Boolean clickivPlay = Boolean.FALSE;
    public ControllerClickListener clickListener;
    public ControllerPlayClickListener playClickListener;
    public VideoViewImpt videoView;
    public ControllerPlayIngLisenter playingListener;
    public boolean isDragging;
    public boolean isNormalScreen;
    public boolean isPlayingAdv;
    /**
     * When true, the next tap on the replay icon also broadcasts RECEIVER_TYPE_REPLAY, and the
     * flag then resets to false, so the broadcast goes out once per setting.
     */
    public Boolean replayByCurProgress = Boolean.FALSE;
    /**
     * Only stored and returned through the isPlayStopAd pair; nothing in this class reads it.
     */
    public boolean playStopAd;
    /**
     * Tick count kept by CacheTimeoutTask while preparing; the task resets it to 0 only when it
     * fires.
     */
    public int cacheCounter;
    /**
     * Created fresh in STATE_PREPARING and cancelled in STATE_PREPARED, by CacheTimeoutTask when
     * it fires, or in onDestroy.
     */
    public Timer cacheTimer;
    public TimerTask cacheTask;
    public Timer adTimer;
    public TextView longPressText;
    /**
     * Index of the current scale mode in the six-step cycle in onClick; 0 is the player's default
     * scale type.
     */
    public int scaleIndex;
    /**
     * Values for the "type" extra of the local broadcast with action
     * cn.whiner.av.AvVideoController: 1 is sent from replay, 2 from CacheTimeoutTask.
     */
    public static final int RECEIVER_TYPE_REPLAY = 1;
    public static final int RECEIVER_TYPE_TIMER = 2;
    /**
     * Index into the speed table shared by getSpeedText and getSpeedFloat; -1 (not yet chosen) and
     * 4 both mean 1.0X.
     */
    public int speedIndex;
    /**
     * Saved by onLongPress and restored on ACTION_UP; it stays -1 until the first long press.
     */
    public int speedBeforeLongPress;
    public boolean isLongPressing;
    /**
     * Loaded on the first showAnnouncement and reused after that; setPlayerState restarts it on
     * screen-mode changes while the announcement is visible.
     */
    public Animation announcementAnim;

    public AvVideoController(@NonNull Context context) {
        this(context, null);
    }

    public AvVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets the starting flags: normal screen, no ad, no timers, default scale and speedIndex -1,
     * which the speed table reads as 1.0X.
     */
    public AvVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AnimationUtils.loadAnimation(getContext(), R.anim.anim_av_alpha_in);
        AnimationUtils.loadAnimation(getContext(), R.anim.anim_av_alpha_out);
        isNormalScreen = true;
        isPlayingAdv = false;
        playStopAd = false;
        cacheCounter = 0;
        adTimer = null;
        cacheTimer = null;
        scaleIndex = 0;
        viewTag = 0;
        isLongPressing = false;
        speedBeforeLongPress = -1;
        speedIndex = -1;
    }


    /**
     * Keeps the VideoViewImpt so switchDanmu can show or hide danmaku; switchDanmu returns early
     * while videoView is null, and this assignment happens only after this(context) has finished.
     */
    public AvVideoController(VideoViewImpt center, @NonNull Context context) {
        this(context);
        new WeakReference<>((AppCompatActivity) context);
        videoView = center;

    }


    /**
     * Clears videoView, which turns switchDanmu into a no-op, and cancels both the Timer and the
     * TimerTask for caching and the ad timer, so no timer callback posts UI work after teardown.
     */
    public void onDestroy() {
        videoView = null;
        if (cacheTimer != null) {
            cacheTimer.cancel();
            cacheTimer = null;
        }
        if (cacheTask != null) {
            cacheTask.cancel();
            cacheTask = null;
        }
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
    }


    public void setReplayByCurProgress(Boolean setHistory) {
        replayByCurProgress = setHistory;
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_av_controller;
    }

    /**
     * Binds every view once and wires click listeners to this controller; errorButton and
     * replayButton get their own listeners later in showPlayErrorView.
     */
    @Override
    public void initView() {
        super.initView();
        Log.e("AvVideoController", "initView");
        setEnableInNormal(true);

        errorButton = findViewById(R.id.btError);
        replayButton = findViewById(R.id.btReplay);
        longPressText = findViewById(R.id.tv_longPress);

        announcementText = findViewById(R.id.tv_av_announcement);

        findViewById(R.id.v_av_top_bg);
        updateTitle = findViewById(R.id.tvUpdateTitle);
        jiexiMsgText = findViewById(R.id.tvJiexiMsg);
        payTitle = findViewById(R.id.tvPayTitle);


        endPayTitle = findViewById(R.id.tvEndPayTitle);
        endUpdateTitle = findViewById(R.id.tvEndUpdateTitle);

        endUpdateLayout = findViewById(R.id.rlEndUpdate);
        endPayLayout = findViewById(R.id.rlEndPay);

        payLayout = findViewById(R.id.llPay);
        updateVipLayout = findViewById(R.id.llUpdateVip);
        bgImage = findViewById(R.id.iv_av_bg);
        skipLayout = findViewById(R.id.llSkip);
        skipText = findViewById(R.id.tvSkip);
        adImage = findViewById(R.id.awvPlayer);
        tzImage = findViewById(R.id.imgTz);
        tzImageHorizontal = findViewById(R.id.imgTzH);
        tzImage.setOnClickListener(this);
        tzImageHorizontal.setOnClickListener(this);
        findViewById(R.id.tvPayButton).setOnClickListener(this);
        findViewById(R.id.tvUpdateButton).setOnClickListener(this);
        findViewById(R.id.tvEndPayButton).setOnClickListener(this);
        findViewById(R.id.tvEndUpdateButton).setOnClickListener(this);
        allBgView = findViewById(R.id.v_av_all_bg);
        topBgView = findViewById(R.id.v_av_top_bg);
        bottomBgView = findViewById(R.id.v_av_bottom_bg);
        backIcon = findViewById(R.id.iv_av_back);
        findViewById(R.id.iv_av_back1).setOnClickListener(this);
        findViewById(R.id.iv_av_back2).setOnClickListener(this);
        backIcon.setOnClickListener(this);
        titleText = findViewById(R.id.tv_av_title);
        fromText = findViewById(R.id.tv_av_from);

        localTimeClock = findViewById(R.id.tc_av_localtime);
        miracastIcon = findViewById(R.id.iv_av_miracast);
        miracastIcon.setOnClickListener(this);
        downloadIcon = findViewById(R.id.iv_av_download);
        downloadIcon.setOnClickListener(this);
        lockIcon = findViewById(R.id.iv_av_lock);
        lockIcon.setOnClickListener(this);
        pipIcon = findViewById(R.id.iv_av_pip);
        pipIcon.setOnClickListener(this);
        scaleIcon = findViewById(R.id.iv_av_scale);
        scaleIcon.setOnClickListener(this);
        playIcon = findViewById(R.id.iv_av_play);
        playIcon.setOnClickListener(this);
        currTime = findViewById(R.id.tv_av_curr_time);
        fullCurrTime = findViewById(R.id.tv_av_curr_time2);
        fullTotalTime = findViewById(R.id.tv_av_total_time2);
        totalTime = findViewById(R.id.tv_av_total_time);
        playTime = findViewById(R.id.tv_av_playtime);
        normalSeekBar = findViewById(R.id.sb_av_1);
        // Both seek bars are detached first and only normalSeekBar is attached, so activeSeekBar
        // is the only bar whose drags reach onProgressChanged until setPlayerState swaps them.
        normalSeekBar.setOnSeekBarChangeListener(null);
        fullscreenSeekBar = findViewById(R.id.sb_av_2);
        fullscreenSeekBar.setOnSeekBarChangeListener(null);
        activeSeekBar = normalSeekBar;
        activeSeekBar.setOnSeekBarChangeListener(this);
        fullScreenIcon = findViewById(R.id.iv_av_fullscreen);
        fullscreenLayout = findViewById(R.id.rl_av_fullscreen);
        fullscreenLayout.setOnClickListener(this);
        nextIcon = findViewById(R.id.iv_av_next);
        nextIcon.setOnClickListener(this);
        danmakuIcon = findViewById(R.id.iv_av_danmaku);
        danmakuIcon.setOnClickListener(this);
        danmakuText = findViewById(R.id.tv_av_danmaku);
        danmakuText.setOnClickListener(this);

        // Restores the saved danmaku choice, which defaults to on; switchDanmu writes it back to
        // SPUtils on every toggle.
        boolean isOpenDanmu = SPUtils.getInstance().getBoolean(KEY_IS_OPEN_DANMAKU, true);
        switchDanmu(isOpenDanmu);
        danmakuIcon.setSelected(isOpenDanmu);
        playSourceText = findViewById(R.id.tvPlaySource);
        playSourceText.setOnClickListener(this);
        speedText = findViewById(R.id.tv_av_speed);
        speedText.setOnClickListener(this);
        hdText = findViewById(R.id.tv_av_hd);
        hdText.setOnClickListener(this);
        selectedText = findViewById(R.id.tv_av_selected);
        selectedText.setOnClickListener(this);
        loadingLayout = findViewById(R.id.clpb_av_loading);
        linearLoading = findViewById(R.id.pro_lin_loading);
        circleLoading = findViewById(R.id.pro_cir_loading);

        logoLayout = findViewById(R.id.ll_av_logo);
        progressText = findViewById(R.id.tv_progress);

        // Starts in the initial loading look, with the linear bar and logo shown and the circular
        // spinner hidden; STATE_BUFFERING flips these two.
        loadingLayout.setVisibility(VISIBLE);
        linearLoading.setVisibility(VISIBLE);
        logoLayout.setVisibility(VISIBLE);
        circleLoading.setVisibility(GONE);

        jiexiLayout = findViewById(R.id.clpb_av_jiexi);
        jiexiLayout.setVisibility(GONE);
        replayIcon = findViewById(R.id.iv_av_replay);
        replayIcon.setOnClickListener(this);
        replayText = findViewById(R.id.tv_av_replay);
    }


    /**
     * Stores the index, pushes the matching rate to the player and relabels the speed button, so
     * all three stay in step; any index not in the table plays at 1.0.
     */
    public void setSpeed(int speedIndex) {
        this.speedIndex = speedIndex;
        mControlWrapper.setSpeed(getSpeedFloat());
        speedText.setText(getSpeedText());
    }

    /**
     * Must map each index the same way as getSpeedFloat: 0 to 6 run from fastest to slowest, and
     * 4, -1 or any other value fall through to 1.0X.
     */
    public String getSpeedText() {
        String text = "1.0X";
        switch (speedIndex) {
            case 0:
                text = "3.0X";
                break;
            case 1:
                text = "2.0X";
                break;
            case 2:
                text = "1.5X";
                break;
            case 3:
                text = "1.25X";
                break;
            case 5:
                text = "0.75X";
                break;
            case 6:
                text = "0.5X";
                break;
        }
        return text;
    }

    /**
     * Float twin of getSpeedText; for example index 2 gives 1.5f, and index 4 keeps the starting
     * value 1.
     */
    public float getSpeedFloat() {
        float speed = 1;
        switch (speedIndex) {
            case 0:
                speed = 3f;
                break;
            case 1:
                speed = 2f;
                break;
            case 2:
                speed = 1.5f;
                break;
            case 3:
                speed = 1.25f;
                break;
            case 5:
                speed = 0.75f;
                break;
            case 6:
                speed = 0.5f;
                break;
        }
        return speed;
    }


    /**
     * show() runs first on every tap, so any click also reveals the controls and restarts the
     * fade-out timer before the id is dispatched.
     */
    @Override
    public void onClick(View v) {
        show();
        int i = v.getId();
        // The upgrade and pay buttons leave fullscreen before notifying the listener, so whatever
        // the listener opens appears in normal screen.
        if (v.getId() == R.id.tvEndUpdateButton || v.getId() == R.id.tvUpdateButton) {
            if (mControlWrapper.isFullScreen()) {
                toggleFullScreen();
            }
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        } else if (v.getId() == R.id.tvEndPayButton || v.getId() == R.id.tvPayButton) {
            if (mControlWrapper.isFullScreen()) {
                toggleFullScreen();
            }
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        } else if (v.getId() == R.id.iv_av_lock) {
            // The order matters: when unlocking, mShowing is cleared before show() so that show()
            // re-runs setAllView(true); when locking, hide() runs while still unlocked, because
            // hide skips setAllView once isLocked() is true.
            int resId;
            if (isLocked()) {
                setLocked(false);
                setGestureEnabled(true);
                mShowing = false;
                resId = R.string.av_unlocked;
                show();
            } else {
                hide();
                setLocked(true);
                setGestureEnabled(false);
                resId = R.string.av_locked;
            }
            ToastUtils.showShort(resId);
            // The icon's selected state mirrors the lock state just applied.
            lockIcon.setSelected(isLocked());
        } else if (i == R.id.iv_av_back) {
            if (mControlWrapper.isFullScreen()) {
                toggleFullScreen();
            } else if (clickListener != null) {
                clickListener.onClick(v);
            }
        } else if (i == R.id.iv_av_back1) {
            if (mControlWrapper.isFullScreen()) {
                toggleFullScreen();
            } else if (clickListener != null) {
                clickListener.onClick(v);
            }
        } else if (i == R.id.iv_av_back2) {
            if (mControlWrapper.isFullScreen()) {
                toggleFullScreen();
            } else if (clickListener != null) {
                clickListener.onClick(v);
            }
        } else if (i == R.id.iv_av_miracast) {
            if (clickListener != null) {
                hide();
                clickListener.onClick(v);
            }
        } else if (i == R.id.iv_av_download) {
            if (clickListener != null) clickListener.onClick(v);
        } else if (i == R.id.iv_av_pip) {
            if (clickListener != null) clickListener.onClick(v);
        } else if (i == R.id.iv_av_scale) {
            // Steps through six scale modes and wraps: from 5 the index becomes 6 and resets to 0,
            // so the next tap returns to the default scale.
            scaleIndex++;
            if (scaleIndex >= 6) {
                scaleIndex = 0;
            }
            switch (scaleIndex) {
                case 0:
                    ToastUtils.showShort("默认");
                    mControlWrapper.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
                    scaleIcon.setImageResource(R.mipmap.ic_av_scale1);
                    break;
                case 1:
                    ToastUtils.showShort("16:9");
                    mControlWrapper.setScreenScaleType(VideoView.SCREEN_SCALE_16_9);
                    scaleIcon.setImageResource(R.mipmap.ic_av_scale2);
                    break;
                case 2:
                    ToastUtils.showShort("4:3");
                    mControlWrapper.setScreenScaleType(VideoView.SCREEN_SCALE_4_3);
                    scaleIcon.setImageResource(R.mipmap.ic_av_scale3);
                    break;
                case 3:
                    ToastUtils.showShort("填充");
                    mControlWrapper.setScreenScaleType(VideoView.SCREEN_SCALE_MATCH_PARENT);
                    scaleIcon.setImageResource(R.mipmap.ic_av_scale4);
                    break;
                case 4:
                    ToastUtils.showShort("原始大小");
                    mControlWrapper.setScreenScaleType(VideoView.SCREEN_SCALE_ORIGINAL);
                    scaleIcon.setImageResource(R.mipmap.ic_av_scale5);
                    break;
                case 5:
                    ToastUtils.showShort("居中裁剪");
                    mControlWrapper.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
                    scaleIcon.setImageResource(R.mipmap.ic_av_scale6);
                    break;
            }
        } else if (i == R.id.iv_av_play) {
            // playClickListener is told only when playback is running, that is just before
            // togglePlay pauses it.
            setClickivPlay(true);
            if (mControlWrapper.isPlaying() && playClickListener != null) {
                playClickListener.onClick();
            }
            togglePlay();
        } else if (i == R.id.rl_av_fullscreen) {
            toggleFullScreen();
        } else if (i == R.id.iv_av_next) {
            if (clickListener != null) clickListener.onClick(v);
        } else if (i == R.id.iv_av_danmaku) {
            if (clickListener != null) clickListener.onClick(v);
        } else if (i == R.id.tv_av_danmaku) {
            // The danmaku popup and its EditText are inflated once and reused; danmakuInput is set
            // only here, so the send button can only be reached after this branch has run.
            if (danmakuPopup == null) {
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_layout_danmaku, this, false);
                danmakuInput = contentView.findViewById(R.id.et_pop_danmaku);
                TextView sendDanmakuButton = contentView.findViewById(R.id.btn_pop_danmaku);
                sendDanmakuButton.setOnClickListener(this);
                danmakuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                danmakuPopup.setBackgroundDrawable(new ColorDrawable(0xffdadada));
                danmakuPopup.setOutsideTouchable(true);
            }
            // The popup is focusable and needs the input method; the keyboard request runs 10 ms
            // later from ShowDanmakuInputRunnable, which is after showAtLocation below has
            // attached the popup.
            danmakuPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            danmakuPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            danmakuPopup.setFocusable(true);
            danmakuInput.setFocusable(true);
            danmakuInput.postDelayed(new ShowDanmakuInputRunnable(this), 10);
            danmakuPopup.showAtLocation(this, Gravity.BOTTOM, 0, 0);
        } else if (i == R.id.btn_pop_danmaku) {
            if (clickListener != null) {
                // The typed text travels to the listener as the clicked view's tag; the input is
                // cleared afterwards even when no listener is set.
                v.setTag(danmakuInput.getText().toString());
                clickListener.onClick(v);
            }
            danmakuInput.setText("");
        } else if (i == R.id.tv_av_speed) {
            if (clickListener != null) {
                hide();
                clickListener.onClick(v);
            }
        } else if (i == R.id.tv_av_hd) {
            if (clickListener != null) clickListener.onClick(v);
        } else if (i == R.id.tv_av_selected) {
            if (clickListener != null) {
                hide();
                clickListener.onClick(v);
            }
        } else if (i == R.id.iv_av_replay) {
            // Both branches restart from the start; with replayByCurProgress set, the broadcast is
            // sent once and the flag drops back to false.
            if (replayByCurProgress) {
                mControlWrapper.replay(true);
                Intent intent = new Intent("cn.whiner.av.AvVideoController");
                intent.putExtra("type", RECEIVER_TYPE_REPLAY);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                replayByCurProgress = false;
                System.out.println("进度6：==");
            } else {
                mControlWrapper.replay(true);
                System.out.println("进度7：==");
            }
        } else if (i == R.id.tvPlaySource) {
            if (clickListener != null) {
                hide();
                clickListener.onClick(v);
            }
        } else if (i == R.id.imgTz || i == R.id.imgTzH) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        } else {
            // Reached by any view that has this controller as its listener but no matching branch
            // above; it shows the raw id in a toast.
            ToastUtils.showShort("未知View" + v.getId());
        }

    }

    /**
     * Applies the trial-viewing rules: status 0 or any vipGrade above 0 clears the limit; status 1
     * shows the VIP banner unless isShow is set; status 2 shows the pay banner with rechargeFee.
     * For example, status 1 with trysee 5 and isShow false sets trySeeStatus to 1, and setProgress
     * pauses after 300 s.
     */
    public void CheckVodTrySeeBean(int vipGrade, CheckVodTrySeeBean checkVodTrySeeBean, boolean isShow, int rechargeFee) {
        endPayLayout.setVisibility(GONE);
        int isTrySee = checkVodTrySeeBean.getStatus();
        // isShow also hides the end-of-trial VIP overlay, and if isShowVipHint had held playback
        // it resumes; isShowHint has to be cleared before startPlay, otherwise startPlay would
        // pause again.
        if (isShow) {
            endUpdateLayout.setVisibility(GONE);
            if (isShowHint) {
                isShowHint = false;
                startPlay();
            }

        }
        if (isTrySee == 0 || vipGrade > 0){
            trySeeStatus = 0;
            trySeeMinutes = checkVodTrySeeBean.getTrysee();
            payLayout.setVisibility(GONE);
            updateVipLayout.setVisibility(GONE);
            return;

        }
        // Any other nonzero status is stored as it is without showing a banner; setProgress treats
        // every nonzero status other than 1 as the pay case.
        trySeeStatus = isTrySee;
        trySeeMinutes = checkVodTrySeeBean.getTrysee();
        if (isTrySee == 1) {
            if (isShow) {
                trySeeStatus = 0;
                payLayout.setVisibility(GONE);
                updateVipLayout.setVisibility(GONE);
            } else {
                payLayout.setVisibility(GONE);
                updateVipLayout.setVisibility(VISIBLE);
                updateTitle.setText("可试看" + trySeeMinutes + "分钟，观看完整版请 ");
            }
        } else if (isTrySee == 2) {
            payLayout.setVisibility(VISIBLE);
            updateVipLayout.setVisibility(GONE);
            payTitle.setText("可试看" + trySeeMinutes + "分钟 ，观看完整版请支付" + rechargeFee + "金币 ");
            endPayTitle.setText("可试看" + trySeeMinutes + "分钟 ，观看完整版请支付" + "\n" + rechargeFee + "金币");
        }
    }

    /**
     * The lock icon always hides, but the other controls are touched only while unlocked, because
     * locking has already hidden them.
     */
    @Override
    public void hide() {

        if (mShowing) {

            lockIcon.setVisibility(GONE);
            if (!isLocked()) {
                setAllView(false);
            }

            mShowing = false;

        }
    }

    /**
     * Does nothing while an ad plays; otherwise the lock icon appears only in fullscreen and the
     * controls only when unlocked, and the fade-out is rescheduled on every call even when the
     * controls were already showing.
     */
    @Override
    public void show() {

        if (!isPlayingAdv) {
            int timeout = mDefaultTimeout;
            if (!mShowing) {
                if (mControlWrapper.isFullScreen()) {
                    lockIcon.setVisibility(VISIBLE);
                }
                if (!isLocked()) {
                    Log.d("AvVideoController", "显示控件");
                    setAllView(true);
                }


                mShowing = true;
            }
            removeCallbacks(mFadeOut);
            // A timeout of 0 leaves the controls shown until something hides them.
            if (timeout != 0) {
                postDelayed(mFadeOut, timeout);
            }
        }
    }

    /**
     * While true, startPlay pauses instead of starting; isShowVipHint sets it and
     * CheckVodTrySeeBean clears it.
     */
    public boolean isShowHint;

    /**
     * Returns early before initView has bound the layouts; otherwise it sets the hint text and
     * shows or hides the VIP overlay.
     */
    public void isShowVipHint(boolean isShow) {
        if (endUpdateLayout == null) return;
        isShowHint = isShow;
        endUpdateTitle.setText("该视频需开通VIP才可观看");
        endUpdateLayout.setVisibility(isShow ? VISIBLE : GONE);
    }


    /**
     * Saves the current index and jumps to index 0, which is 3.0X, until onTouchEvent sees the
     * finger lift.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        speedBeforeLongPress = speedIndex;
        setSpeed(0);
        longPressText.setVisibility(VISIBLE);
        isLongPressing = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // restore the speed used before the long press once the finger is lifted
        if (isLongPressing && event.getAction() == MotionEvent.ACTION_UP) {
            // If no speed had been chosen before the long press, the saved index is -1 and
            // restoring it plays at 1.0X.
            setSpeed(speedBeforeLongPress);
            longPressText.setVisibility(GONE);
            isLongPressing = false;
        }
        return super.onTouchEvent(event);
    }


    /**
     * Does nothing until the player has attached mControlWrapper.
     */
    public void startPlay() {
        if (mControlWrapper != null) {
            if (isShowHint) {
                mControlWrapper.pause();
            } else {
                mControlWrapper.start();

            }
        }
    }

    public Boolean getClickivPlay() {
        return clickivPlay;
    }

    public void setClickivPlay(Boolean clickivPlay) {
        this.clickivPlay = clickivPlay;
    }

    public void setControllerClickListener(ControllerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setControllerPlayClickListener(ControllerPlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    public void setControllerPlayIngLisenter(ControllerPlayIngLisenter playingListener) {
        this.playingListener = playingListener;
    }

    /**
     * True in normal screen; setPlayerState updates it only while unlocked, so a mode change that
     * happens while locked leaves it stale.
     */
    public boolean getVideoState() {
        return isNormalScreen;
    }

    /**
     * Same play toggle as the play icon, but ignored while locked and without setting clickivPlay;
     * returning false leaves the event unconsumed.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!isLocked()) {
            if (mControlWrapper.isPlaying() && playClickListener != null) {
                playClickListener.onClick();
            }
            togglePlay();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }


    /**
     * Only user drags are handled, and only the time labels change; the actual seek waits for
     * onStopTrackingTouch. For example, with duration 600000 ms, progress 500 and max 1000, the
     * labels show 300000 ms.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        long duration = mControlWrapper.getDuration();
        long newPosition = (duration * progress) / activeSeekBar.getMax();
        if (currTime != null) {

            currTime.setText(PlayerUtils.stringForTime((int) newPosition));
            fullCurrTime.setText(PlayerUtils.stringForTime((int) newPosition));
        }

        if (playTime != null) {
            String str = PlayerUtils.stringForTime((int) newPosition) +
                    "/" + PlayerUtils.stringForTime((int) duration);
            playTime.setText(str);
        }
    }


    /**
     * Stops the progress loop so setProgress cannot move the thumb under the finger, and stops the
     * fade-out so the controls stay up while dragging.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isDragging = true;
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    /**
     * Seeks using the same duration times progress over max formula as onProgressChanged, then
     * restarts the progress loop and the fade-out timer.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = mControlWrapper.getDuration();
        long newPosition = (duration * seekBar.getProgress()) / activeSeekBar.getMax();
        mControlWrapper.seekTo((int) newPosition);
        isDragging = false;
        post(mShowProgress);
        show();
    }


    /**
     * Called on each progress tick; it returns while the user is dragging so the thumb is not
     * overwritten.
     */
    @Override
    public void setProgress(int duration, int position) {

        if (mControlWrapper == null || isDragging) {
            return;
        }
        // Compares seconds with seconds: with trySeeMinutes 5, a position of 300500 ms gives 300.5
        // > 300, which shows the end-of-trial overlay and pauses, and this repeats on every later
        // tick past the limit.
        if (trySeeStatus != 0 && (position / 1000f > trySeeMinutes * 60)) {
            if (trySeeStatus == 1) {
                endUpdateTitle.setText("试看结束，VIP会员可以免费看");
                endUpdateLayout.setVisibility(VISIBLE);
                endPayLayout.setVisibility(GONE);
            } else {
                endPayLayout.setVisibility(VISIBLE);
                endUpdateLayout.setVisibility(GONE);
            }
            mControlWrapper.pause();
        }


        if (activeSeekBar != null) {
            if (duration > 0) {
                activeSeekBar.setEnabled(true);
                // Scales the position onto the bar's range: position 30000, duration 120000 and
                // max 1000 give 250.
                int pos = (int) (position * 1.0 / duration * (activeSeekBar.getMax()));
                activeSeekBar.setProgress(pos);
            } else {
                activeSeekBar.setEnabled(false);
            }
            int percent = mControlWrapper.getBufferedPercentage();
            if (percent >= 95) { // 95% or more counts as fully buffered
                activeSeekBar.setSecondaryProgress(activeSeekBar.getMax());
            } else {
                // Multiplies the buffered percentage by 10, so 50% becomes a secondary progress of
                // 500.
                activeSeekBar.setSecondaryProgress(percent * 10);
            }
        }

        if (totalTime != null) {
            totalTime.setText(PlayerUtils.stringForTime(duration));
            fullTotalTime.setText(PlayerUtils.stringForTime(duration));
        }
        if (currTime != null) {
            currTime.setText(PlayerUtils.stringForTime(position));
            fullCurrTime.setText(PlayerUtils.stringForTime(position));
        }
        if (playTime != null) {
            String str = PlayerUtils.stringForTime(position) +
                    "/" + PlayerUtils.stringForTime(duration);
            playTime.setText(str);
        }
        if (playingListener != null && !isPlayingAdv) {
            // Integer division truncates, so 59999 ms is reported as 59 s; the listener is not
            // called during ads.
            int currSec = position / 1000;
            int totalSec = duration / 1000;
            playingListener.onPlayIng(currSec, totalSec);
        }
        // Above 1024 the speed is divided by 1024 and shown with two decimals (2048 gives
        // 2.00MB/s); exactly 1024 or less is shown as a raw kb/s value, and 0 shows the
        // placeholder text.
        if (mControlWrapper.getTcpSpeed() > 1024) {
            progressText.setText(String.format("%.2fMB/s", (Double.valueOf(mControlWrapper.getTcpSpeed()).doubleValue() / 1024d)));
        } else {
            if (mControlWrapper.getTcpSpeed() == 0) {
                progressText.setText("精彩即将开始");
            } else {
                progressText.setText(mControlWrapper.getTcpSpeed() + "kb/s");
            }
        }

    }

    /**
     * While locked, only the superclass runs, so no visibility or activeSeekBar change happens
     * until the next mode change after unlocking.
     */
    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        if (isLocked()) {
            return;
        }
        switch (playerState) {
            case VideoView.PLAYER_NORMAL:
                isNormalScreen = true;
                Log.e("AvVideoController", "正常窗口");
                localTimeClock.setVisibility(GONE);
                downloadIcon.setVisibility(GONE);
                lockIcon.setVisibility(GONE);
                scaleIcon.setVisibility(GONE);
                // During an ad, normal mode keeps the play-related controls as they were;
                // activeSeekBar still switches to normalSeekBar below.
                if (!isPlayingAdv) {
                    pipIcon.setVisibility(VISIBLE);
                    // Restarts the announcement scroll from the beginning when the screen size
                    // changes and the announcement is showing.
                    if ((announcementAnim != null) && (announcementText.getVisibility() == VISIBLE)) {
                        announcementAnim.reset();
                        announcementText.startAnimation(announcementAnim);
                    }
                    setGestureEnabled(true);
                    backIcon.setVisibility(VISIBLE);
                    currTime.setVisibility(VISIBLE);
                    totalTime.setVisibility(VISIBLE);
                    fullScreenIcon.setVisibility(VISIBLE);
                    fullscreenLayout.setVisibility(VISIBLE);

                    normalSeekBar.setVisibility(VISIBLE);
                    // Only the visible bar listens; the hidden fullscreen bar is detached so that
                    // stray changes on it are ignored.
                    normalSeekBar.setOnSeekBarChangeListener(this);
                    fullscreenSeekBar.setVisibility(GONE);
                    fullscreenSeekBar.setOnSeekBarChangeListener(null);

                    tzImage.setVisibility(GONE);
                    tzImageHorizontal.setVisibility(GONE);
                }
                activeSeekBar = normalSeekBar;
                nextIcon.setVisibility(GONE);
                playTime.setVisibility(GONE);
                fullTotalTime.setVisibility(GONE);
                fullCurrTime.setVisibility(GONE);
                danmakuIcon.setVisibility(GONE);
                danmakuText.setVisibility(GONE);
                playSourceText.setVisibility(GONE);
                speedText.setVisibility(GONE);
                hdText.setVisibility(GONE);
                selectedText.setVisibility(GONE);
                break;
            case VideoView.PLAYER_FULL_SCREEN:
                isNormalScreen = false;
                Log.e("AvVideoController", "全屏窗口");
                localTimeClock.setVisibility(VISIBLE);
                lockIcon.setVisibility(VISIBLE);
                scaleIcon.setVisibility(VISIBLE);
                currTime.setVisibility(GONE);
                totalTime.setVisibility(GONE);
                fullScreenIcon.setVisibility(GONE);
                fullscreenLayout.setVisibility(GONE);

                normalSeekBar.setVisibility(GONE);
                normalSeekBar.setOnSeekBarChangeListener(null);
                // activeSeekBar moves to the fullscreen bar only when no ad is playing; during an
                // ad it keeps pointing at the previous bar.
                if (!isPlayingAdv) {
                    if ((announcementAnim != null) && (announcementText.getVisibility() == VISIBLE)) {
                        announcementAnim.reset();
                        announcementText.startAnimation(announcementAnim);
                    }
                    setGestureEnabled(true);
                    pipIcon.setVisibility(VISIBLE);
                    fullscreenSeekBar.setVisibility(VISIBLE);
                    fullscreenSeekBar.setOnSeekBarChangeListener(this);
                    activeSeekBar = fullscreenSeekBar;
                    nextIcon.setVisibility(VISIBLE);
                    playIcon.setVisibility(VISIBLE);
                    playTime.setVisibility(GONE);
                    fullTotalTime.setVisibility(VISIBLE);
                    fullCurrTime.setVisibility(VISIBLE);
                    danmakuIcon.setVisibility(VISIBLE);

                    tzImage.setVisibility(GONE);
                    tzImageHorizontal.setVisibility(GONE);

                }
                // The danmaku input label follows the danmaku icon's selected state, so it is
                // shown in fullscreen only when danmaku is on.
                if (danmakuIcon.isSelected()) {
                    danmakuText.setVisibility(VISIBLE);
                } else {
                    danmakuText.setVisibility(GONE);
                }
                playSourceText.setVisibility(GONE);
                speedText.setVisibility(VISIBLE);
                hdText.setVisibility(VISIBLE);
                selectedText.setVisibility(VISIBLE);
                break;
        }
    }


    /**
     * Pushes the stored speed index to the player each time media becomes prepared, so the chosen
     * rate applies to the new media; with -1 this sets 1.0.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        if (playState == VideoView.STATE_PREPARED){
            setSpeed(speedIndex);
        }

    }

    /**
     * Cases that break (idle, preparing, error) fall through to show() at the end; cases that
     * return leave the controls' visibility as it was.
     */
    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case VideoView.STATE_IDLE:        //空闲
                Log.e("AvVideoController", "初始状态");
                hdText.setText(R.string.av_hd);
                bgImage.setVisibility(VISIBLE);
                loadingLayout.setVisibility(VISIBLE);
                linearLoading.setVisibility(VISIBLE);
                logoLayout.setVisibility(VISIBLE);
                progressText.setText("精彩即将开始");
                circleLoading.setVisibility(GONE);
                normalSeekBar.setProgress(0);
                normalSeekBar.setSecondaryProgress(0);
                fullscreenSeekBar.setProgress(0);
                fullscreenSeekBar.setSecondaryProgress(0);
                // Idle resets both seek bars, the lock and the play icon, so a new source always
                // starts unlocked with gestures enabled.
                setLocked(false);
                setGestureEnabled(true);
                lockIcon.setSelected(false);
                playIcon.setSelected(false);
                allBgView.setVisibility(GONE);
                replayIcon.setVisibility(GONE);
                replayText.setVisibility(GONE);
                break;
            case VideoView.STATE_PREPARING:   //准备中
                Log.e("AvVideoController", "准备中");
                loadingLayout.setVisibility(VISIBLE);
                linearLoading.setVisibility(VISIBLE);
                logoLayout.setVisibility(VISIBLE);
                circleLoading.setVisibility(GONE);
                // Any previous timer and task are cancelled before new ones are made; the new task
                // runs at once and then every 1000 ms, counting ticks in cacheCounter.
                if (cacheTimer != null) cacheTimer.cancel();
                if (cacheTask != null) cacheTask.cancel();
                cacheTimer = new Timer();
                cacheTask = new CacheTimeoutTask(this);

                cacheTimer.schedule(cacheTask, 0, 1000);
                bgImage.setVisibility(VISIBLE);


                allBgView.setVisibility(GONE);
                replayIcon.setVisibility(GONE);
                replayText.setVisibility(GONE);
                break;
            case VideoView.STATE_PREPARED:    //准备好了
                // Preparing finished, so the timeout timer is stopped; cacheCounter is not reset
                // here.
                if (cacheTimer != null) {
                    cacheTimer.cancel();
                    cacheTimer = null;
                }
                if (cacheTask != null) {
                    cacheTask.cancel();
                    cacheTask = null;
                }
                // Hides the parsing overlay 8 s after prepare, in case nothing else has hidden it
                // yet.
                postDelayed(() -> jiexiLayout.setVisibility(GONE), 8 * 1000);
                Log.e("AvVideoController", "准备好了");
                bgImage.setVisibility(GONE);
                if (playingListener != null && !isPlayingAdv) {
                    playingListener.playPrepared();
                }
                return;
            case VideoView.STATE_PLAYING:     //播放中
                Log.e("AvVideoController", "播放中");
                bgImage.setVisibility(GONE);
                playIcon.setSelected(true);
                hideJiexi();
                loadingLayout.setVisibility(GONE);
                linearLoading.setVisibility(GONE);
                circleLoading.setVisibility(GONE);
                logoLayout.setVisibility(GONE);
                // Starts the superclass progress loop that feeds setProgress.
                post(mShowProgress);
                return;
            case VideoView.STATE_PAUSED:      //暂停
                Log.e("AvVideoController", "暂停");
                bgImage.setVisibility(GONE);
                playIcon.setSelected(false);
                return;
            case VideoView.STATE_BUFFERING:   //缓冲中
                Log.e("AvVideoController", "加载中");
                bgImage.setVisibility(GONE);
                loadingLayout.setVisibility(VISIBLE);
                linearLoading.setVisibility(GONE);
                logoLayout.setVisibility(GONE);
                circleLoading.setVisibility(VISIBLE);
                // The play icon shows the player's real state, since buffering can happen both
                // while playing and while paused.
                playIcon.setSelected(mControlWrapper.isPlaying());
                return;
            case VideoView.STATE_BUFFERED:    //缓冲结束
                Log.e("AvVideoController", "加载结束");
                bgImage.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                linearLoading.setVisibility(GONE);
                circleLoading.setVisibility(GONE);
                logoLayout.setVisibility(GONE);
                playIcon.setSelected(mControlWrapper.isPlaying());
                post(mShowProgress);
                return;
            case VideoView.STATE_PLAYBACK_COMPLETED:     //播放完毕
                Log.e("AvVideoController", "播放完毕");
                // When an ad finishes, only the ad flag is cleared, so the main video's overlays
                // are not replaced by the replay screen.
                if (isPlayingAdv) {
                    isPlayingAdv = false;

                } else {
                    bgImage.setVisibility(VISIBLE);
                    loadingLayout.setVisibility(GONE);
                    linearLoading.setVisibility(GONE);
                    circleLoading.setVisibility(GONE);
                    logoLayout.setVisibility(GONE);
                    setLocked(false);
                    setGestureEnabled(true);
                    lockIcon.setSelected(false);
                    playIcon.setSelected(false);
                    allBgView.setVisibility(VISIBLE);
                    replayIcon.setVisibility(VISIBLE);
                    replayText.setVisibility(VISIBLE);
                    replayText.setText(R.string.av_replay);
                    hide();
                }
                return;
            case VideoView.STATE_ERROR:       //播放错误
                Log.e("AvVideoController", "错误");
                bgImage.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                linearLoading.setVisibility(GONE);
                circleLoading.setVisibility(GONE);
                logoLayout.setVisibility(GONE);

                // The error state reuses the replay overlay with the error text, and then falls
                // through to show().
                allBgView.setVisibility(VISIBLE);
                replayIcon.setVisibility(VISIBLE);
                replayText.setVisibility(VISIBLE);
                replayText.setText(R.string.av_error);
                break;
            default:
                Log.e("AvVideoController", "未知状态---" + playState);
                return;
        }
        show();
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayerControl) {
        super.setMediaPlayer(mediaPlayerControl);

    }

    public Boolean isPlayStopAd() {
        return playStopAd;
    }

    public void isPlayStopAd(Boolean setHistory) {
        playStopAd = setHistory;
    }


    /**
     * A locked screen consumes Back and shows a tip; in fullscreen, Back forces portrait and
     * leaves fullscreen instead of closing the screen.
     */
    @Override
    public boolean onBackPressed() {
        show();
        if (isLocked()) {
            ToastUtils.showShort(R.string.av_lock_tip);
            return true;
        }
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null) {
            return super.onBackPressed();
        }
        if (mControlWrapper.isFullScreen()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mControlWrapper.stopFullScreen();
            return true;
        }
        return super.onBackPressed();
    }


    public void fullScreen() {
        toggleFullScreen();
    }

    /**
     * Returns position over duration rounded to two decimals; the "#.00" format gives strings like
     * ".25" (for 1234/5000 = 0.2468), which Float.valueOf still parses, and a result that cannot
     * be parsed returns 0.
     */
    public float getPercentage() {
        if (mControlWrapper.getCurrentPosition() == 0 && mControlWrapper.getDuration() == 0) {
            return 0;
        }
        float percentage = mControlWrapper.getCurrentPosition() / (mControlWrapper.getDuration() * 1.0f);
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // Fixes the decimal separator to '.' so that the formatted string parses the same way
        // under any locale.
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
        System.out.println("进度11：curr=" + mControlWrapper.getCurrentPosition() + " duration=" + mControlWrapper.getDuration() + " percentage=" + percentage + "   >" + decimalFormat.format((double) percentage));
        try {
            float result = Float.valueOf(decimalFormat.format((double) percentage));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Leaves fullscreen only when isNormalScreen says the view is not in normal screen.
     */
    public void huaTest() {
        if (!isNormalScreen) {
            toggleFullScreen();
        }
    }

    public long getDuration() {
        return mControlWrapper.getDuration();
    }

    public long getCurProgress() {
        return mControlWrapper.getCurrentPosition();
    }

    public void setIsPlayVideoAdv(boolean ad) {
        this.isPlayingAdv = ad;
    }

    public boolean getIsPlayVideoAdv() {
        return isPlayingAdv;
    }

    /**
     * Only sets the flag; show, setProgress and setPlayerState read it to hold back normal
     * controls while the ad plays.
     */
    public void startPlayVideoAdv() {
        isPlayingAdv = true;
    }


    /**
     * Updates the icon, the player's danmaku layer and the saved preference together; it does
     * nothing before videoView and the danmaku views exist.
     */
    public void switchDanmu(boolean isSwitch) {
        if (videoView == null) {
            return;
        }
        if (danmakuIcon == null || danmakuText == null) {
            return;
        }
        if (isSwitch) {
            danmakuIcon.setSelected(true);
            videoView.showDanmaku();
            SPUtils.getInstance().put(KEY_IS_OPEN_DANMAKU, true);
            // When turning danmaku on, the input label appears only if the icon itself is visible
            // (fullscreen); otherwise the method returns before playSourceText is hidden.
            if (danmakuIcon.getVisibility() != VISIBLE) return;
            danmakuText.setVisibility(VISIBLE);
        } else {
            danmakuIcon.setSelected(false);
            videoView.hideDanmaku();
            SPUtils.getInstance().put(KEY_IS_OPEN_DANMAKU, false);
            danmakuText.setVisibility(GONE);
        }
        playSourceText.setVisibility(GONE);
    }

    public void setPlayFrom(String from) {
        if (from == null) {
            return;
        }
        fromText.post(() -> {
        });
    }

    public void setTitle(String title) {
        if (title == null) {
            return;
        }
        // Posted to the view so the text is set on the UI thread even when callers are on another
        // thread.
        titleText.post(() -> titleText.setText(title));
    }


    /**
     * Shows the error and retry buttons, both routed to clickListener, and hides every loading
     * indicator; setAllView hides the controls, but the back icon is forced visible so the user
     * can still leave.
     */
    public void showPlayErrorView() {
        errorButton.setVisibility(VISIBLE);
        replayButton.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        linearLoading.setVisibility(GONE);
        circleLoading.setVisibility(GONE);
        logoLayout.setVisibility(GONE);
        jiexiLayout.post(new Runnable() {
            @Override
            public void run() {
                jiexiLayout.setVisibility(VISIBLE);
            }
        });

        errorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        replayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        if (!isLocked()) {
            setAllView(false);
        }
        backIcon.setVisibility(VISIBLE);
    }

    /**
     * Sets the waiting text but keeps the message hidden; updateJiexiProgess can change the text
     * later, and only the overlay is made visible, through post.
     */
    public void showJiexi() {
        jiexiMsgText.setText("正在获取资源，请等待…");
        jiexiMsgText.setVisibility(GONE);
        jiexiLayout.post(new Runnable() {
            @Override
            public void run() {
                jiexiLayout.setVisibility(VISIBLE);
            }
        });
    }

    public void updateJiexiProgess(String msg) {
        post(() -> jiexiMsgText.setText(msg));
    }


    /**
     * Also hides the error and retry buttons, so any later successful play state clears a previous
     * error screen.
     */
    public void hideJiexi() {
        jiexiLayout.post(new Runnable() {
            @Override
            public void run() {
                jiexiLayout.setVisibility(GONE);
                errorButton.setVisibility(GONE);
                replayButton.setVisibility(GONE);
            }
        });
    }

    /**
     * Converts milliseconds to whole seconds with integer division, so 5999 is shown as 5s.
     */
    public void setAdvTime(Long time) {
        TextView ad_timeV = findViewById(R.id.ad_timeV2_hp);
        ad_timeV.setText((time / 1000) + "s | 跳过");
    }

    public void showParserComponent(Boolean isShow) {
        isShow.booleanValue();
        throw null;
    }

    /**
     * Shows the ad overlay; a new call cancels any countdown still running from the previous ad
     * before starting its own.
     */
    public void showAd(String url, String adUrl) {
        skipLayout.setVisibility(VISIBLE);
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
        // The overlay opens adUrl in an external viewer only when a link is given; with an empty
        // link, any earlier listener stays on the overlay.
        if (!TextUtils.isEmpty(adUrl)) {
            skipLayout.setOnClickListener(view -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl));
                view.getContext().startActivity(intent);
            });
        }

        RequestBuilder<?> requestBuilder;
        // URLs ending in .gif load as animated GIFs and anything else as a still bitmap, both
        // center-cropped into adImage.
        if (url.endsWith(".gif")) {
            requestBuilder = Glide.with(this).asGif();
        } else {
            requestBuilder = Glide.with(this).asBitmap();
        }
        requestBuilder.load(url).centerCrop().into(adImage);

        // Held in an array so the timer callback can change it. The decrement runs inside post(),
        // on the UI thread: the label shows 6s down to 1s, then the layout hides after 6 s and
        // this TimerTask and its Timer are stopped.
        final int[] countdown = {6};
        skipText.setText(countdown[0] + "s");
        final Timer timer = new Timer();
        adTimer = timer;
        adTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                post(() -> {
                    countdown[0]--;
                    if (countdown[0] > 0) {
                        skipText.setText(countdown[0] + "s");
                    } else {
                        cancel();
                        timer.cancel();
                        skipLayout.setVisibility(GONE);
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Toggles every control through setViewVisible, so views that setPlayerState made GONE stay
     * GONE and only the rest switch between VISIBLE and INVISIBLE.
     */
    public void setAllView(boolean b) {
        setViewVisible(topBgView, b);
        setViewVisible(bottomBgView, b);
        setViewVisible(backIcon, b);
        setViewVisible(titleText, b);
        setViewVisible(fromText, b);
        setViewVisible(localTimeClock, b);
        setViewVisible(miracastIcon, b);
        setViewVisible(lockIcon, b);
        setViewVisible(pipIcon, b);
        setViewVisible(scaleIcon, b);
        setViewVisible(playIcon, b);
        setViewVisible(currTime, b);
        setViewVisible(fullCurrTime, b);
        setViewVisible(totalTime, b);
        setViewVisible(fullTotalTime, b);
        setViewVisible(normalSeekBar, b);
        setViewVisible(fullscreenSeekBar, b);
        setViewVisible(fullScreenIcon, b);
        setViewVisible(fullscreenLayout, b);
        setViewVisible(nextIcon, b);
        setViewVisible(danmakuIcon, b);
        setViewVisible(tzImage, b);
        setViewVisible(tzImageHorizontal, b);
        setViewVisible(danmakuText, b);
        setViewVisible(speedText, b);
        setViewVisible(hdText, b);
        setViewVisible(selectedText, b);
    }

    /**
     * GONE views are left alone; any other view becomes VISIBLE for true and INVISIBLE for false,
     * which keeps its layout space while hidden.
     */
    public final void setViewVisible(View view, boolean b) {
        if (view.getVisibility() == GONE) {
            return;
        }
        view.setVisibility(b ? VISIBLE : INVISIBLE);
    }


    public EditText danmakuInput;
    public PopupWindow danmakuPopup;
    public int viewTag;

    /**
     * Hides the announcement when its animation ends, so each showAnnouncement call shows the text
     * for one run.
     */
    private Animation.AnimationListener announcementListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            announcementText.setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };


    /**
     * Widens the text to 1100 dp so a long line fits for the slide-in; the animation is loaded
     * once and shared with setPlayerState's restarts.
     */
    public void showAnnouncement(String text) {
        announcementText.setVisibility(VISIBLE);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) announcementText.getLayoutParams();
        params.width = ConvertUtils.dp2px(1100);
        announcementText.setLayoutParams(params);
        announcementText.setText(text);
        if (announcementAnim == null) {
            announcementAnim = AnimationUtils.loadAnimation(getContext(), R.anim.recomment_in_left);
            announcementAnim.setAnimationListener(announcementListener);
        }
        announcementText.setAnimation(announcementAnim);
    }


}
