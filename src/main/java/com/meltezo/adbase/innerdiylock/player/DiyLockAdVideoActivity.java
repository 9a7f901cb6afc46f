/*
 * Plays a video ad full-screen from the "videoUrl" extra and gives a reward after 30 seconds of
 * counted playback, reporting to a static RewardAdInteractionListener. startAction launches the
 * activity. onCreate lays out the views, and initView wires the close, feedback and mute controls
 * and creates a CountDownTimer, which starts only when the video view is prepared. onPause and
 * onResume cancel the count and start it again, so each pause resets it to the full 30 seconds.
 * finish reports either close or skip then close, depending on whether the reward was given, and
 * then clears the listener.
 */
package com.meltezo.adbase.innerdiylock.player;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.meltezo.adbase.R;

import reward.RewardAdInteractionListener;

import app.player.VideoPlayer;

@Keep
public class DiyLockAdVideoActivity extends AppCompatActivity {

    /**
     * Ticks come every 1 000 ms. The text uses msUntilFinished / 1000, which truncates, so for
     * example 12 999 ms shows 12.
     */
    private static final long DURATION = 30000;
    private static final long INTERVAL = 1000;
    private VideoPlayer videoPlayerManager;
    private MuteVideoView videoView;
    private CountDownTimer countDownTimer;


    /**
     * Set only in onFinish. Once true, the count never restarts, and finish reports close without
     * skip.
     */
    private boolean reward = false;
    /**
     * Once true, showReportDialog shows a toast instead of a second dialog.
     */
    private boolean report = false;
    /**
     * Lets onResume restart only a count that onPause actually cancelled.
     */
    private boolean timerPaused = false;
    private boolean timerStarted = false;

    /**
     * Static, so one listener is shared by every instance. Set it before startAction. A later call
     * replaces it, and finish() clears it once the close is told.
     */
    private static RewardAdInteractionListener listener;


    private TextView tvTime;
    private ImageView ivVoice;

