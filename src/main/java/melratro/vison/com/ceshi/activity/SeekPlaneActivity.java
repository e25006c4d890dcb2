/*
 * Shows on a map where the drone was last recorded and, on request, its earlier positions. When
 * the map is ready it loads every stored location from SharedPreferencesUtils, sorts them oldest
 * first, marks the newest and keeps the rest in lngLats. A long press on the back button then
 * plots the remaining points. A button toggles between normal and satellite map types, and the
 * activity passes its lifecycle calls on to the map view.
 */
package melratro.vison.com.ceshi.activity;

import android.os.Bundle;
import android.view.View;

import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.ws.maplibrary.CustomMapView;
import com.ws.maplibrary.model.LngLat;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.utils.SharedPreferencesUtils;

public class SeekPlaneActivity extends BaseActivity {


    private CustomMapView customMv;
    /**
     * Holds the time-sorted locations minus the newest, from onMapReady until a long press plots
     * and clears them; null until the map is ready.
     */
    private List<LngLat> lngLats;
    private CustomButton mapTypeBtn;
    private SharedPreferencesUtils sharedPreferencesUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_seek_plane);
        customMv = (CustomMapView) findViewById(R.id.custom_mv);
        customMv.setCheckLocationChange(false);
        mapTypeBtn = (CustomButton) findViewById(R.id.map_type_btn);
        customMv.init(this);
        // The tag records the current map type: 0 normal, 1 satellite.
        mapTypeBtn.setTag(0);
        sharedPreferencesUtils = new SharedPreferencesUtils(getContext());
        initListener();
    }

    private void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.back_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Plots each remaining point with its order number, oldest as 1, then clears the
                // list so a second long press adds nothing.
                if (!ObjectUtils.isEmpty(lngLats)) {
                    for (int i = 0; i < lngLats.size(); i++) {
                        customMv.addPlaneMarker(lngLats.get(i).getLongitude(),
                                lngLats.get(i).getLatitude(),
                                lngLats.get(i).getTime(),
                                i + 1);
                    }
                    lngLats.clear();
                }
                return true;
            }
        });
        customMv.setOnMapReadyListener(new CustomMapView.OnMapReadyListener() {
            @Override
            public void onMapReady() {
                lngLats = sharedPreferencesUtils.getAllLocation();
                if (ObjectUtils.isEmpty(lngLats)){
                    showToast(R.string.no_plane_position);
                }else{
                    // The three-way comparison sorts by ascending time without subtracting the
                    // longs, which could overflow.
                    Collections.sort(lngLats, new Comparator<LngLat>() {
                        @Override
                        public int compare(LngLat o1, LngLat o2) {
                            long t1 = o1.getTime();
                            long t2 = o2.getTime();
                            return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
                        }
                    });
                    // The newest location gets marker index -1, apart from the 1-based numbers of
                    // older points, and is removed from the list so the long press does not plot
                    // it again. With three stored points, the newest is shown now and the other
                    // two later as 1 and 2.
                    customMv.addPlaneMarker(lngLats.get(lngLats.size()-1).getLongitude(),lngLats.get(lngLats.size()-1).getLatitude(),lngLats.get(lngLats.size()-1).getTime(),-1);
                    lngLats.remove(lngLats.size()-1);
                }
            }
        });
        mapTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between types 0 and 1, updating the tag and icon together so the next
                // click reads the right state.
                if ((int) mapTypeBtn.getTag() == 1) {
                    customMv.setMapType(0);
                    mapTypeBtn.setTag(0);
                    mapTypeBtn.setBackgroundResource(R.drawable.ic_map_type_normal);
                } else {
                    customMv.setMapType(1);
                    mapTypeBtn.setTag(1);
                    mapTypeBtn.setBackgroundResource(R.drawable.ic_map_type_satellite);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call in this and the following methods is passed on to the map view.
        customMv.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        customMv.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        customMv.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        customMv.onSaveInstanceState(outState);
    }
}
