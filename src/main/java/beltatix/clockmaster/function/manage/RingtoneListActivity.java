/*
 * Lets the user choose an alarm sound, either from the system alarm ringtones or from a local
 * music file, and choose how long it rings. Starting values arrive as intent extras. Tapping a
 * list row previews that ringtone and drops any local file. A Music event received over EventBus
 * does the reverse: it makes the file the choice and clears the list highlight. When the screen
 * stops, the current choice is posted as a RingtoneMessage and the preview is stopped.
 */
package beltatix.clockmaster.function.manage;

import android.content.Intent;
import android.media.Ringtone;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import beltatix.clockmaster.R;
import beltatix.clockmaster.adapter.RingtoneAdapter;
import beltatix.clockmaster.common.utils.CommonLog;
import beltatix.clockmaster.function.alarm.ringtone.ClockRingManager;
import beltatix.clockmaster.function.alarm.ringtone.SystemRingtoneManager;
import beltatix.clockmaster.proto.Music;
import beltatix.clockmaster.proto.RingtoneMessage;
import beltatix.clockmaster.ring.LocalMusicActivity;
import beltatix.clockmaster.utils.ScanFileUtils;
import beltatix.clockmaster.view.RingTimeDialog;

public class RingtoneListActivity extends AppCompatActivity implements View.OnClickListener, RingTimeDialog.OnRingTimeChange, RingtoneAdapter.OnItemClickListener {

    /**
     * Intent extra keys under which the caller passes the current selection; they are read once,
     * in initView.
     */
    public static final String RINGTONE_POS = "ringtone_pos";
    public static final String RINGTONE_TIME = "ringtone_time";
    public static final String RINGTONE_PATH = "ringtone_path";
    /**
     * Adapter position of the chosen system ringtone. Position 0 is the leading "System default"
     * row, so system ringtone i sits at position i + 1.
     */
    private int mRingPos = 0;
    /**
     * Ring duration code from 0 to 3, turned into label text by setTextByRingTime.
     */
    private int mRingTime = 1;
    private RecyclerView mRingtoneRecycler;
    private RingtoneAdapter mAdapter;

    private TextView mRingTimeView;
    private RingTimeDialog mDialog;

    private ClockRingManager mRingManager;
    private SystemRingtoneManager mRingtoneManager;
    private Ringtone mRingtone;
    private String mRingPath;

