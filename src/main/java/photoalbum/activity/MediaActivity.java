package photoalbum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import melratro.vison.com.ceshi.R;

import photoalbum.entity.Setting;
import photoalbum.fragment.VideoGridFragment;
import photoalbum.listener.EditListener;
import photoalbum.utils.EditListenerUtils;

/**
 * The album: the videos in the save path, with a top bar for back, edit, and in edit mode select
 * all, share and delete.
 */
public class MediaActivity extends FragmentActivity implements EditListener, View.OnClickListener {

    private static final String EXTRA_BACK_TO = "back_to";
    private static final String EXTRA_SAVE_PATH = "save_path";

    private Class<?> backTo;
    private VideoGridFragment videoGridFragment;
    private Button backBtn;
    private Button editBtn;
    private Button selectAllBtn;
    private Button shareBtn;
    private Button deleteBtn;
    private boolean isEdit = false;
    private boolean isSelectAll = false;

    /**
     * @param backTo   the screen the back button returns to
     * @param savePath the folder whose videos are listed
     */
    public static Intent intent(Context context, Class<?> backTo, String savePath) {
        Intent intent = new Intent(context, MediaActivity.class);
        intent.putExtra(EXTRA_BACK_TO, backTo);
        intent.putExtra(EXTRA_SAVE_PATH, savePath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backTo = (Class<?>) getIntent().getSerializableExtra(EXTRA_BACK_TO);
        // Read by VideoGridFragment when it scans for videos.
        Setting.savePath = getIntent().getStringExtra(EXTRA_SAVE_PATH);

        setContentView(R.layout.activity_media);
        backBtn = (Button) findViewById(R.id.back_btn);
        editBtn = (Button) findViewById(R.id.edit_btn);
        selectAllBtn = (Button) findViewById(R.id.select_all_btn);
        shareBtn = (Button) findViewById(R.id.share_btn);
        deleteBtn = (Button) findViewById(R.id.delete_btn);
        backBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        selectAllBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);

        // After a restart the fragment manager has already put the fragment back.
        if (savedInstanceState == null) {
            videoGridFragment = new VideoGridFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.album_container, videoGridFragment).commit();
        } else {
            videoGridFragment = (VideoGridFragment) getSupportFragmentManager().findFragmentById(R.id.album_container);
        }
        EditListenerUtils.addListener(this);
        showEdit();
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            back();
        } else if (v == editBtn) {
            EditListenerUtils.setEdit(EditListenerUtils.VIDEO, !isEdit);
        } else if (v == selectAllBtn) {
            isSelectAll = !isSelectAll;
            selectAllBtn.setText(isSelectAll ? R.string.album_deselect_all : R.string.album_select_all);
            videoGridFragment.onSelectAll(isSelectAll);
        } else if (v == shareBtn) {
            videoGridFragment.onShare();
        } else if (v == deleteBtn) {
            videoGridFragment.onDelete();
        }
    }

    /**
     * Also called when VideoGridFragment leaves edit mode after a delete.
     */
    @Override
    public void onEdit(int id, boolean isEdit) {
        if (id == EditListenerUtils.VIDEO) {
            this.isEdit = isEdit;
            showEdit();
        }
    }

    private void showEdit() {
        int visibility = isEdit ? View.VISIBLE : View.GONE;
        selectAllBtn.setVisibility(visibility);
        shareBtn.setVisibility(visibility);
        deleteBtn.setVisibility(visibility);
        editBtn.setText(isEdit ? R.string.album_done : R.string.album_edit);
        isSelectAll = false;
        selectAllBtn.setText(R.string.album_select_all);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Returns to the screen that opened the album, reusing it if it is still in the task.
     */
    private void back() {
        Intent intent = new Intent(this, backTo);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EditListenerUtils.removeListener(this);
    }
}
