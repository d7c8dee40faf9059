/*
 * Shows a playback control overlay that starts hidden and inflates its own layout with a back
 * button, title, seek bar, play toggle, progress text, speed label and a long-press hint. Once
 * attach has stored the ControlWrapper, each player action goes through it: drag seeks, play
 * toggles, and progress and fade-out timers are stopped and restarted around a drag. The shared
 * seeking flag is set for the length of a drag, and setProgress ignores player updates while it is
 * set so they do not move the thumb. Visibility follows play-state numbers, the lock state and
 * onVisibilityChanged. The listeners use controlWrapper without a null check, so attach must run
 * before any user input reaches them.
 */
package cn.talroro.localvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.talroro.R;
import cn.talroro.normal.ControllerClickListener;

import com.welvovel.base.util.PlayerUtils;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

public class LocalControlView extends FrameLayout implements IControlComponent {
    public ControlWrapper controlWrapper;
    public ImageView playIcon;
    public TextView progressText;
    public TextView speedText;
    public SeekBar seekBar;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; setProgress returns early
     * while it is set.
     */
    public boolean seeking;
    public ControllerClickListener controllerClickListener;
    public TextView title;
    public TextView tvLongPress;

    public LocalControlView(@NonNull Context context) {
        super(context);
        // The view stays hidden until play state 3 or onVisibilityChanged(true) shows it.
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_local_control_view, this, true);
        tvLongPress = findViewById(R.id.tv_longPress);
        ImageView back = findViewById(R.id.back);
        // The back button finishes the Activity that scanForActivity finds from this view's
        // context.
        back.setOnClickListener(view -> PlayerUtils.scanForActivity(LocalControlView.this.getContext()).finish());
        title = findViewById(R.id.title);
        seekBar = findViewById(R.id.sb_progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress also fires this callback with fromUser false, so only a drag
                // rewrites the text here.
                if (!fromUser) {
                    return;
                }
                long duration = controlWrapper.getDuration();
                // The multiply is done in long before the divide. For example, duration 120000
                // with progress 500 of max 1000 gives 60000.
                long newPosition = (duration * progress) / seekBar.getMax();
                // Shows the would-be position against the total while dragging; no seek happens
                // until the finger is lifted.
                String text = PlayerUtils.stringForTime((int) newPosition) + "/" + PlayerUtils.stringForTime((int) duration);
                progressText.setText(text);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                // Stopping progress updates and the fade-out keeps the thumb under the finger and
                // the overlay on screen during the drag.
                controlWrapper.stopProgress();
                controlWrapper.stopFadeOut();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long duration = controlWrapper.getDuration();
                // Uses the same proportion as onProgressChanged, so the seek lands on the time
                // that was shown in the text.
                long newPosition = (duration * seekBar.getProgress()) / LocalControlView.this.seekBar.getMax();
                controlWrapper.seekTo((int) newPosition);
                // The flag is cleared after seekTo and before startProgress, so the next update
                // paints the new position.
                seeking = false;
                controlWrapper.startProgress();
                controlWrapper.startFadeOut();
            }
        });
        playIcon = findViewById(R.id.iv_play);
        playIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only toggles playback; the icon's selected state is updated later through
                // onPlayStateChanged.
                controlWrapper.togglePlay();
            }
        });
        progressText = findViewById(R.id.tv_progress);
        speedText = findViewById(R.id.tv_speed);
        speedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A speed click does nothing until setControllerClickListener has supplied a
                // listener.
                if (controllerClickListener != null) {
                    controllerClickListener.onClick(view);
                }
            }
        });
    }

    /**
     * Same setup as the one-argument constructor; a change to the wiring must be made in all three
     * constructors.
     */
    public LocalControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_local_control_view, this, true);
        tvLongPress = findViewById(R.id.tv_longPress);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(view -> PlayerUtils.scanForActivity(LocalControlView.this.getContext()).finish());
        title = findViewById(R.id.title);
        seekBar = findViewById(R.id.sb_progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                long duration = controlWrapper.getDuration();
                long newPosition = (duration * progress) / seekBar.getMax();
                String text = PlayerUtils.stringForTime((int) newPosition) + "/" + PlayerUtils.stringForTime((int) duration);
                progressText.setText(text);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                controlWrapper.stopProgress();
                controlWrapper.stopFadeOut();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long duration = controlWrapper.getDuration();
                long newPosition = (duration * seekBar.getProgress()) / LocalControlView.this.seekBar.getMax();
                controlWrapper.seekTo((int) newPosition);
                seeking = false;
                controlWrapper.startProgress();
                controlWrapper.startFadeOut();
            }
        });
        playIcon = findViewById(R.id.iv_play);
        playIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                controlWrapper.togglePlay();
            }
        });
        progressText = findViewById(R.id.tv_progress);
        speedText = findViewById(R.id.tv_speed);
        speedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controllerClickListener != null) {
                    controllerClickListener.onClick(view);
                }
            }
        });
    }

    /**
     * Same setup again, passing defStyleAttr through to FrameLayout.
     */
    public LocalControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_local_control_view, this, true);
        tvLongPress = findViewById(R.id.tv_longPress);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(view -> PlayerUtils.scanForActivity(LocalControlView.this.getContext()).finish());
        title = findViewById(R.id.title);
        seekBar = findViewById(R.id.sb_progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                long duration = controlWrapper.getDuration();
                long newPosition = (duration * progress) / seekBar.getMax();
                String text = PlayerUtils.stringForTime((int) newPosition) + "/" + PlayerUtils.stringForTime((int) duration);
                progressText.setText(text);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                controlWrapper.stopProgress();
                controlWrapper.stopFadeOut();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long duration = controlWrapper.getDuration();
                long newPosition = (duration * seekBar.getProgress()) / LocalControlView.this.seekBar.getMax();
                controlWrapper.seekTo((int) newPosition);
                seeking = false;
                controlWrapper.startProgress();
                controlWrapper.startFadeOut();
            }
        });
        playIcon = findViewById(R.id.iv_play);
        playIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                controlWrapper.togglePlay();
            }
        });
        progressText = findViewById(R.id.tv_progress);
        speedText = findViewById(R.id.tv_speed);
        speedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controllerClickListener != null) {
                    controllerClickListener.onClick(view);
                }
            }
        });
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        // Must run before any listener or setProgress uses controlWrapper.
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onLockStateChanged(boolean b) {
        // Locking hides the overlay and unlocking shows it, with no animation.
        onVisibilityChanged(!b, null);
    }

    @Override
    public void onPlayStateChanged(int i) {
        // States -1, 1, 2 and 8 hide the overlay. State 3 shows it and starts progress updates.
        // States 0 and 5 hide it and clear both bars. Any state not listed leaves the view as it
        // is.
        switch (i) {
            case -1:
            case 1:
            case 2:
            case 8:
                setVisibility(GONE);
                break;
            case 3:
                playIcon.setSelected(true);
                setVisibility(VISIBLE);
                controlWrapper.startProgress();
                break;
            case 4:
                playIcon.setSelected(false);
                break;
            case 6:
            case 7:
                // For states 6 and 7 the icon follows whatever the wrapper reports about playing,
                // not a fixed value.
                playIcon.setSelected(controlWrapper.isPlaying());
                break;
            case 0:
            case 5:
                setVisibility(GONE);
                // Resetting both the primary and the buffered progress keeps a stale bar from
                // showing on the next start.
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                break;
        }

    }

    @Override
    public void onPlayerStateChanged(int i) {
    }

    @Override
    public void onVisibilityChanged(boolean b, Animation animation) {
        if (b) {
            // Only switches from GONE, so a repeated show does not restart the animation; an
            // INVISIBLE view is left alone in both branches.
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
                if (animation != null) {
                    startAnimation(animation);
                }
            }
        } else {
            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
                if (animation != null) {
                    startAnimation(animation);
                }
            }
        }
    }

    public void setControllerClickListener(ControllerClickListener controllerClickListener) {
        this.controllerClickListener = controllerClickListener;
    }

    @Override
    public void setProgress(int duration, int position) {
        // Skips the update while the user is dragging, so the wrapper's timer does not pull the
        // thumb back.
        if (seeking) return;
        if (duration > 0) {
            seekBar.setEnabled(true);
            // Dividing in double avoids integer division to zero. For example, position 30000 of
            // duration 120000 with max 1000 gives 250.
            int progress = (int) (1d * position / duration * seekBar.getMax());
            seekBar.setProgress(progress);
        } else {
            // With no known duration (zero or less) the bar cannot be dragged, but the buffer and
            // text below are still updated.
            seekBar.setEnabled(false);
        }
        int percent = controlWrapper.getBufferedPercentage();
        if (percent >= 95) {
            //解决缓冲进度不能100%问题
            seekBar.setSecondaryProgress(seekBar.getMax());
        } else {
            // Multiplies percent by 10, so 40 sets secondary progress to 400, which is 40% of the
            // bar when its max is 1000.
            seekBar.setSecondaryProgress(percent * 10);
        }

        // Written on every update, including when the duration is zero.
        String text = PlayerUtils.stringForTime(position) + "/" + PlayerUtils.stringForTime(duration);
        progressText.setText(text);
    }

    public void setSpeed(String speed) {
        // The text comes from LocalController's speed table, for example "1.5X".
        speedText.setText(speed);
    }

    public void setTitle(final String title) {
        this.title.setText(title);
    }

    public void setTvLongPressVisibility(final int visibility) {
        // Null guard so the controller can call this safely.
        if (null != tvLongPress) {
            tvLongPress.setVisibility(visibility);
        }
    }
}
