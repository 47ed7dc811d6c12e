/*
 * Lets the user pick a song from device storage. On start it shows the cached list; when nothing
 * is cached, it scans in an AsyncTask, and the progress counts and the final list reach the main
 * thread as messages through RefreshCountHandler. The toolbar refresh button reruns the scan with
 * its own shrink-and-spin animation. A found list is cached and bound to LocalMusicAdapter, and
 * the earlier pick passed in the intent is marked and scrolled to. Tapping a row previews that
 * song, and finish posts the selected Music, or an empty Music, on the EventBus.
 */
package beltatix.clockmaster.ring;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import beltatix.clockmaster.ClockApplication;
import beltatix.clockmaster.R;
import beltatix.clockmaster.common.analytics.Analytics;
import beltatix.clockmaster.common.utils.CommonLog;
import beltatix.clockmaster.function.alarm.ringtone.ClockRingManager;
import beltatix.clockmaster.proto.Music;
import beltatix.clockmaster.ring.adapter.LocalMusicAdapter;
import beltatix.clockmaster.utils.LocalStorageUtils;
import beltatix.clockmaster.utils.ScanFileUtils;

/**
 * 本地音乐.
 */
public class LocalMusicActivity extends AppCompatActivity implements View.OnClickListener, LocalMusicAdapter.OnItemClickListener {
    public static final String TAG = LocalMusicActivity.class.getName();
    private RecyclerView localMusicRecyclerView;
    private TextView localMusicNumTxt;//本地共多少首歌曲
    private LocalMusicAdapter localMusicAdapter;
    private TextView scanMusicNumTxt;
    private List<Music> localMusicData;
    private ImageView refreshImg;
    private ImageView loadingImg;
    private View nullLocalMusicLayout;
    private View loadingView;
    private AnimationDrawable loadingDrawable;
    /**
     * Intent extra key; its value must be a Serializable Music, which initIntent reads.
     */
    public static final String SELECTED_LOCAL_MUSIC = "selected_local_music";
    private ClockRingManager mRingManager;
    //此变量主要是存放点击前已选中的音乐
    private Music selectedLocalMusic;
    /**
     * Message codes for RefreshCountHandler: count updates while scanning and scan completion,
     * each split by whether the scan was started from the toolbar refresh button.
     */
    private static final int REFRESH_LOCAL_MUSIC_COUNT = 1000;
    private static final int REFRESH_LOCAL_MUSIC_COUNT_FOR_TITLE = 1001;
    private static final int SCAN_LOCAL_MUSIC_COMPLETE = 1002;
    private static final int SCAN_LOCAL_MUSIC_COMPLETE_FOR_TITLE = 1003;

