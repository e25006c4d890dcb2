/*
 * Lists the stored flight records and their summed distance and duration, and lets the user delete
 * a record, take a screenshot and share it. onCreate binds views, loads every record from
 * FlightDao into one list shared with the adapter, and computes the totals once. The item dialog
 * deletes from both the database and that list. The screenshot button captures the window into a
 * preview and a JPEG in the external cache, and the share button sends the last saved file.
 */
package melratro.vison.com.ceshi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.baselibrary.utils.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.mode.FlightBean;
import melratro.vison.com.ceshi.mode.FlightDao;

import photoalbum.utils.ShareUtils;

public class PlaneRecordActivity extends Activity {

    private ImageView backIv;

    private ListView contentLv;

    private FlightDao flightDao;

    private List<FlightBean> data;

    private MyAdapter myAdapter;

    /**
     * Summed once in initView.
     */
    private float mTotalDistance = 0;

    private long mTotalDuration = 0;

    /**
     * Filled in initView and used to crop screenshots to the display size.
     */
    private DisplayMetrics mMetrics;

    /**
     * Path returned by the last saveBitmap call; it is "" when saving failed.
     */
    private String mScreenPath;

    @Bind(R.id.iv_screen)
    ImageView ivScreen;

    @Bind(R.id.layout_screen)
    LinearLayout layoutScreen;

    @Bind(R.id.btn_screen)
    ImageView btnScreen;


    @Bind(R.id.tv_total_duration)
    TextView tvTotalDuration;

