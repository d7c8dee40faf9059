package cn.talroro.pip;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvovel.base.BaseApp;
import com.welvovel.base.bean.VodBean;

import cn.talroro.R;
import cn.talroro.normal.AvVideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * Keeps the one player of the video page, registered in VideoViewManager under "pip", so it can
 * leave the page for the floating window and come back playing. Holds the video and position the
 * floating player was showing. The float window is an overlay (SYSTEM_ALERT_WINDOW): a tap opens
 * the page (actClass) again, the corner button closes it and stops the player.
 */
public class PIPManager {
    private static PIPManager instance;
    private final AvVideoView videoView;
    private boolean isStartFloatWindow;
    private VodBean vodBean;
    private PipMsgBean pipMsg;
    private Class<?> actClass;
    private FrameLayout floatView;

    private PIPManager() {
        videoView = new AvVideoView(BaseApp.instance);
        VideoViewManager.instance().add(videoView, "pip");
    }

    public static PIPManager getInstance() {
        if (instance == null) {
            instance = new PIPManager();
        }
        return instance;
    }

    public void setActClass(Class<?> actClass) {
        this.actClass = actClass;
    }

    public Class<?> getActClass() {
        return actClass;
    }

    public boolean isStartFloatWindow() {
        return isStartFloatWindow;
    }

    public VodBean getVodBean() {
        return vodBean;
    }

    public void setVodBean(VodBean vodBean) {
        this.vodBean = vodBean;
    }

    public PipMsgBean getPipMsg() {
        return pipMsg;
    }

    /** Moves the player out of the page into a small overlay window at the top right. */
    public void startFloatWindow(PipMsgBean msg) {
        if (isStartFloatWindow) return;
        pipMsg = msg;
        Context context = BaseApp.instance;
        ViewGroup parent = (ViewGroup) videoView.getParent();
        if (parent != null) parent.removeView(videoView);
        videoView.setVideoController(null);
        float density = context.getResources().getDisplayMetrics().density;
        floatView = new FrameLayout(context);
        floatView.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView close = new ImageView(context);
        close.setImageResource(R.mipmap.ic_av_control);
        close.setOnClickListener(v -> {
            stopFloatWindow();
            reset();
        });
        floatView.addView(close, new FrameLayout.LayoutParams((int) (24 * density), (int) (24 * density), Gravity.TOP | Gravity.END));
        floatView.setOnClickListener(v -> openPage(context));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                (int) (240 * density), (int) (135 * density),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager(context).addView(floatView, params);
        isStartFloatWindow = true;
    }

    /** The float window was tapped: the page opens and takes the playing player back. */
    private void openPage(Context context) {
        if (actClass == null) return;
        Intent intent = new Intent(context, actClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Closes the float window; the position it reached is kept in pipMsg. */
    public void stopFloatWindow() {
        if (!isStartFloatWindow) return;
        isStartFloatWindow = false;
        if (pipMsg != null) pipMsg.setCurPregress(videoView.getCurrentPosition());
        if (floatView != null) {
            floatView.removeView(videoView);
            windowManager(BaseApp.instance).removeView(floatView);
            floatView = null;
        }
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** The page took the player back and keeps it playing. */
    public void inPlay() {
        isStartFloatWindow = false;
    }

    public void resume() {
        videoView.resume();
    }

    /** Releases the player when the page closes, unless it plays on in the floating window. */
    public void reset() {
        if (isStartFloatWindow) return;
        videoView.setVideoController(null);
        videoView.release();
        vodBean = null;
        pipMsg = null;
    }
}