    /**
     * A missing or empty URL shows a toast and finishes before any views are wired. onCreate still
     * returns normally, and finish reports skip then close.
     */
    private void initView() {
        String videoUrl = getIntent().getStringExtra("videoUrl");
        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(this, "还没有视频资源", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tvFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog(DiyLockAdVideoActivity.this);
            }
        });
        tvTime = findViewById(R.id.tvTime);
        // Created here but not started; onPrepared starts it.
        countDownTimer = new CountDownTimer(DURATION, INTERVAL) {
            @Override
            public void onTick(long msUntilFinished) {
                // Ticks can still arrive while the activity is closing, so text is written only
                // while it is live.
                if (!isFinishing() && !isDestroyed() && tvTime != null) {
                    tvTime.setText("奖励将于" + (msUntilFinished / 1000) + "秒后发放");
                }
            }

            @Override
            public void onFinish() {
                // A reward is never given once finishing has begun, even if the timer's last tick
                // lands then.
                if (!isFinishing() && !isDestroyed()) {
                    reward = true;
                    if (tvTime != null) {
                        tvTime.setText("奖励已发放");
                        tvTime.setEnabled(false);
                    }
                    if (listener != null) {
                        // onVideoComplete comes first, then onRewardArrived with true, amount 1
                        // and an empty Bundle.
                        listener.onVideoComplete();
                        listener.onRewardArrived(true, 1, new Bundle());
                    }
                }
            }
        };
        videoView = findViewById(R.id.videoView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starting here, not in initView, keeps load time out of the 30 s count. The view
                // prepares again when its surface comes back: the count restarts (cancel, so one
                // timer runs), and not once the reward is given.
                if (countDownTimer != null && !reward) {
                    countDownTimer.cancel();
                    countDownTimer.start();
                    timerStarted = true;
                }
            }
        });
        // play starts loading, and preparing the view later fires onPrepared above.
        videoPlayerManager = new VideoPlayer(this, videoView);
        videoPlayerManager.play(videoUrl);
        ivVoice = findViewById(R.id.ivVoice);
        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean muted = videoView.isMuted();
                videoView.setMuted(!muted);
                // The icon shows the new state: if the video was muted, it is now unmuted, so the
                // on icon is shown.
                ivVoice.setImageResource(muted ? R.drawable.ic_lock_voice_on : R.drawable.ic_lock_voice_off);
            }
        });
    }


    /**
     * Replaces the shared listener for whichever instance comes next. It must be called before
     * startAction for callbacks to arrive.
     */
    public static void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        DiyLockAdVideoActivity.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_lock_ad_video);
        // Pads the root view by the system bar insets so controls stay clear of the bars. It
        // returns the insets unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayerManager != null) {
            videoPlayerManager.start();
        }
        // start() counts again from the full 30 s, not from where the pause left off: a pause with
        // 12 s left resumes at 30. On the first resume timerPaused is false, so nothing starts
        // before onPrepared.
        if (timerPaused && countDownTimer != null && !reward) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
        timerPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayerManager != null) {
            videoPlayerManager.pause();
        }
        // Only a count that has begun (the video was prepared) is paused, and restarted on resume.
        if (countDownTimer != null && !reward && timerStarted) {
            countDownTimer.cancel();
            timerPaused = true;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any late tick or reward after destruction. Nulling the field makes the
        // null checks in onPrepared, onPause and onResume skip the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (videoPlayerManager != null) {
            // This stops the player a second time after finish has already stopped it. Nulling the
            // field makes the later onPause and onResume calls skip the player.
            videoPlayerManager.stop();
            videoPlayerManager = null;
        }
    }

    /**
     * Passes only the URL. The listener travels separately through the static setter.
     */
    public static void startAction(Context context, String url) {
        Intent intent = new Intent(context, DiyLockAdVideoActivity.class);
        intent.putExtra("videoUrl", url);
        context.startActivity(intent);
    }

    private void showReportDialog(Context context) {
        if (report) {
            Toast.makeText(context, "您已反馈过", Toast.LENGTH_SHORT).show();
            return;
        }
        Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_report, null, false);
        dialog.setContentView(view);
        // Back and outside taps are ignored, so only a choice or a submit closes the dialog.
        dialog.setCancelable(false);
        // This local listener shadows the static field. Every choice, and a submit with text,
        // shows success, sets report and closes the dialog.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "反馈成功", Toast.LENGTH_SHORT).show();
                report = true;
                dialog.dismiss();
            }
        };
        view.findViewById(R.id.tv0).setOnClickListener(listener);
        view.findViewById(R.id.tv1).setOnClickListener(listener);
        view.findViewById(R.id.tv2).setOnClickListener(listener);
        view.findViewById(R.id.tvReason0).setOnClickListener(listener);
        view.findViewById(R.id.tvReason1).setOnClickListener(listener);
        view.findViewById(R.id.tvReason2).setOnClickListener(listener);
        view.findViewById(R.id.tvReason3).setOnClickListener(listener);
        view.findViewById(R.id.tvReason4).setOnClickListener(listener);
        EditText text = view.findViewById(R.id.etContent);
        view.findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast, and the dialog stays open.
                if (text.getText() == null || text.getText().length() == 0) {
                    Toast.makeText(context, "请输入建议内容", Toast.LENGTH_SHORT).show();
                } else {
                    listener.onClick(v);
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the inflated layout's own shape show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();

    }

    @Override
    public void finish() {
        if (listener != null) {
            // With a reward, only close is reported. Without one, skip comes before close.
            if (reward) {
                listener.onAdClose();
            } else {
                listener.onSkippedVideo();
                listener.onAdClose();
            }
            // Cleared here, not in onDestroy, which may come after the next video's listener is set.
            listener = null;
        }
        if (videoPlayerManager != null) {
            videoPlayerManager.stop();
        }
        super.finish();
    }

}