    @Bind(R.id.tv_total_distance)
    TextView tvTotalDistance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_flight_main);
        // Binding comes after setContentView so the @Bind fields resolve against
        // activity_flight_main.
        ButterKnife.bind(this);
        // The DAO is created before initView, which reads all records from it.
        flightDao = new FlightDao(this);
        initView();
        initListener();
    }


    private void initView() {
        backIv = (ImageView) findViewById(R.id.back_tv);
        contentLv = (ListView) findViewById(R.id.content_lv);
        data = flightDao.getAll();
        // The adapter holds the same list object as the activity, so removing an item from data is
        // enough for notifyDataSetChanged to show the change.
        myAdapter = new MyAdapter(this, data);
        contentLv.setAdapter(myAdapter);
        mMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

        for (int i = 0; i < data.size(); i++) {
            mTotalDistance += data.get(i).getDistance();
            // Each record's duration is treated as milliseconds and converted to minutes on its
            // own, and those per-record minutes are added, not the raw durations.
            mTotalDuration += Math.round(data.get(i).getDuration() / 1000 / 60);
        }

        // Each label is the localised prefix followed by the number and a fixed unit, e.g. the
        // prefix then "12min".
        tvTotalDuration.setText(getString(R.string.total_duration) + mTotalDuration + "min");
        tvTotalDistance.setText(getString(R.string.total_distance) + mTotalDistance + "m");
    }


    private void initListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A one-item dialog offers deletion of the tapped record; cancelling or tapping
                // outside closes it without changes.
                AlertDialog.Builder builder = new AlertDialog.Builder(PlaneRecordActivity.this);
                String[] items = {getString(R.string.delete_record)};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // position was captured when the row was tapped; the record is deleted
                        // from the database first, then from the shared list, and the adapter
                        // refreshes.
                        FlightBean flightBean = data.get(position);
                        if (flightBean != null) {
                            flightDao.delete(flightBean);
                            data.remove(flightBean);
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        });

    }


    @OnClick({R.id.btn_screen, R.id.tv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_screen:
                // One button toggles: if the preview is showing it is hidden, otherwise a new
                // screenshot is taken.
                if (ViewUtils.isVisible(layoutScreen)) {
                    layoutScreen.setVisibility(View.GONE);
                } else {
                    View v = getWindow().getDecorView();
                    // Enabling the decor view's drawing cache lets getDrawingCache return the
                    // whole window, which is then cropped from the top-left corner to the
                    // display's pixel size.
                    v.setDrawingCacheEnabled(true);
                    Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache(), 0, 0, mMetrics.widthPixels, mMetrics.heightPixels);
                    ivScreen.setImageBitmap(bmp);
                    layoutScreen.setVisibility(View.VISIBLE);
                    // The preview is shown before the file is written; mScreenPath becomes "" if
                    // saving fails.
                    mScreenPath = saveBitmap(bmp, getExternalCacheDir().getPath());
                    SoundPoolUtil.play(this,R.raw.mic_photograph);
                }
                break;

            case R.id.tv_share:
                // Hides the preview and shares the file from the most recent screenshot.
                layoutScreen.setVisibility(View.GONE);
                ShareUtils.shareSingleImage(this, new File(mScreenPath));
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity dismisses the screenshot preview, then normal
        // handling continues.
        if (ViewUtils.isVisible(layoutScreen)) {
            layoutScreen.setVisibility(View.GONE);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 将bitmap保存成本地图片
     * @param bitmap
     * @param cacheDir
     * @return 返回一个String类型的path 即图片所在的位置
     */
    public String saveBitmap(Bitmap bitmap, String cacheDir) {
        // Writes only when external storage is mounted; otherwise returns "" without touching the
        // disk.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The file name is the current time in milliseconds plus a fixed suffix, inside an
            // image subfolder of cacheDir, so screenshots taken in different milliseconds get
            // distinct files.
            String localPath = new StringBuilder().append(cacheDir)
                    .append("/image/")
                    .append(System.currentTimeMillis())
                    .append("-截图.jpg")
                    .toString();
            File localFile;
            try {
                localFile = new File(localPath);
                if (!localFile.exists()) {
                    // Parent folders are created on first use; an existing file of the same name
                    // is overwritten below.
                    localFile.getParentFile().mkdirs();
                    localFile.createNewFile();
                }
                // try-with-resources closes the stream even when compress or flush throws; JPEG
                // quality 100 is the highest setting.
                try (FileOutputStream stream = new FileOutputStream(localFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.flush();
                }
            }
            catch (IOException ex) {
                // Any I/O failure is reported to the caller as "" rather than thrown.
                ex.printStackTrace();
                return "";
            }
            return localFile.getAbsolutePath();
        }
        return "";
    }


    /**
     * Adapts the shared FlightBean list to rows of date, distance, speed and altitude.
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * 获取数据
         */
        private List<FlightBean> data;

        /**
         * 为列表获取布局
         */
        private LayoutInflater mInflater;

        /**
         * 构造方法
         * @param con
         * @param data
         */
        public MyAdapter(Context con, List<FlightBean> data) {
            this.data = data;
            this.mInflater = LayoutInflater.from(con);
        }

        @Override
        public int getCount() {
            return data.size();
        }


        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handling here works only with positions.
            return 0;
        }



        /**
         * 时间转换
         */
        private String dateTransition(long date) {
            // Renders the timestamp as the date on one line and hours:minutes on the next, using
            // the default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd\nHH:mm");
            return sdf.format(new Date(date));
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no view is being recycled; recycled rows reuse the
            // ViewHolder kept in their tag and skip the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_flight, null);
                holder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
                holder.distanceTv = (TextView) convertView.findViewById(R.id.distance_tv);
                holder.speedTv = (TextView) convertView.findViewById(R.id.speed_tv);
                holder.altitudeTv = (TextView) convertView.findViewById(R.id.altitude_tv);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            FlightBean bean = data.get(position);
            holder.dateTv.setText(dateTransition(bean.getDate()));//时间转换
            // Values are shown as stored, with a fixed unit appended.
            holder.distanceTv.setText(bean.getDistance() + "m");
            holder.speedTv.setText(bean.getSpeed() + "m/s");
            holder.altitudeTv.setText(bean.getAltitude() + "m");
            return convertView;
        }
    }

    /**
     * Caches the four text views of one row.
     */
    private final class ViewHolder {
        private TextView dateTv;
        private TextView distanceTv;
        private TextView speedTv;
        private TextView altitudeTv;
    }
}
