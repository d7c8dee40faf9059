/*
 * Wraps a gesture video controller around a stack of player components whose main piece is
 * LocalControlView, and tracks a playback speed as an index. getSpeedFloat and getSpeedText map
 * that index to a rate and a label. A long press switches to index 0 until the finger lifts, then
 * restores the previous index. The stored speed is re-applied whenever play state 2 arrives.
 * addControlComponent(listener) must run before setSpeed, setTitle or play state 2, because those
 * use controlView without a null check.
 */
package cn.talroro.localvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.talroro.normal.ControllerClickListener;

import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videoplayer.controller.GestureVideoController;

public class LocalController extends GestureVideoController {
    /**
     * -1 and 4 both fall to the default 1x in the speed tables.
     */
    public int speedIndex = -1;//当前倍速
    public boolean longPressing = false;
    /**
     * Holds the index to restore when the long press ends.
     */
    public int speedBeforeLongPress = -1;//长按之前的倍速
    public LocalControlView controlView;

    public void addControlComponent(ControllerClickListener controllerClickListener) {
        CompleteView completeView = new CompleteView(getContext());
        ErrorView errorView = new ErrorView(getContext());

        PrepareView prepareView = new PrepareView(getContext());
        prepareView.setClickStart();
        // The completion, error and prepare components are added before the controls, and the
        // gesture view is added last.
        addControlComponent(completeView, errorView, prepareView);

        controlView = new LocalControlView(getContext());
        controlView.setControllerClickListener(controllerClickListener);
        addControlComponent(controlView);
        GestureView gestureControlView=new GestureView(getContext());
        addControlComponent(gestureControlView);
    }

    public LocalController(@NonNull Context context) {
        super(context);
    }

    public LocalController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public float getSpeedFloat() {
        // Index 0 to 6 maps to 3, 2, 1.5, 1.25, 1, 0.75 and 0.5, with 4 and any other value giving
        // 1. getSpeedText holds the same table, so both must be edited together.
        float f = 1f;
        switch (speedIndex) {
            case 0:
                f =  3f;
                break;
            case 1:
                f = 2f;
                break;
            case 2:
                f = 1.5f;
                break;
            case 3:
                f = 1.25f;
                break;
            case 5:
                f = 0.75f;
                break;
            case 6:
                f = 0.5f;
                break;
            default:
                break;
        }
        return f;
    }

    public String getSpeedText() {
        String s = "1.0X";
        switch (speedIndex) {
            case 0:
                s = "3.0X";
                break;
            case 1:
                s = "2.0X";
                break;
            case 2:
                s = "1.5X";
                break;
            case 3:
                s = "1.25X";
                break;
            case 5:
                s = "0.75X";
                break;
            case 6:
                s = "0.5X";
                break;
            default:
                break;
        }
        return s;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        // Saves the current index before setSpeed(0) overwrites it.
        speedBeforeLongPress = speedIndex;
        setSpeed(0);//长按触发，首先设置倍速为最快
        if (controlView != null) {
            controlView.setTvLongPressVisibility( VISIBLE);
        }
        longPressing = true;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        if (playState == 2) {
            // Re-applies the stored rate and label so a restarted stream keeps the chosen speed.
            mControlWrapper.setSpeed(getSpeedFloat());
            controlView.setSpeed(getSpeedText());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The long-press speed is released only by a finger lift seen while longPressing is set.
        if (longPressing && MotionEvent.ACTION_UP == event.getAction()) {
            //长按结束后还原长按之前的倍速
            setSpeed(speedBeforeLongPress);
            if (controlView != null) {
                controlView.setTvLongPressVisibility( GONE);
            }
            longPressing = false;
        }
        // The event is still passed to the base controller so its gestures keep working.
        return super.onTouchEvent(event);
    }

    /**
     * Stores the index, then pushes the rate to the player and the label to the overlay;
     * mControlWrapper and controlView must both exist first.
     */
    public void setSpeed(int speedIndex) {
        this.speedIndex = speedIndex;
        mControlWrapper.setSpeed(getSpeedFloat());
        controlView.setSpeed(getSpeedText());
    }

    public void setTitle(final String title) {
        controlView.setTitle(title);
    }
}
