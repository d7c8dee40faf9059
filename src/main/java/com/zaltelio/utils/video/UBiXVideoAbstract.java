/*
 * Base view for an Android video or audio player that hosts a swappable MediaInterface backend, a
 * SurfaceView or TextureView render target, audio focus and a periodic progress timer. Callers
 * configure it with setUp; startVideo then builds the backend by reflection, attaches the render
 * view and waits in STATE_PREPARING. After that, backend callbacks such as onPrepared, onInfo,
 * onSeekCompleted, onAutoCompletion and onError move the state field through onStatePlaying,
 * onStatePause, onStateWait and the other handlers. A static weak reference holds the current
 * player, and starting a player resets the one registered before it. Position is kept both in
 * memory (resumePosition) and as per-URL saved progress through CommonUtil, and the two
 * onStatePlaying variants read different ones. Fullscreen moves this same view into the window
 * decor view and leaves a clone in the old parent until gotoScreenNormal swaps them back.
 */
package com.zaltelio.utils.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zaltelio.utils.log.LogUtil;
import com.zaltelio.utils.video.surface.UBiXSurfaceView;
import com.zaltelio.utils.video.texture.UBiXTextureView;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class UBiXVideoAbstract extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    public static final int DISPLAY_WITH_SURFACE_VIEW = 0;//the display type of videoView  with SurfaceView
    public static final int DISPLAY_WITH_TEXTURE_VIEW = 1;//the display type of videoView  with TextureView

    public static final int STATE_WAIT = 0;//准备播放状态，需要调用startVideo()函数
    public static final int STATE_PREPARING = 1;//正在缓冲中
    public static final int STATE_PREPARING_CHANGING_URL = 2;//正在替换url
    public static final int STATE_PREPARED = 3;//等待播放
    public static final int STATE_PLAYING = 4;//正在播放视频
    public static final int STATE_PAUSE = 5;//暂停播放视频
    public static final int STATE_AUTO_COMPLETE = 6;//播放视频结束
    public static final int STATE_ERROR = 7;//播放出错
    public static final int STATE_IDLE = -1;//空闲状态
    public static final int STATE_SKIP = 8;//退出播放

    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int SCREEN_WINDOW_LIST = 3;

    public static final int VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER = 0;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT = 1;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP = 2;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_ORIGINAL = 3;
    public static final int VIDEO_IMAGE_DISPLAY_TYPE_AUTO_SCALE = 4;
    /**
     * Static, so a value set through setVideoImageDisplayType on any instance applies to every
     * player in the process, while requestLayout runs only on the instance that set it.
     */
    public static int VIDEO_IMAGE_DISPLAY_TYPE = 0;

    public static int ON_PLAY_PAUSE_TMP_STATE;

    /**
     * Requested by gotoScreenNormal; FULLSCREEN_ORIENTATION is requested by gotoScreenFullscreen
     * and startFullscreenDirectly.
     */
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    /**
     * Player most recently passed to setCurrentVideo; a weak reference so a detached view is not
     * kept alive, and reset is called on the old one before a new one replaces it.
     */
    public static WeakReference<UBiXVideoAbstract> CURRENT_VIDEO;
    public static long lastAutoFullscreenTime;

    /**
     * Set to the data source's hashCode in setUp and used here only to tag log lines.
     */
    public int adHashCode;
    /**
     * Main playback state read by every handler; holds one of the STATE_ constants and starts at
     * STATE_IDLE.
     */
    public int state = STATE_IDLE;
    /**
     * One of the SCREEN_ constants once setUp runs; -1 until then, which onMeasure treats like
     * normal, ratio-based sizing.
     */
    public int screen = -1;
    //播放器缩放比例宽
    public int widthRatio = 0;
    //播放器缩放比例高
    public int heightRatio = 0;

    /**
     * Built reflectively in startVideo and restartVideo and null before the first of those runs,
     * so methods that call it without a null check (getDuration, changeUrl, onCompletion) need a
     * started player.
     */
    public MediaInterface mediaInterface;

    /**
     * Receives progress, start, pause, resume, completion, error and skip events; every use is
     * null-checked, so it is optional.
     */
    public VideoInnerInterface videoInnerListener;

    /**
     * changeUrl(int, long) writes its currentUrlIndex; getCurrentUrl keys the saved progress and
     * feeds the audio-extension check in onPrepared.
     */
    public VideoDataSource jzDataSource;
    /**
     * Its constructor taking a UBiXVideoAbstract is invoked to build mediaInterface; the shorter
     * setUp overloads default it to SystemMediaInterface.
     */
    public Class mediaInterfaceClass;
    /**
     * Display size captured once in init and not refreshed afterwards.
     */
    public int mScreenWidth;
    public int mScreenHeight;
    public UBiXSurfaceView surfaceView;
    public UBiXTextureView textureView;
    /**
     * Degrees applied to the render view in onVideoSizeChanged; 0 leaves the view's rotation
     * untouched.
     */
    public int videoRotation = 0;
    /**
     * Stamped by gotoScreenNormal; setUp ignores calls arriving within 200 ms of it.
     */
    public long gobakFullscreenTime = 0;
    public boolean isShowPlayButton=false;//是否播放按钮
    /**
     * While true, a transient audio focus loss does not pause playback; cleared on auto
     * completion.
     */
    public boolean autoPlay = false;
    public boolean isCanRePlay = false;
    public boolean isMuted = false;
    /**
     * Must be true for an audio focus gain to restart playback.
     */
    public boolean isVisible;
    public boolean isRealPlaying;//视频是否真实播放

    /**
     * Secondary state, written only by init, startVideo and onStateWait; startProgressTimer checks
     * this field rather than state.
     */
    public int currentState = STATE_IDLE;
    public int displayViewType = DISPLAY_WITH_SURFACE_VIEW;//播放器类型
    /**
     * Passed to isCoverView in onPrepared; the isCoverView in this class ignores it.
     */
    public ArrayList<Integer> coveredWhiteList = null;
    /**
     * Set on auto completion; while true notifyVideoResume returns without starting the backend.
     */
    public boolean playOnce = false;//只允许播放一次
    public FeedNativeListener feedNativeListener;

    public static boolean SAVE_PROGRESS = false;
    public static boolean TOOL_BAR_EXIST = true;

    public float dx;
    public float dy;
    public float ux;
    public float uy;

    /**
     * Returns 0 unless state is PLAYING or PAUSE, and also 0 when the backend throws
     * IllegalStateException, so a 0 cannot tell "not playing" apart from "at the start".
     */
    public long getCurrentPositionWhenPlaying() {
        long position = 0;
        if (state == STATE_PLAYING ||
                state == STATE_PAUSE) {
            try {
                position = mediaInterface.getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return position;
    }

    /**
     * Writing STATE_PREPARING_CHANGING_URL first lets onInfo still treat the next rendering start
     * as playing; the same mediaInterface instance is released and prepared again with the new
     * index.
     */
    public void changeUrl(int currentUrlIndex, long seekToInAdvance) {
        state = STATE_PREPARING_CHANGING_URL;
        jzDataSource.currentUrlIndex = currentUrlIndex;// 直接记住了URL 的下表
        mediaInterface.setSurface(null);
        mediaInterface.release();
        mediaInterface.prepare();
    }

    /**
     * Replaces the whole source instead of just the index, so the new source's own currentUrlIndex
     * decides which URL plays.
     */
    public void changeUrl(VideoDataSource jzDataSource, long seekToInAdvance) {
        state = STATE_PREPARING_CHANGING_URL;
        this.jzDataSource = jzDataSource;
        mediaInterface.setSurface(null);
        mediaInterface.release();
        mediaInterface.prepare();
    }


    public void changeUrl(String url, String title, long seekToInAdvance) {
        changeUrl(new VideoDataSource(url, title), seekToInAdvance);
    }
    /**
     * Stack of parents left by gotoScreenFullscreen; gotoScreenNormal pops the last one, so the
     * two calls must be paired, and LinkedList.getLast throws NoSuchElementException on an empty
     * list.
     */
    public LinkedList<ViewGroup> CONTAINER_LIST = new LinkedList<>();

    /**
     * Set in startVideo and restartVideo and used by onAutoCompletion; reset, onCompletion and
     * onVideoSkip fetch their own AudioManager instead.
     */
    public AudioManager mAudioManager;

    public UBiXVideoAbstract(Context context) {
        super(context);
        init(context);
    }

    public UBiXVideoAbstract(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs from both constructors; the focus listener is built once here so every later
     * abandonAudioFocus call names the same listener that requested focus.
     */
    public void init(Context context) {
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;

        LogUtil.debug("init width:"+mScreenWidth+"---height:"+mScreenHeight);

        state = STATE_IDLE;
        currentState = STATE_IDLE;
        audioFocusChangeListener = new AudioFocusListener(this);
    }

    public void setUp(String url, String title) {
        setUp(new VideoDataSource(url, title), SCREEN_NORMAL);
    }

    public void setUp(String url, String title, int screen) {
        setUp(new VideoDataSource(url, title), screen);
    }

    public void setUp(String url, String title, int screen, Class mediaInterfaceClass) {
        setUp(new VideoDataSource(url, title), screen, mediaInterfaceClass);
    }

    public void setUp(VideoDataSource jzDataSource, int screen) {
        setUp(jzDataSource, screen, SystemMediaInterface.class);
    }

    /**
     * Only records source, screen mode and backend class and moves to STATE_WAIT; nothing plays
     * until startVideo. A call 150 ms after gotoScreenNormal gives 150 < 200 and returns early,
     * leaving the previous source in place.
     */
    public void setUp(VideoDataSource jzDataSource, int screen, Class mediaInterfaceClass) {
        if (System.currentTimeMillis() - gobakFullscreenTime < 200) {
            return;
        }
        this.jzDataSource = jzDataSource;
        this.screen = screen;
        adHashCode=jzDataSource.hashCode();
        this.mediaInterfaceClass = mediaInterfaceClass;
        // onStateWait also cancels the progress timer and releases any existing backend, so
        // calling setUp again stops the old playback.
        onStateWait();
    }

    public void setVideoImageDisplayType(int type) {
        this.VIDEO_IMAGE_DISPLAY_TYPE = type;
        requestLayout();
    }

    public void setVideoViewListener(VideoInnerInterface videoInnerListener) {
        this.videoInnerListener = videoInnerListener;
    }


    /**
     * Read only when startVideo or restartVideo build the render view, so it has to be set before
     * starting.
     */
    public void setDisplayViewType(int displayViewType) {
        this.displayViewType = displayViewType;
    }





    /**
     * In STATE_PREPARED the existing backend is started directly and state stays STATE_PREPARED;
     * in any other state a full startVideo runs with a new backend and render view.
     */
    public void startVideoAfterPreloading() {
        if(state ==STATE_PREPARED){
            mediaInterface.start(isMuted);
        }else {
            startVideo();
        }
    }



    /*
    开始播放
     */
    public void startVideo() {
        LogUtil.debug("startVideo [" + this.hashCode() + "]--"+this.adHashCode+"--" + jzDataSource.urls.toString());
        // Registering first resets whichever player was current, which may be this one, releasing
        // its old backend before a new one is built.
        setCurrentVideo(this);
        try {
            // Needs a public constructor taking UBiXVideoAbstract; on any failure the exception is
            // printed and mediaInterface keeps its previous value.
            mediaInterface = (MediaInterface) mediaInterfaceClass.getConstructor(UBiXVideoAbstract.class).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The render view is built after the backend because it registers mediaInterface as its
        // surface callback.
        if (displayViewType == DISPLAY_WITH_SURFACE_VIEW) {
            addSurfaceView();
        } else {
            addTextureView();
        }
        mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Transient gain request; later focus changes are delivered to AudioFocusListener.
        mAudioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        try {
            CommonUtil.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        } catch (Exception e) {
            LogUtil.error(e.toString());
        }
        // startVideo itself makes no prepare call; the move out of STATE_PREPARING comes through
        // onPrepared.
        state = STATE_PREPARING;
        currentState = STATE_PREPARING;
        LogUtil.debug("onStatePreparing  [" + this.hashCode() + "] ");
    }

    /**
     * 重新开始播放
     */
    public void restartVideo() {
        LogUtil.debug("startVideo [" + this.hashCode() + "]--"+this.adHashCode+"---" + jzDataSource.urls.toString());
        // Clearing resumePosition and isFinished makes onStatePlaying start from the beginning
        // instead of seeking, and lets onSeekCompleted start playback again; unlike startVideo,
        // currentState is left as it was.
        resumePosition = 0;
        isFinished = false;
        setCurrentVideo(this);
        try {
            mediaInterface = (MediaInterface) mediaInterfaceClass.getConstructor(UBiXVideoAbstract.class).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (displayViewType == DISPLAY_WITH_SURFACE_VIEW) {
            addSurfaceView();
        } else {
            addTextureView();
        }
        mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        try {
            CommonUtil.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        } catch (Exception e) {
            LogUtil.error(e.toString());
        }
        state = STATE_PREPARING;
        LogUtil.debug("onStatePreparing  [" + this.hashCode() + "] ");
    }

    /**
     * Created once in init and reused for every focus request and release.
     */
    private AudioFocusListener audioFocusChangeListener;

    /**
     * Holds the player through a SoftReference and re-reads it on every callback, skipping the
     * work once the reference has been cleared.
     */
    public static class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        public SoftReference<UBiXVideoAbstract> videoRef;

        public AudioFocusListener(UBiXVideoAbstract video) {
            videoRef = new SoftReference<>(video);
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Gain resumes only a visible player that is not already playing; transient loss
            // pauses only a playing player without autoPlay; permanent loss and duck are only
            // logged.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogUtil.debug("AUDIOFOCUS_GAIN [" + this.hashCode() + "]");
                    try {
                        if (videoRef.get() != null) {
                            if (videoRef.get().state != STATE_PLAYING && videoRef.get().isVisible) {
                                // State is written directly, so no onStatePlaying handler runs and
                                // no listener event fires.
                                videoRef.get().state = STATE_PLAYING;
                                videoRef.get().mediaInterface.start(videoRef.get().isMuted);
                            }
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    LogUtil.debug("AUDIOFOCUS_LOSS [" + this.hashCode() + "]");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    try {
                        // With autoPlay true and playing, playTem is false and playback continues;
                        // when it does pause, state is written directly, so resumePosition is not
                        // updated and onVideoPause is not sent.
                        boolean playTem=videoRef.get()!=null&&videoRef.get().state == STATE_PLAYING&& !videoRef.get().autoPlay;
                        if (playTem) {
                            videoRef.get().state = STATE_PAUSE;
                            videoRef.get().mediaInterface.pause();
                        }
                        LogUtil.debug(playTem ? "AUDIOFOCUS_LOSS_TRANSIENT pause play true" : "AUDIOFOCUS_LOSS_TRANSIENT pause play -false");
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    LogUtil.debug("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK [" + this.hashCode() + "]");
                    break;
            }
        }
    }

    /**
     * If the reset of the previous player throws, the exception is logged and CURRENT_VIDEO keeps
     * pointing at that previous player.
     */
    public void setCurrentVideo( UBiXVideoAbstract jzVideoPlayer) {
        try {
            if(CURRENT_VIDEO!=null&& CURRENT_VIDEO.get()!=null){
                CURRENT_VIDEO.get().reset();
            }
            CURRENT_VIDEO = new WeakReference<>( jzVideoPlayer);
        }catch (Exception e){
            LogUtil.error(e.toString());
        }

    }

    public int getState() {
        return state;
    }

    /**
     * Returns 0 when the backend throws IllegalStateException; mediaInterface must already be set.
     */
    public long getDuration() {
        long duration = 0;
        try {
            duration = mediaInterface.getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Runs on the Timer's background thread and posts to the view's Handler so callbacks run on
     * the UI thread; getHandler is null while the view is detached, and that tick is dropped.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            Handler handler = UBiXVideoAbstract.this.getHandler();
            if (handler == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == STATE_PLAYING) {
                        long position = getCurrentPositionWhenPlaying();
                        long duration = getDuration();
                        // Integer percent of duration: 15000 ms of 60000 gives 15000*100/60000 =
                        // 25; a zero duration divides by 1 instead of throwing.
                        int progress = (int) (position * 100 / (duration == 0 ? 1 : duration));

                        // Ticks report only in STATE_PLAYING; while the timer runs in any other
                        // state nothing is reported.
                        onProgress(progress, position, duration);
                        if (videoInnerListener != null) {
                            videoInnerListener.onVideoProgressUpdate(progress, position, duration);
                        }
                    }
                }
            });
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, which is why startProgressTimer always
     * builds a new Timer after calling this.
     */
    public void cancelProgressTimer() {
        LogUtil.debug("---cancelProgressTimer");
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }
    }

    public Timer UPDATE_PROGRESS_TIMER;
    public ProgressTimerTask mProgressTimerTask;

    /**
     * Cancels any running timer first, so repeated calls leave a single task; the first tick runs
     * immediately and then every 300 ms.
     */
    public void startProgressTimer() {
        LogUtil.debug("---startProgressTimer"+currentState);
        if(currentState ==STATE_AUTO_COMPLETE){
            return;
        }
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        UPDATE_PROGRESS_TIMER.schedule(mProgressTimerTask, 0, 300);
    }

    /**
     * Fullscreen and list modes use the normal FrameLayout measure; otherwise, when both ratios
     * are non-zero, height follows width, e.g. width 1080 at 16:9 gives (1080*9f)/16 = 607.5,
     * truncated to 607.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (screen == SCREEN_FULLSCREEN || screen == SCREEN_WINDOW_LIST) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (widthRatio != 0 && heightRatio != 0) {
                int specWidth = MeasureSpec.getSize(widthMeasureSpec);
                int specHeight = (int) ((specWidth * (float) heightRatio) / widthRatio);
                setMeasuredDimension(specWidth, specHeight);

                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(specWidth, MeasureSpec.EXACTLY);
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(specHeight, MeasureSpec.EXACTLY);
                // Only the first child is measured in this branch, and it must exist, since
                // getChildAt(0) returns null on an empty layout.
                getChildAt(0).measure(childWidthMeasureSpec, childHeightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }


        }
    }

    /**
     * Builds a new instance of _theClass through its Context constructor, lays it over the whole
     * decor view and starts it as SCREEN_FULLSCREEN; the action bar, orientation and status bar
     * changes are made before construction, and exceptions from construction or start are caught
     * here and not rethrown.
     */
    public static void startFullscreenDirectly(Context context, Class _theClass, VideoDataSource videoDataSource) {
        LogUtil.info("startFullscreenDirectly");
        CommonUtil.hideSupportActionBar(context);
        CommonUtil.setRequestedOrientation(context, FULLSCREEN_ORIENTATION);
        CommonUtil.hideStatusBar(context);

        ViewGroup vp = (ViewGroup) CommonUtil.scanForActivity(context).getWindow().getDecorView();
        try {
            Constructor<UBiXVideoAbstract> constructor = _theClass.getConstructor(Context.class);
            UBiXVideoAbstract jzVideoPlayer = constructor.newInstance(context);
            vp.addView(jzVideoPlayer, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            jzVideoPlayer.setUp(videoDataSource, SCREEN_FULLSCREEN);
            jzVideoPlayer.startVideo();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }

    public static void startFullscreenDirectly(Context context, Class _theClass,String url, String title) {
        startFullscreenDirectly(context,_theClass,new VideoDataSource(url, title));
    }

    /**
     * Moves this same instance, with its backend and render view, into the decor view; a clone is
     * placed in the old parent to keep its slot, and the parent is pushed for gotoScreenNormal.
     */
    public void gotoScreenFullscreen() {
        ViewGroup p = (ViewGroup) getParent();
        // A view can have only one parent, so it must leave the old one before addView on the
        // decor view, which would otherwise throw IllegalStateException.
        p.removeView(this);

        cloneAJzvd(p);
        CONTAINER_LIST.add(p);
        ViewGroup vg = (ViewGroup) CommonUtil.scanForActivity(getContext()).getWindow().getDecorView();
        vg.addView(this, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        setScreenFullscreen();


        CommonUtil.hideSupportActionBar(getContext());
        CommonUtil.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
        CommonUtil.hideStatusBar(getContext());

    }

    /**
     * The clone gets the same id and a copy of the data source, set up in SCREEN_NORMAL with the
     * same backend class, but it is not started.
     */
    public void cloneAJzvd(ViewGroup viewGroup) {
        try {
            Constructor<UBiXVideoAbstract> constructor = (Constructor<UBiXVideoAbstract>) UBiXVideoAbstract.this.getClass().getConstructor(Context.class);
            UBiXVideoAbstract jzVideoPlayer = constructor.newInstance(getContext());
            jzVideoPlayer.setId(getId());
            viewGroup.addView(jzVideoPlayer);
            jzVideoPlayer.setUp(jzDataSource.copy(), SCREEN_NORMAL, mediaInterfaceClass);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public void gotoScreenNormal() {
        //goto Normal screen
        gobakFullscreenTime = System.currentTimeMillis();
        // removeAllViews on the saved parent drops the clone, along with anything else in that
        // parent, before this view is put back; the timestamp above makes setUp on this player a
        // no-op for the next 200 ms.
        ViewGroup vg = (ViewGroup) CommonUtil.scanForActivity(getContext()).getWindow().getDecorView();
        vg.removeView(this);
        ViewGroup viewGroup = CONTAINER_LIST.getLast();
        viewGroup.removeAllViews();
        viewGroup.addView(this, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        CONTAINER_LIST.removeLast();
        setScreenNormal();
        CommonUtil.showSupportActionBar(getContext());
        CommonUtil.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);
        CommonUtil.showStatusBar(getContext());
    }

    public void clearSavedProgress(Context context, String url) {
        CommonUtil.clearSavedProgress(context, url);
    }

    /////////////////通知状态回调-开始/////////////////////

    /**
     *  数据准备完成
     */
    public void onPrepared() {
        LogUtil.debug("onPrepared  [" + this.hashCode() + "] ");
        // isCoverView returns false in this class, so onPrepared always reaches onStatePlaying,
        // which either starts or seeks depending on resumePosition.
        if(!isCoverView(coveredWhiteList)){
            state = STATE_PREPARED;
            onStatePlaying();
        }

        // 音频文件需特殊处理
        LogUtil.debug("play current url:"+jzDataSource.getCurrentUrl());
        // Substring test on the lower-cased URL, so a URL with "mp3" anywhere in it, even inside a
        // path segment, counts as audio; for these, onStatePlaying(true) marks real playback and
        // starts the progress timer here, while for video that happens in onInfo on the
        // rendering-start event.
        if (jzDataSource.getCurrentUrl().toString().toLowerCase().contains("mp3")
            ||jzDataSource.getCurrentUrl().toString().toLowerCase().contains("wma")
            ||jzDataSource.getCurrentUrl().toString().toLowerCase().contains("aac")
            ||jzDataSource.getCurrentUrl().toString().toLowerCase().contains("m4a")
            ||jzDataSource.getCurrentUrl().toString().toLowerCase().contains("wav")){
            onStatePlaying(true);
        }
    }

    /**
     * 返回播放进度
     */
    public void onProgress(int progress, long position, long duration) {

    }

    /**
     * 主动播放完成调用
     */
    public void onAutoCompletion(boolean FROM_TIMER) {
        // From a timer, the position is taken as the full duration; otherwise it is the live
        // position, which is 0 unless state is still PLAYING or PAUSE.
        if(FROM_TIMER){
            resumePosition=getDuration();
        }else {
            resumePosition=getCurrentPositionWhenPlaying();
        }
        // After this, notifyVideoResume no longer restarts the player.
        playOnce=true;
        LogUtil.debug("onAutoCompletion  ["+hashCode()+"] "+resumePosition);
        cancelProgressTimer();
        onStateAutoComplete();
        try {
            CommonUtil.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mAudioManager.abandonAudioFocus(audioFocusChangeListener);
        }catch (Exception e){
            LogUtil.error(e.toString());
        }
        // Saved progress is reset to 0, so a later onStatePlaying(true) from STATE_PREPARED starts
        // from the beginning instead of seeking.
        CommonUtil.saveProgress(getContext(), jzDataSource.getCurrentUrl(), 0);
    }

    /**
     * In-memory position read by onStatePlaying(); set on pause and completion and cleared by
     * restartVideo.
     */
    private long resumePosition=0;
    /**
     * Set by onStateAutoComplete; blocks onSeekCompleted from starting playback until restartVideo
     * clears it.
     */
    public boolean isFinished=false;

    /**
     * Unlike onAutoCompletion, this saves the live position for the URL, returns to STATE_WAIT and
     * detaches both render views, so the next start builds new ones.
     */
    public void onCompletion() {
        int playState = getState();
        if (playState == STATE_PLAYING || playState == STATE_PAUSE) {
            long position = getCurrentPositionWhenPlaying();
            CommonUtil.saveProgress(this.getContext(), jzDataSource.getCurrentUrl(), position);
        }
        cancelProgressTimer();
        onStateWait();
        // Called without a null check, so mediaInterface must be set by this point.
        mediaInterface.release();

        if (textureView != null) {
            this.removeView(textureView);
        }
        if (surfaceView != null) {
            this.removeView(surfaceView);
        }
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(audioFocusChangeListener);
        try {
            CommonUtil.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Throwable e) {
            LogUtil.error(e.toString());
        }
    }

    public void onInfo(int what, int extra) {
        LogUtil.debug("onInfo what - " + what + " extra - " + extra);
        // Only the video-rendering-start info code changes anything; in STATE_PLAYING, for
        // example, onStatePlaying(true) skips the start and seek branch and only sets the state
        // and starts the timer.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            isRealPlaying = true;
            if (state == STATE_PREPARED || state == STATE_PLAYING||state==STATE_PREPARING_CHANGING_URL) {
                onStatePlaying(true);
            }
        }
    }




    public void onError(int what, int extra) {
        LogUtil.debug("onError " + what + " - " + extra + " [" + this.hashCode() + "] ");
        // A call where what or extra equals 38 or -38, or extra equals -19, is only logged;
        // anything else moves to STATE_ERROR, notifies the listener and releases the backend.
        if (what != 38 && extra != -38 && what != -38 && extra != 38 && extra != -19) {
            onStateError();
            mediaInterface.release();
        }
    }

    public void onStartPlayError(){
        LogUtil.debug("onStartPlayError");
        // reset leaves state at STATE_WAIT, so startVideoAfterPreloading always falls through to a
        // full startVideo with a new backend.
        reset();
        startVideoAfterPreloading();

    }


    /**
     * Passes the decoded size to whichever render views exist; rotation is applied first, and only
     * when it is non-zero.
     */
    public void onVideoSizeChanged(int width, int height) {
        LogUtil.debug("onVideoSizeChanged  [" + this.hashCode() + "] ");
        if (textureView != null) {
            if (videoRotation != 0) {
                textureView.setRotation(videoRotation);
            }
            textureView.setVideoSize(width, height);
        }
        if (surfaceView != null) {
            if (videoRotation != 0) {
                surfaceView.setRotation(videoRotation);
            }
            surfaceView.setVideoSize(width, height);
        }
    }

    public void onVideoSkip() {
        LogUtil.debug("videoSkip  [" + this.hashCode() + "] ");
        // Set before the listener call; afterwards the timer is stopped, focus and the
        // keep-screen-on flag are dropped and the backend is released, with release errors only
        // logged.
        state = STATE_SKIP;
        cancelProgressTimer();
        if (videoInnerListener != null) {
            videoInnerListener.onVideoSkipped(0,getCurrentPositionWhenPlaying());
        }
        AudioManager am = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(audioFocusChangeListener);
        try {
            CommonUtil.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            LogUtil.error(e.toString());
        }
        try {
            mediaInterface.release();
        }catch (Exception e){
            LogUtil.error(e.toString());
        }

    }

    /**
     * seekTo 完成回调
     */
    public void onSeekCompleted() {
        // onStatePlaying issues seekTo instead of start when a position is stored, so playback
        // begins here unless the video has already auto-completed.
        if(!isFinished){
            mediaInterface.start(isMuted);

        }
    }

    public void setBufferProgress(int bufferProgress) {
    }

    //////////////////////通知状态回调-结束/////////////////////


    /**
     * 开始播放 判断是否播放完
     */
    public void onStatePlaying() {
        LogUtil.debug("onStatePlaying  [" + this.hashCode() + "] ");
        // Only STATE_PREPARED starts or seeks; from any other state this just sets STATE_PLAYING.
        // With resumePosition 12000 it seeks to 12000 and reports onVideoResume(12000); with 0 it
        // starts and reports onVideoPlayStarted(0).
        if (state == STATE_PREPARED) {
            long position = resumePosition;

            StringBuilder result = new StringBuilder();
            if(position !=0){
                result.append("onStatePlaying0  position:"+position);
                LogUtil.debug(result.toString());
                if (videoInnerListener != null) {
                    videoInnerListener.onVideoResume((int) position);
                }
                mediaInterface.seekTo(position);
            }else {
                result.append("onStatePlaying01  position:"+position);
                LogUtil.debug(result.toString());
                mediaInterface.start(isMuted);
                if (videoInnerListener != null) {
                    videoInnerListener.onVideoPlayStarted(0);
                }
            }
        }
        state = STATE_PLAYING;
    }

    public void onStatePlaying(boolean isRealPlaying) {
        LogUtil.debug("onStatePlaying  [" + this.hashCode() + "]   isRealPlaying" + isRealPlaying);

        if (state == STATE_PREPARED) {
            // Reads the per-URL saved progress from CommonUtil rather than resumePosition.
            long position = CommonUtil.getSavedProgress(getContext(), jzDataSource.getCurrentUrl());
            if (position != 0) {
                LogUtil.debug("onStatePlaying1  position:"+position);
                mediaInterface.seekTo(position);
            }else {
                LogUtil.debug("onStatePlaying2  position:"+position);
                mediaInterface.start(isMuted);
                if (videoInnerListener != null) {
                    videoInnerListener.onVideoPlayStarted(0);
                }
            }
        }
        state = STATE_PLAYING;
        // The progress timer starts only on real playback, so resuming through changePlayState or
        // setState, which pass false, does not start it here.
        if (isRealPlaying) {
            LogUtil.debug("onStatePlaying333  [" + this.hashCode() + "]   isRealPlaying" + isRealPlaying);
            this.isRealPlaying = true;
            startProgressTimer();
        }
    }

    public void onStatePause() {
        LogUtil.debug("onStatePause  [" + this.hashCode() + "] ");
        // Reads the position before writing PAUSE; both callers leave state at PLAYING
        // (changePlayState) or PAUSE (setState), so a real position is read. The backend itself is
        // not paused here.
        resumePosition=getCurrentPositionWhenPlaying();
        state = STATE_PAUSE;
        if (videoInnerListener != null) {
            videoInnerListener.onVideoPause(0);
        }
    }

    public void onStateWait() {
        LogUtil.debug("onStateNormal  [" + this.hashCode() + "] ");
        // Releases the backend but keeps the reference, so mediaInterface stays non-null
        // afterwards.
        state = STATE_WAIT;
        currentState = STATE_WAIT;
        cancelProgressTimer();
        if (mediaInterface != null) {
            mediaInterface.release();
        }
    }


    public void onStateError() {
        LogUtil.debug("onStateError  [" + this.hashCode() + "] ");
        // The listener gets this STATE_ERROR value as its second argument; the backend is released
        // by onError, not here.
        state = STATE_ERROR;
        cancelProgressTimer();
        if (videoInnerListener != null) {
            videoInnerListener.onVideoPlayError(0,state);
        }
    }


    /**
     * Stops the timer and notifies but does not release the backend or drop focus;
     * onAutoCompletion does those.
     */
    public void onStateAutoComplete() {
        LogUtil.debug("onStateAutoComplete  [" + this.hashCode() + "] ");
        state = STATE_AUTO_COMPLETE;
        cancelProgressTimer();
        if (videoInnerListener != null) {
            videoInnerListener.onVideoPlayCompleted(0);
        }
        isFinished=true;
        autoPlay=false;
    }

    /**
     * Both overloads return false in this class, so onPrepared never holds back playback.
     */
    public boolean isCoverView(){
        return false;
    }
    public boolean isCoverView(List<Integer> whitelist){
        return false;
    }



    /**
     * 暂停播放
     */
    public void notifyVideoPause() {
        // Does nothing before a backend exists or when already paused; setState(STATE_PAUSE) runs
        // onStatePause, saving resumePosition and notifying, before the backend pause.
        if (mediaInterface != null) {
            try {
                if(state !=STATE_PAUSE){
                    setState(STATE_PAUSE);
                    mediaInterface.pause();
                    cancelProgressTimer();
                }
            } catch (Exception e) {
                LogUtil.debug(e.toString());
            }
        }
    }


    /**
     * 恢复播放
     */
    public void notifyVideoResume() {
        LogUtil.info("onActivityCreated notifyVideoResume mediaInterface="+mediaInterface);
        if(mediaInterface !=null){
            LogUtil.info("onActivityCreated notifyVideoResume "+this);
            try {
                // setState(STATE_PLAYING) only flips the state because it is not STATE_PREPARED;
                // the backend is then started directly, the listener gets the stored
                // resumePosition and the timer restarts.
                if(playOnce){
                    return;
                }
                LogUtil.debug("----state:"+getState());
                setState(STATE_PLAYING);
                mediaInterface.start(isMuted);
                if (videoInnerListener != null) {
                    videoInnerListener.onVideoResume((int) resumePosition);
                }
                startProgressTimer();
            }catch (Exception e){
                LogUtil.error(e.toString());
            }
        }
    }

    /**
     * Idle or wait starts, playing pauses, paused resumes and completed restarts; preparing,
     * prepared, error and skip states are left unchanged, and any exception is logged.
     */
    public void changePlayState() {
        LogUtil.debug("state:" + state);

        try {
            if (state == STATE_IDLE||state == STATE_WAIT) {
                startVideoAfterPreloading();
            } else if (state == STATE_PLAYING) {
                onStatePause();
                mediaInterface.pause();
            } else if (state == STATE_PAUSE) {
                onStatePlaying(false);
                mediaInterface.start(isMuted);
            } else if (state == STATE_AUTO_COMPLETE) {
                restartVideo();
            }
        } catch (Exception e) {
            LogUtil.error(e.toString());
        }
    }

    /**
     * The keep-screen-on flag is cleared only when the context itself is an Activity; the final
     * release runs only when a backend exists.
     */
    public void reset() {
        LogUtil.debug("--reset  [" + this.hashCode() + "] ");
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            long position = getCurrentPositionWhenPlaying();
            CommonUtil.saveProgress(getContext(), jzDataSource.getCurrentUrl(), position);
        }
        cancelProgressTimer();
        onStateWait();
        AudioManager am = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(audioFocusChangeListener);
        try {
            if (getContext() instanceof Activity){
                CommonUtil.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }catch (Exception e){
            LogUtil.error(e.toString());
        }
        if (mediaInterface != null) {
            mediaInterface.release();
        }
    }

    public void setState(int state) {
        // Assigned before dispatch so the handlers already see the new state;
        // setState(STATE_PREPARING_CHANGING_URL) calls changeUrl(0, 0), switching to the first
        // URL.
        this.state = state;
        setState(state, 0, 0);
    }
    /**
     * Only dispatches; states without a case (IDLE, PREPARING, PREPARED, SKIP) reach no handler,
     * so only the one-argument overload records them.
     */
    public void setState(int state, int urlMapIndex, int seekToInAdvance) {
        LogUtil.debug("state:" + state);
        switch (state) {
            case STATE_WAIT:
                onStateWait();
                break;
            case STATE_ERROR:
                onStateError();
                break;
            case STATE_AUTO_COMPLETE:
                onStateAutoComplete();
                break;
            case STATE_PLAYING:
                onStatePlaying(false);
                break;
            case STATE_PAUSE:
                onStatePause();
                break;
            case STATE_PREPARING_CHANGING_URL:
                changeUrl(urlMapIndex, seekToInAdvance);
                break;
        }
    }

    /**
     * Only NORMAL and FULLSCREEN are handled, and only the screen flag changes; the view hierarchy
     * is moved by gotoScreenFullscreen and gotoScreenNormal.
     */
    public void setScreen(int screen) {
        if (screen == SCREEN_NORMAL) {
            setScreenNormal();
        } else if (screen == SCREEN_FULLSCREEN) {
            setScreenFullscreen();
        }
    }

    public void setScreenFullscreen() {
        screen = SCREEN_FULLSCREEN;
    }

    public void setScreenNormal() {
        screen = SCREEN_NORMAL;
    }

    /**
     * Removes any earlier surface view so each start gets a fresh one bound to the current
     * mediaInterface; the black background fills the area around the picture.
     */
    private void addSurfaceView(){
        LogUtil.debug("addSurfaceView ["+adHashCode+"] ");
        if(surfaceView !=null){
            this.removeView(surfaceView);
        }
        surfaceView = new UBiXSurfaceView(getContext().getApplicationContext());
        surfaceView.setSurfaceViewCallback(this.mediaInterface);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        this.addView(surfaceView,layoutParams);
        this.setBackgroundColor(Color.BLACK);
    }
    private void addTextureView(){
        LogUtil.debug("addTextureView ["+adHashCode+"] ");
        if(textureView !=null){
            this.removeView(textureView);
        }
        textureView = new UBiXTextureView(getContext().getApplicationContext());
        textureView.setSurfaceTextureListener(mediaInterface);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        this.addView(textureView,layoutParams);
        this.setBackgroundColor(Color.BLACK);
    }

    public void setAutoPlay(boolean autoPlay){
        this.autoPlay=autoPlay;
    }
    public void setCanRePlay(boolean canRePlay){
        this.isCanRePlay=canRePlay;
    }

    /**
     * Only stores the flag, which is passed to the next mediaInterface.start call.
     */
    public void setIsMuteStart(boolean isMuted) {
        this.isMuted=isMuted;
    }

    public void setIsShowPlayButton(boolean isShowPlayButton) {
        this.isShowPlayButton=isShowPlayButton;
    }

    /**
     * The flag is written before the volume call, so before a backend exists the failing call is
     * only logged while later starts still use the new flag; volume goes to 0 or 1 on both
     * channels.
     */
    public void setMute(boolean mute) {
        try {
            this.isMuted=mute;
            if(mute){
                mediaInterface.setVolume(0,0);
            }else {
                mediaInterface.setVolume(1,1);
            }
        }catch (Exception e){
            LogUtil.error(e.toString());
        }
    }

    public void setOnNativeListener(FeedNativeListener feedNativeListener) {
        this.feedNativeListener=feedNativeListener;
    }

}