    /**
     * Scale-up followed by an endless spin, built in startRotationAnimation and kept so
     * stopRotationAnimation can end it.
     */
    AnimatorSet rotationSet;
    /**
     * Creation time; onDestroy uses it to report how long the screen stayed open.
     */
    private long mStartTime;
    /**
     * True only while a toolbar rescan runs; startRotationAnimation checks it when the shrink
     * ends.
     */
    private boolean isScanning;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_music);

        // Plays previews in onItemClick and is stopped in onStop.
        mRingManager = ClockRingManager.create(ClockApplication.getApplication());
        mStartTime = System.currentTimeMillis();
        // Order matters: selectedLocalMusic and all views must be set before initData, which may
        // show the list at once or start a scan.
        initIntent();
        initToolbar();
        initView();
        initData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Null when the extra is absent; showLocalMusicList then marks nothing.
            selectedLocalMusic = (Music) intent.getSerializableExtra(SELECTED_LOCAL_MUSIC);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toobar_title);
        toolbarTitle.setText(R.string.my_music);
        // The back arrow is hidden; the right image closes the screen through finish, so the pick
        // is still posted.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        View rightImg = toolbar.findViewById(R.id.toobar_img_layout);
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        scanMusicNumTxt = toolbar.findViewById(R.id.scan_num_txt);
        refreshImg = toolbar.findViewById(R.id.refresh_img);
        // The count text shows live scan progress and later the number of songs found.
        scanMusicNumTxt.setVisibility(View.VISIBLE);
        refreshImg.setVisibility(View.VISIBLE);
        // Handled in onClick, which starts a rescan.
        refreshImg.setOnClickListener(this);
    }

    private void initView() {
        localMusicRecyclerView = findViewById(R.id.local_music_list);
        nullLocalMusicLayout = findViewById(R.id.music_null_layout);
        loadingView = findViewById(R.id.music_loading_layout);
        loadingImg = findViewById(R.id.loading_view);
        localMusicNumTxt = findViewById(R.id.loading_num_txt);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        localMusicRecyclerView.setLayoutManager(layoutManager);
        // Created now, but attached to the RecyclerView only once there is data, in
        // showLocalMusicList.
        localMusicAdapter = new LocalMusicAdapter(this);
        localMusicAdapter.setOnItemClickListener(this);
    }

    private void initData() {
        // List cached by an earlier scan; a full scan runs only when it is null or empty.
        localMusicData = LocalStorageUtils.readMusicFromLocal();
        if (localMusicData == null || localMusicData.size() == 0) {
            loadingView.setVisibility(View.VISIBLE);

            // Stays disabled until showLocalMusicList re-enables it, so the button cannot start a
            // second scan meanwhile.
            refreshImg.setClickable(false);
            startLoadingAnimation();
            // A first scan uses the full-screen loading view and its frame animation; false routes
            // its messages to the codes without the title suffix.
            new ScanMusicTask(false).execute();
        } else {
            showLocalMusicList();
        }

    }

    /**
     * Description:重新刷新数据
     */
    private void refreshData() {
        // A rescan keeps the current list on screen and only animates the toolbar button, so the
        // loading overlay is hidden.
        loadingView.setVisibility(View.GONE);
        refreshImg.setClickable(false);
        // Set before the shrink starts, so startRotationAnimation sees it when the shrink ends.
        isScanning = true;
        startRescanLoadingAnimation();
        // With true, the task constructor also starts the frame animation.
        new ScanMusicTask(true).execute();
    }

    /**
     * Runs on the main thread, after a cache hit or a finished scan, with localMusicData already
     * set.
     */
    private void showLocalMusicList() {
        refreshImg.setClickable(true);
        loadingView.setVisibility(View.GONE);
        // A position of the list shown before is no position of this one; the pick is found again
        // below.
        localMusicAdapter.setPosition(-1);
        // An empty result shows the empty-state view and leaves the adapter unattached.
        if (localMusicData == null || localMusicData.size() == 0) {
            nullLocalMusicLayout.setVisibility(View.VISIBLE);
            localMusicRecyclerView.setVisibility(View.GONE);
            return;
        }
        scanMusicNumTxt.setText(localMusicData.size() + "");
        //扫描到music后，便缓存本地
        LocalStorageUtils.saveMusicToLocal(localMusicData);
        nullLocalMusicLayout.setVisibility(View.GONE);
        localMusicRecyclerView.setVisibility(View.VISIBLE);
        localMusicAdapter.setData(localMusicData);
        // Set on each call, so a rescan binds the new list.
        localMusicRecyclerView.setAdapter(localMusicAdapter);
        //如果没有选中的铃声或者是选中的是默认的在线铃声,这个selectedPosition默认为-1,
        CommonLog.d(TAG, "====selectedLocalMusic2222===" + selectedLocalMusic);
        if (selectedLocalMusic != null) {
            // indexOf matches by Music.equals. A song missing from the new list, for example one
            // deleted since the last scan, gives -1, and nothing is marked.
            int selectedPosition = localMusicData.indexOf(selectedLocalMusic);
            CommonLog.d(TAG, "====selectedPosition===" + selectedPosition);
            if (selectedPosition >= 0 && selectedPosition < localMusicData.size()) {
                localMusicAdapter.setPosition(selectedPosition);
                // The flag lives on the Music item itself as well as in the adapter position.
                localMusicData.get(selectedPosition).setSelected(true);

                localMusicRecyclerView.scrollToPosition(selectedPosition);
                // Redraw so the marked row shows its selected state.
                localMusicAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 扫描本地音乐并统计共有多少歌曲的任务
     */
    private class ScanMusicTask extends AsyncTask<Object, String, List<Music>> {

        /**
         * Created when the task is constructed on the main thread, so every message it receives is
         * handled there.
         */
        Handler handler = new RefreshCountHandler();
        /**
         * Chooses which message codes are sent, so completion stops the matching animation.
         */
        boolean isRefreshFromTitle;

        public ScanMusicTask(boolean isForTitle) {
            this.isRefreshFromTitle = isForTitle;
            if (isRefreshFromTitle) {
                startLoadingAnimation();
            }
        }

        @Override
        protected List<Music> doInBackground(Object[] params) {
            // Runs on a worker thread, so each progress count is posted through the handler
            // instead of setting text directly. The list found goes with the completion message,
            // and the main thread makes it the one shown, so taps meanwhile read the old list.
            List<Music> found = ScanFileUtils.getInstance().scanSdcardMusic(new ScanFileUtils.OnCountChangeListener() {
                @Override
                public void onCountChange(int currentScanCount) {
                    Message msg = new Message();
                    if (isRefreshFromTitle) {
                        msg.what = REFRESH_LOCAL_MUSIC_COUNT_FOR_TITLE;
                    } else {
                        msg.what = REFRESH_LOCAL_MUSIC_COUNT;
                    }
                    // The running count; a count of 37, for example, sets the toolbar text to
                    // "37".
                    msg.arg1 = currentScanCount;
                    handler.sendMessage(msg);
                }
            });

            // Reports how many songs were found, counting a null result as 0.
            Analytics.getEventSender("localmusic_scan_music_count")
                    .addParam("count", found == null ? 0 : found.size())
                    .sendEvent();

            return found;
        }

        @Override
        protected void onPostExecute(List<Music> musics) {
            super.onPostExecute(musics);
            // Cleared first, so a spin that has not yet begun is skipped; the list is handed to
            // the handler so both kinds of scan finish through the same switch.
            isScanning = false;
            Message msg = new Message();
            if (isRefreshFromTitle) {
                msg.what = SCAN_LOCAL_MUSIC_COMPLETE_FOR_TITLE;
            } else {
                msg.what = SCAN_LOCAL_MUSIC_COMPLETE;
            }
            msg.obj = musics;
            handler.sendMessage(msg);
        }
    }

    private void startLoadingAnimation() {
        // The cast requires loadingImg's drawable to be an AnimationDrawable; any other type
        // throws ClassCastException.
        loadingDrawable = (AnimationDrawable) loadingImg.getDrawable();
        loadingDrawable.start();
    }

    private void stopLoadingAnimation() {
        // Also called from onStop, when the frame animation may not be running.
        if (loadingImg != null) {
            loadingDrawable = (AnimationDrawable) loadingImg.getDrawable();
            if (loadingDrawable != null) {
                loadingDrawable.stop();
            }
        }
    }

    /**
     * 刷新按钮先缩小，结束后开始转圈的动画
     */
    private void startRescanLoadingAnimation() {
        //第一次动画
        ObjectAnimator firstScaleXAnimation = ObjectAnimator.ofFloat(refreshImg, "scaleX", 1f, 0);
        ObjectAnimator firstScaleYAnimation = ObjectAnimator.ofFloat(refreshImg, "scaleY", 1f, 0);
        AnimatorSet firstAnimatorSet = new AnimatorSet();
        firstAnimatorSet.play(firstScaleXAnimation).with(firstScaleYAnimation);
        // Shrinks the button to nothing in 200 ms; the spin with its new image starts only after
        // that.
        firstAnimatorSet.setDuration(200);
        firstAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startRotationAnimation();
            }
        });
        firstAnimatorSet.start();
    }

    /**
     * 开始转圈的动画
     */
    private void startRotationAnimation() {
        // Skipped when the scan finished during the shrink; stopRescanLoadingAnimation then brings
        // the button back.
        if (isScanning) {
            refreshImg.setImageResource(R.drawable.ic_rescan);
            //第二次动画
            ObjectAnimator firstScaleXAnimationSecond = ObjectAnimator.ofFloat(refreshImg, "scaleX", 0f, 1f);
            ObjectAnimator firstScaleYAnimationSecond = ObjectAnimator.ofFloat(refreshImg, "scaleY", 0f, 1f);
            firstScaleXAnimationSecond.setDuration(50);
            firstScaleYAnimationSecond.setDuration(50);
            // Ten turns per 5000 ms, or 720 degrees a second. A linear interpolator with infinite
            // restarts keeps the spin steady until it is ended.
            ObjectAnimator animator = ObjectAnimator.ofFloat(refreshImg, "rotation", 0f, 360f * 10);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(5000);
            rotationSet = new AnimatorSet();

            // Scales back up in 50 ms, then spins.
            rotationSet.play(firstScaleXAnimationSecond).with(firstScaleYAnimationSecond).before(animator);
            CommonLog.d("candyTest","=====rotationSet.start");
            rotationSet.start();

        }
    }

    private void stopRotationAnimation() {
        if (rotationSet != null) {
            // end() stops the set, including the endlessly repeating rotation.
            rotationSet.end();
        }
        CommonLog.d("candyTest","=====rotationSet.stop");
    }

    private void stopRescanLoadingAnimation() {
        stopRotationAnimation();

        // Swaps back to the idle image, then grows it from 0 to full size in 200 ms.
        refreshImg.setImageResource(R.drawable.ic_rescan_img);
        ObjectAnimator firstScaleXAnimationSecond = ObjectAnimator.ofFloat(refreshImg, "scaleX", 0f, 1f);
        ObjectAnimator firstScaleYAnimationSecond = ObjectAnimator.ofFloat(refreshImg, "scaleY", 0f, 1f);
        AnimatorSet finalSet = new AnimatorSet();
        finalSet.play(firstScaleXAnimationSecond).with(firstScaleYAnimationSecond);
        finalSet.setDuration(200);
        finalSet.start();
        CommonLog.d("candyTest","=====rotationSet22222.start");
    }

    private class RefreshCountHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Both count codes update the same text; they differ only in where the scan began.
                case REFRESH_LOCAL_MUSIC_COUNT:
                    scanMusicNumTxt.setText(msg.arg1 + "");
                    break;
                case REFRESH_LOCAL_MUSIC_COUNT_FOR_TITLE:
                    scanMusicNumTxt.setText(msg.arg1 + "");
                    break;
                // First-scan completion stops the frame animation; the title variant stops the
                // button spin instead.
                case SCAN_LOCAL_MUSIC_COMPLETE:
                    stopLoadingAnimation();
                    // Replaces the list before showLocalMusicList reads it.
                    localMusicData = (List<Music>) msg.obj;
                    showLocalMusicList();
                    break;
                case SCAN_LOCAL_MUSIC_COMPLETE_FOR_TITLE:
                    stopRescanLoadingAnimation();
                    localMusicData = (List<Music>) msg.obj;
                    showLocalMusicList();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_img:
                Analytics.getEventSender("Localmusic_scan_button_click")
                        .sendEvent();
                refreshData();
                break;
        }
    }

    @Override
    public void onItemClick(int pos) {
        // Previews the tapped song by its file path and remembers it as the pick.
        mRingManager.playRing(Uri.parse(localMusicData.get(pos).getPath()), false);
        selectedLocalMusic = localMusicData.get(pos);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Handled here: the default handling would finish a second time and post again.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // The pick is read from the adapter position. Each call posts exactly one event, an empty
        // Music when there is no list, no adapter or no selected position.
        super.finish();
        if (localMusicData == null || localMusicAdapter == null || localMusicAdapter.getSelectPosition() < 0) {
            EventBus.getDefault().post(new Music());
        } else {
            // A selected position of 3, for example, posts the fourth Music of the current list.
            EventBus.getDefault().post(localMusicData.get(localMusicAdapter.getSelectPosition()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (localMusicAdapter.getSelectPosition() >= 0) {
            // Kept so that showLocalMusicList can find the same song again by equality after a
            // rescan.
            selectedLocalMusic = localMusicData.get(localMusicAdapter.getSelectPosition());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops the frame animation and the preview sound.
        stopLoadingAnimation();
        if (mRingManager != null) {
            mRingManager.stopRing();
        }
        if (refreshImg != null) {
            refreshImg.clearAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Time on screen in milliseconds since onCreate, sent as a string; 12500 ms open, for
        // example, is sent as "12500".
        Analytics.getEventSender("localmusic_stay_time")
                .addParam("time", System.currentTimeMillis() - mStartTime + "")
                .sendEvent();
    }
}
