/*
 * Shows a welcome screen with a swipeable pager of four animated images, a version label refreshed
 * twice a second, and five buttons. The buttons open help, flight records, an online courses page,
 * the media album or the control screen. onCreate binds the views and starts the handler's
 * self-repeating refresh. It then sets up the album's video players, builds one full-screen
 * ImageView per drawable and attaches the pager adapter. The start and media buttons first request
 * location, storage and audio permissions. They continue, after creating the app's file path, only
 * when all are granted, and otherwise show a toast.
 */
package melratro.vison.com.ceshi.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fh.lib.PlayInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valdelix.baselibrary.activity.VideoPlayH264Activity;
import com.valdelix.baselibrary.activity.VideoPlayMp4Activity;
import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.opengles.GLFrameRenderer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.application.MyApplication;

import photoalbum.activity.MediaActivity;
import photoalbum.entity.Setting;

public class WelcomeGpsActivity extends BaseActivity {
    /**
     * Message code for the version label refresh, used only between onCreate and MyHandler.
     */
    private static final int GET_PLAY_INFO = 0x407;
    private final MyHandler myHandler = new MyHandler(this);
    @Bind(R.id.version_tv)
    TextView versionTv;
    private List<ImageView> mList;

    private static class MyHandler extends Handler {

        /**
         * Holding the activity weakly lets it be collected even while delayed refresh messages are
         * still queued.
         */
        private final WeakReference<WelcomeGpsActivity> mActivity;

        public MyHandler(WelcomeGpsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WelcomeGpsActivity activity = mActivity.get();
            // Once the activity is gone the message is dropped and not re-posted, which ends the
            // refresh loop.
            if (activity == null)
                return;
            switch (msg.what) {
                case GET_PLAY_INFO:
                    // versionTv is null after unbinding, so the label is skipped but the loop
                    // still continues.
                    if (activity.versionTv != null) {
                        activity.versionTv.setText("app ver: 1.1.7");
                        // The firmware line is added only when PlayInfo has a non-empty value, so
                        // until then the label shows just the app line.
                        if (PlayInfo.firmwareVer != null && !PlayInfo.firmwareVer.isEmpty()) {
                            activity.versionTv.append("\nfirmware ver: " + PlayInfo.firmwareVer);
                        }
                    }
                    // Re-posting every 500 ms lets the label pick up the firmware version whenever
                    // PlayInfo receives it.
                    activity.myHandler.sendEmptyMessageDelayed(GET_PLAY_INFO, 500);
                    break;
            }
        }
    }



    /**
     * Each pager position indexes this array and mList together, and both hold four entries.
     */
    private int[] imgArray=new int[]{R.drawable.ic_welcome_1,R.drawable.ic_welcome_2,R.drawable.ic_welcome_3,R.drawable.ic_welcome_4};

    private class MyPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count is the number of prebuilt ImageViews, which is four, one per drawable.
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The same ImageView instances are reused, so each one must be detached here before
            // addView can attach it again, because addView rejects a child that already has a
            // parent.
            container.removeView(mList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView img = mList.get(position);
            // The drawable is loaded again as an animated GIF each time the page is created.
            Glide.with(container.getContext()).load(imgArray[position]).asGif().into(img);
            container.addView(img);
            // 返回一个和instantiateItem方法第一个参数关联的对象
            return img;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_welcome_gps);
        ButterKnife.bind(this);
        // The first refresh runs at once, and later ones follow every 500 ms.
        myHandler.sendEmptyMessage(GET_PLAY_INFO);
        initAlbum();
        // mList must be filled before the adapter is set, because getCount reads it.
        mList=new ArrayList<>();
        for(int i=0;i<imgArray.length;i++){
            ImageView img=new ImageView(this);
            ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            /*上面两行是ViewPager的适配，如果没有就会铺不满屏幕*/
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            /*上面一行是设置ImageView的ScaleType*/
            img.setLayoutParams(layoutParams);
            mList.add(img);
        }
        ((ViewPager) findViewById(R.id.welcome_vp)).setAdapter(new MyPageAdapter());
    }

    private void initAlbum() {
        Setting.init(Locale.getDefault(), VideoPlayMp4Activity.class,
                VideoPlayH264Activity.class, false, false);
    }

    @OnClick({R.id.button_start, R.id.button_help, R.id.button_media, R.id.button_courses, R.id.button_record})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_start:
                // RxPermissions emits true only when all five permissions are granted.
                new RxPermissions(this)
                        .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    MyApplication.getInstance().createFilePath();
                                    // The app's sign-image setting is copied into the renderer's
                                    // static flag before the control screen opens, so the renderer
                                    // starts with it.
                                    GLFrameRenderer.initSignImage = MyApplication.getInstance().isShowSignImage();
                                    startActivity(LiHuangControlActivity.class);
                                } else {
                                    Toast.makeText(getContext(), "Error! Please open permissions", Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failure in the permission request gets the same message as a
                                // denial.
                                Toast.makeText(getContext(), "Error! Please open permissions", Toast.LENGTH_LONG).show();
                            }
                        });
                break;
            case R.id.button_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.button_courses:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(getString(R.string.courses_url));
                intent.setData(content_url);
                // This checks whether any installed app can open the courses link.
                boolean openLocalSuccess = getPackageManager().queryIntentActivities(intent, 0).size() > 0;
                // Fall back to the built-in courses screen when nothing can open the link
                if (openLocalSuccess) {
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, CoursesActivity.class));
                }
                break;
            case R.id.button_record:
                startActivity(new Intent(this, PlaneRecordActivity.class));
                break;
            case R.id.button_media:
                // This uses the same permission gate as the start button, but it opens the album
                // instead.
                new RxPermissions(this)
                        .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    MyApplication.getInstance().createFilePath();
                                    // The album receives this class as the screen to return to and
                                    // the app's save path as the folder to show.
                                    startActivity(MediaActivity.intent(getContext(), WelcomeGpsActivity.class, MyApplication.SAVE_PATH));
                                } else {
                                    Toast.makeText(getContext(), "Error! Please open permissions", Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Toast.makeText(getContext(), "Error! Please open permissions", Toast.LENGTH_LONG).show();
                            }
                        });
                break;
        }
    }
}