    private RelativeLayout localMusicLayout;
    private TextView localMusicNameTxt;
    /**
     * Chosen local file. When it is non-null it takes precedence over mRingPos in the message
     * posted from onStop, and tapping a list row sets it back to null.
     */
    private Music selectLocalMusic;
    private RelativeLayout systemRingLayout;
    private ImageView systemRingStateImg;
    private ImageView localMusicArrowImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_list);
        // Registered before initView so that onLocalMusicRing can receive Music events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        mRingManager = ClockRingManager.create(this);
        mRingtoneManager = new SystemRingtoneManager(this);
        initToolbar();
        initView();
    }

    private void initToolbar(){
        Toolbar toolbar = findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        TextView title=toolbar.findViewById(R.id.toobar_title);
        title.setText(R.string.bell_ring);
        // The system up arrow is hidden; the toolbar's own image layout closes the screen instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.findViewById(R.id.toobar_img_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so no menu item falls through to the default handling.
        return true;
    }
    private void initView() {

        Intent intent = getIntent();
        if (intent != null) {
            mRingTime = intent.getIntExtra(RINGTONE_TIME, 1);
            // Becomes -10 when the caller sends no position, and onStop posts that value back
            // unchanged unless a row is tapped.
            mRingPos = intent.getIntExtra(RINGTONE_POS, -10);
            mRingPath = intent.getStringExtra(RINGTONE_PATH);
        }

        mDialog = new RingTimeDialog(this);
        mDialog.setOnRingTimeChangeListener(this);

        mRingtoneRecycler = findViewById(R.id.ringtone_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRingtoneRecycler.setLayoutManager(layoutManager);
        mAdapter = new RingtoneAdapter(this, getRingtoneNames());
        mAdapter.setRingtonePos(mRingPos);
        mAdapter.setOnItemClickListener(this);
        mRingtoneRecycler.setAdapter(mAdapter);

        mRingTimeView = findViewById(R.id.ring_time);
        mRingTimeView.setOnClickListener(this);
        setTextByRingTime(mRingTime);


        localMusicLayout = findViewById(R.id.local_music_layout);
        localMusicNameTxt = findViewById(R.id.select_local_music_name);
        localMusicLayout.setOnClickListener(this);
        systemRingLayout = findViewById(R.id.system_ring_layout);
        systemRingStateImg = findViewById(R.id.system_ring_img);
        localMusicArrowImg = findViewById(R.id.img_local_music);
        // selectLocalMusic is still null at this point, so a non-empty path alone decides that a
        // local file is preselected. Only the path is known, so the Music built below has no name.
        if (TextUtils.isEmpty(mRingPath) && selectLocalMusic == null) {
            localMusicArrowImg.setImageResource(R.drawable.local_music_right_img_no_checked);
        } else {
            localMusicNameTxt.setText(ScanFileUtils.getFileNameFromPath(mRingPath));
            localMusicNameTxt.setSelected(true);
            localMusicArrowImg.setImageResource(R.drawable.local_music_right_img);
            selectLocalMusic = new Music();
            selectLocalMusic.setPath(mRingPath);
        }
    }

    /**
     * Puts a "System default" entry at index 0, ahead of the system alarm ringtone names. This
     * shifts every list position one above the SystemRingtoneManager index, and onItemClick undoes
     * the shift with pos - 1.
     */
    private List<String> getRingtoneNames() {
        List<String> name = new ArrayList<>();
        name.add("System default");
        name.addAll(mRingtoneManager.getSystemAlarmRingtoneNames());
        return name;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ring_time:
                // Loads the current code into the dialog before showing it, so the dialog opens on
                // the saved choice rather than on a stale one.
                mDialog.setCurrentRingTime(mRingTime);
                mDialog.showDialog();
                break;
            case R.id.local_music_layout:
                Intent localMusicIntent = new Intent(this, LocalMusicActivity.class);
                if (selectLocalMusic != null)
                    localMusicIntent.putExtra("selected_local_music", selectLocalMusic);
                CommonLog.d("LocalMusicActivity", "====selectLocalMusic111==" + selectLocalMusic);
                startActivity(localMusicIntent);
                break;
            case R.id.system_ring_layout:
            case R.id.system_ring_img:
                refreshListState();
                break;
        }
    }

    private void refreshListState() {
        // Acts as a toggle: each call flips the list between shown and hidden and swaps the arrow
        // icon to match.
        if (mRingtoneRecycler.getVisibility() == View.VISIBLE) {
            mRingtoneRecycler.setVisibility(View.GONE);
            systemRingStateImg.setImageResource(R.drawable.system_ring_open);
        } else {
            mRingtoneRecycler.setVisibility(View.VISIBLE);
            systemRingStateImg.setImageResource(R.drawable.system_ring_close);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, not only when the screen closes, so opening LocalMusicActivity also
        // posts the choice as it stands then.
        try {
            RingtoneMessage ringtoneMessage = new RingtoneMessage();
            CommonLog.d("candyMusic", "=====selectLocalMusic==" + selectLocalMusic);
            // Only one of path or position is set in the message, and the local file wins whenever
            // one is chosen.
            if (selectLocalMusic != null){
                ringtoneMessage.setLocalRingPath(selectLocalMusic.getPath());
                ringtoneMessage.setLocalMusic(true);
            }else{
                ringtoneMessage.setRingtonePos(mRingPos);
                ringtoneMessage.setLocalMusic(false);
            }
            ringtoneMessage.setRingtoneTime(mRingTime);
            EventBus.getDefault().post(ringtoneMessage);
            // Stops any preview started by onItemClick, so the sound does not keep playing once
            // the screen is left.
            mRingManager.stopRing();

        } catch (Exception e) {
            CommonLog.d("candyMusic", "=====select.exception==" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onRingChange(int ringTime) {
        setTextByRingTime(ringTime);
    }

    /**
     * Stores the code even when it is outside 0..3; such values leave the label text unchanged.
     */
    private void setTextByRingTime(int ringTime) {
        mRingTime = ringTime;
        switch (ringTime) {
            case 0:
                mRingTimeView.setText(getResources().getString(R.string.ring_one_time));
                break;
            case 1:
                mRingTimeView.setText(getResources().getString(R.string.ring_one_min));
                break;
            case 2:
                mRingTimeView.setText(getResources().getString(R.string.ring_three_min));
                break;
            case 3:
                mRingTimeView.setText(getResources().getString(R.string.ring_five_min));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because it unregisters first, this activity does not receive the Music it posts below.
        EventBus.getDefault().unregister(this);
        try {
            if (selectLocalMusic != null) {
                EventBus.getDefault().post(selectLocalMusic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int pos) {
        // Choosing a system ringtone discards the local file, so onStop reports the position
        // instead.
        selectLocalMusic = null;
        localMusicNameTxt.setText("");
        localMusicArrowImg.setImageResource(R.drawable.local_music_right_img_no_checked);
        mRingPos = pos;
        // Example: tapping row 3 previews system ringtone 2, while row 0 (System default) asks for
        // index -1.
        mRingManager.playRing(mRingtoneManager.getRingtoneUri(pos - 1), false);
    }

    @Subscribe
    public void onLocalMusicRing(Music ring) {
        CommonLog.d("candyDebug", "====ring.name==" + ring.getName());
        if (ring == null || TextUtils.isEmpty(ring.getPath())) {
            localMusicNameTxt.setText("");
            localMusicArrowImg.setImageResource(R.drawable.local_music_right_img_no_checked);
        } else {
            localMusicNameTxt.setText(ring.getName());
            localMusicArrowImg.setImageResource(R.drawable.local_music_right_img);
            localMusicNameTxt.setSelected(true);
            selectLocalMusic = ring;
            mAdapter.setRingtonePos(-1);
            mAdapter.notifyDataSetChanged();
        }
    }
}
