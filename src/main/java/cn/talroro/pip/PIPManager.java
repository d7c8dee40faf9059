package cn.talroro.pip;

import com.welvovel.base.BaseApp;
import com.welvovel.base.bean.VodBean;

import cn.talroro.normal.AvVideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * Keeps the one player of the video page, registered in VideoViewManager under "pip", so it can
 * leave the page for the floating window and come back playing. Holds the video and position the
 * floating player was showing.
 */
public class PIPManager {
    private static PIPManager instance;
    private final AvVideoView videoView;
    private boolean isStartFloatWindow;
    private VodBean vodBean;
    private PipMsgBean pipMsg;
    private Class<?> actClass;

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

    public Object getVodBean() {
        return vodBean;
    }

    public void setVodBean(VodBean vodBean) {
        this.vodBean = vodBean;
    }

    public PipMsgBean getPipMsg() {
        return pipMsg;
    }

    public void startFloatWindow(PipMsgBean msg) {
        pipMsg = msg;
        isStartFloatWindow = true;
    }

    public void stopFloatWindow() {
        isStartFloatWindow = false;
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
