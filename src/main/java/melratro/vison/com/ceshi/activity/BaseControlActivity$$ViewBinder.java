/*
 * Wires the control screen's views into a BaseControlActivity. bind looks up each layout id in the
 * given source and stores the result in the matching activity field. unbind sets those same fields
 * back to null. Every lookup goes through the ButterKnife Finder, which finds the view and casts
 * it to the field's declared type, so the field types in BaseControlActivity and the view classes
 * in the layout must agree. The binder writes the activity's fields directly, which works because
 * they are package-private and both classes share this package. The fields hold views only between
 * a call to bind and a later unbind.
 */
package melratro.vison.com.ceshi.activity;

import android.view.View;

import butterknife.ButterKnife;

import melratro.vison.com.ceshi.R;

/**
 * The type parameter lets one binder fill BaseControlActivity or any subclass of it, because every
 * field it touches is declared on BaseControlActivity itself.
 */
public class BaseControlActivity$$ViewBinder<T extends BaseControlActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills all 58 view fields, one lookup-and-cast pair per field. Each description string, such as
   * "field 'mapView'", only names the field in the error raised when an id is missing or its view
   * has the wrong type. A lookup that fails throws at that point, so the fields after it are never
   * assigned.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. It holds the untyped view only until
    // castView assigns it to its field.
    View view;
    // The map is a CustomMapView. castView on the next line returns that type because its generic
    // result is inferred from the field it is assigned to.
    view = finder.findRequiredView(source, R.id.custom_mapview, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.custom_mapview, "field 'mapView'");
    // The video button and the chronometer beside it are bound as a pair. The activity reads the
    // button's tag to decide whether to start or stop recording, and shows the chronometer only
    // while recording runs.
    view = finder.findRequiredView(source, R.id.button_video, "field 'videoBtn'");
    target.videoBtn = finder.castView(view, R.id.button_video, "field 'videoBtn'");
    view = finder.findRequiredView(source, R.id.video_time_button, "field 'videoTimeButton'");
    target.videoTimeButton = finder.castView(view, R.id.video_time_button, "field 'videoTimeButton'");
    view = finder.findRequiredView(source, R.id.button_media_gps, "field 'mediaBtn'");
    target.mediaBtn = finder.castView(view, R.id.button_media_gps, "field 'mediaBtn'");
    view = finder.findRequiredView(source, R.id.button_photo, "field 'photoBtn'");
    target.photoBtn = finder.castView(view, R.id.button_photo, "field 'photoBtn'");
    view = finder.findRequiredView(source, R.id.button_voice, "field 'voiceBtn'");
    target.voiceBtn = finder.castView(view, R.id.button_voice, "field 'voiceBtn'");
    // imageBgGps is an ImageView whose Boolean tag the activity uses as a one-time flag for fading
    // it out, so the cast here must yield an ImageView.
    view = finder.findRequiredView(source, R.id.imageBg_gps, "field 'imageBgGps'");
    target.imageBgGps = finder.castView(view, R.id.imageBg_gps, "field 'imageBgGps'");
    // Both rockers are RockerView. initView hides them right after binding, and the full-screen
    // and zoom buttons hide them again.
    view = finder.findRequiredView(source, R.id.rocker_left, "field 'leftRocker'");
    target.leftRocker = finder.castView(view, R.id.rocker_left, "field 'leftRocker'");
    view = finder.findRequiredView(source, R.id.rocker_right, "field 'rightRocker'");
    target.rightRocker = finder.castView(view, R.id.rocker_right, "field 'rightRocker'");
    view = finder.findRequiredView(source, R.id.button_control, "field 'buttonControl'");
    target.buttonControl = finder.castView(view, R.id.button_control, "field 'buttonControl'");
    view = finder.findRequiredView(source, R.id.button_follow, "field 'followBtn'");
    target.followBtn = finder.castView(view, R.id.button_follow, "field 'followBtn'");
    view = finder.findRequiredView(source, R.id.button_fly, "field 'flyBtn'");
    target.flyBtn = finder.castView(view, R.id.button_fly, "field 'flyBtn'");
    view = finder.findRequiredView(source, R.id.button_land, "field 'landBtn'");
    target.landBtn = finder.castView(view, R.id.button_land, "field 'landBtn'");
    view = finder.findRequiredView(source, R.id.button_send, "field 'sendBtn'");
    target.sendBtn = finder.castView(view, R.id.button_send, "field 'sendBtn'");
    view = finder.findRequiredView(source, R.id.button_delete, "field 'deleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.button_delete, "field 'deleteBtn'");
    // The satellite button's id is bound to the field mTypeMap, so the id and the field name
    // differ. Any rename must keep the id the same here and in the field's @Bind annotation.
    view = finder.findRequiredView(source, R.id.button_satellite, "field 'mTypeMap'");
    target.mTypeMap = finder.castView(view, R.id.button_satellite, "field 'mTypeMap'");
    view = finder.findRequiredView(source, R.id.unlock_btn, "field 'unlockBtn'");
    target.unlockBtn = finder.castView(view, R.id.unlock_btn, "field 'unlockBtn'");
    view = finder.findRequiredView(source, R.id.button_plane_power, "field 'planePower'");
    target.planePower = finder.castView(view, R.id.button_plane_power, "field 'planePower'");
    // The id power feeds the TextView powerText. button_plane_power, on the lines above, feeds the
    // separate ImageView planePower.
    view = finder.findRequiredView(source, R.id.power, "field 'powerText'");
    target.powerText = finder.castView(view, R.id.power, "field 'powerText'");
    view = finder.findRequiredView(source, R.id.gps_hint, "field 'gpsHint'");
    target.gpsHint = finder.castView(view, R.id.gps_hint, "field 'gpsHint'");
    view = finder.findRequiredView(source, R.id.distance_text, "field 'distanceText'");
    target.distanceText = finder.castView(view, R.id.distance_text, "field 'distanceText'");
    view = finder.findRequiredView(source, R.id.height_text, "field 'heightText'");
    target.heightText = finder.castView(view, R.id.height_text, "field 'heightText'");
    view = finder.findRequiredView(source, R.id.ds_text, "field 'dsText'");
    target.dsText = finder.castView(view, R.id.ds_text, "field 'dsText'");
    view = finder.findRequiredView(source, R.id.vs_text, "field 'vsText'");
    target.vsText = finder.castView(view, R.id.vs_text, "field 'vsText'");
    view = finder.findRequiredView(source, R.id.line_text, "field 'lineText'");
    target.lineText = finder.castView(view, R.id.line_text, "field 'lineText'");
    view = finder.findRequiredView(source, R.id.gps_text, "field 'gpsText'");
    target.gpsText = finder.castView(view, R.id.gps_text, "field 'gpsText'");
    view = finder.findRequiredView(source, R.id.button_cycle, "field 'cycleBtn'");
    target.cycleBtn = finder.castView(view, R.id.button_cycle, "field 'cycleBtn'");
    view = finder.findRequiredView(source, R.id.button_full, "field 'fullBtn'");
    target.fullBtn = finder.castView(view, R.id.button_full, "field 'fullBtn'");
    view = finder.findRequiredView(source, R.id.button_flight_line, "field 'flightLineBtn'");
    target.flightLineBtn = finder.castView(view, R.id.button_flight_line, "field 'flightLineBtn'");
    // data_text is bound to a LinearLayout, not a TextView. The layout must declare it as a
    // LinearLayout or a subclass, or the cast fails.
    view = finder.findRequiredView(source, R.id.data_text, "field 'dataText'");
    target.dataText = finder.castView(view, R.id.data_text, "field 'dataText'");
    view = finder.findRequiredView(source, R.id.gps_ll, "field 'gpsLl'");
    target.gpsLl = finder.castView(view, R.id.gps_ll, "field 'gpsLl'");
    view = finder.findRequiredView(source, R.id.power_ll, "field 'powerLl'");
    target.powerLl = finder.castView(view, R.id.power_ll, "field 'powerLl'");
    view = finder.findRequiredView(source, R.id.face_ornament_rv, "field 'faceOrnamentRv'");
    target.faceOrnamentRv = finder.castView(view, R.id.face_ornament_rv, "field 'faceOrnamentRv'");
    view = finder.findRequiredView(source, R.id.gyro_calibration_btn, "field 'gyroCalibrationBtn'");
    target.gyroCalibrationBtn = finder.castView(view, R.id.gyro_calibration_btn, "field 'gyroCalibrationBtn'");
    view = finder.findRequiredView(source, R.id.level_calibration_btn, "field 'levelCalibrationBtn'");
    target.levelCalibrationBtn = finder.castView(view, R.id.level_calibration_btn, "field 'levelCalibrationBtn'");
    view = finder.findRequiredView(source, R.id.music_btn, "field 'musicBtn'");
    target.musicBtn = finder.castView(view, R.id.music_btn, "field 'musicBtn'");
    // buttonBackGps is the button whose click runs the activity's three-stage back logic: close
    // the map, else leave full screen, else finish.
    view = finder.findRequiredView(source, R.id.button_back_gps, "field 'buttonBackGps'");
    target.buttonBackGps = finder.castView(view, R.id.button_back_gps, "field 'buttonBackGps'");
    view = finder.findRequiredView(source, R.id.button_fly_setting, "field 'buttonFlySetting'");
    target.buttonFlySetting = finder.castView(view, R.id.button_fly_setting, "field 'buttonFlySetting'");
    view = finder.findRequiredView(source, R.id.button_fly_back, "field 'backFlyBtn'");
    target.backFlyBtn = finder.castView(view, R.id.button_fly_back, "field 'backFlyBtn'");
    // wifiLevel is the ImageView whose image level the activity sets from 0 to 3 on each Wi-Fi
    // signal change.
    view = finder.findRequiredView(source, R.id.wifi_level, "field 'wifiLevel'");
    target.wifiLevel = finder.castView(view, R.id.wifi_level, "field 'wifiLevel'");
    view = finder.findRequiredView(source, R.id.gesture_btn, "field 'gestureBtn'");
    target.gestureBtn = finder.castView(view, R.id.gesture_btn, "field 'gestureBtn'");
    view = finder.findRequiredView(source, R.id.button_follow_s, "field 'followsBtn'");
    target.followsBtn = finder.castView(view, R.id.button_follow_s, "field 'followsBtn'");
    view = finder.findRequiredView(source, R.id.hand_count_down_tv, "field 'handCountDownTv'");
    target.handCountDownTv = finder.castView(view, R.id.hand_count_down_tv, "field 'handCountDownTv'");
    // deleteLast is a plain Button, like sendBtn and deleteBtn. The activity shows and hides these
    // three, together with mTypeMap, each time the map opens or closes.
    view = finder.findRequiredView(source, R.id.button_delete_last, "field 'deleteLast'");
    target.deleteLast = finder.castView(view, R.id.button_delete_last, "field 'deleteLast'");
    // The left, right and top containers bound here are what full-screen mode hides and the back
    // button restores. middle_rl is bound under the name controlLayout.
    view = finder.findRequiredView(source, R.id.layout_left, "field 'leftLayout'");
    target.leftLayout = finder.castView(view, R.id.layout_left, "field 'leftLayout'");
    view = finder.findRequiredView(source, R.id.layout_right, "field 'rightLayout'");
    target.rightLayout = finder.castView(view, R.id.layout_right, "field 'rightLayout'");
    view = finder.findRequiredView(source, R.id.layout_top_gps, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.layout_top_gps, "field 'topLayout'");
    view = finder.findRequiredView(source, R.id.middle_rl, "field 'controlLayout'");
    target.controlLayout = finder.castView(view, R.id.middle_rl, "field 'controlLayout'");
    view = finder.findRequiredView(source, R.id.button_filter, "field 'buttonFilter'");
    target.buttonFilter = finder.castView(view, R.id.button_filter, "field 'buttonFilter'");
    // camera_up_down is a VSollbar. The activity forwards its progress to the camera holder.
    view = finder.findRequiredView(source, R.id.camera_up_down, "field 'cameraVTV'");
    target.cameraVTV = finder.castView(view, R.id.camera_up_down, "field 'cameraVTV'");
    view = finder.findRequiredView(source, R.id.button_holder, "field 'holderBtn'");
    target.holderBtn = finder.castView(view, R.id.button_holder, "field 'holderBtn'");
    view = finder.findRequiredView(source, R.id.button_zoom, "field 'zoomBtn'");
    target.zoomBtn = finder.castView(view, R.id.button_zoom, "field 'zoomBtn'");
    view = finder.findRequiredView(source, R.id.button_zoom_in, "field 'zoomInBtn'");
    target.zoomInBtn = finder.castView(view, R.id.button_zoom_in, "field 'zoomInBtn'");
    view = finder.findRequiredView(source, R.id.button_zoom_out, "field 'zoomOutBtn'");
    target.zoomOutBtn = finder.castView(view, R.id.button_zoom_out, "field 'zoomOutBtn'");
    // The last four bindings make up the filter picker: the toggle button, the horizontal list,
    // the close icon and the container that slides in and out. mFilterLayout is typed only as
    // ViewGroup, so any container class in the layout fits.
    view = finder.findRequiredView(source, R.id.filter_show, "field 'addFilterBtn'");
    target.addFilterBtn = finder.castView(view, R.id.filter_show, "field 'addFilterBtn'");
    view = finder.findRequiredView(source, R.id.filter_listView, "field 'filterListView'");
    target.filterListView = finder.castView(view, R.id.filter_listView, "field 'filterListView'");
    view = finder.findRequiredView(source, R.id.btn_camera_closefilter, "field 'btnCameraClosefilter'");
    target.btnCameraClosefilter = finder.castView(view, R.id.btn_camera_closefilter, "field 'btnCameraClosefilter'");
    view = finder.findRequiredView(source, R.id.layout_filter, "field 'mFilterLayout'");
    target.mFilterLayout = finder.castView(view, R.id.layout_filter, "field 'mFilterLayout'");
  }

  /**
   * Sets the same 58 fields to null, in the same order as bind, so the activity no longer holds
   * references to its views. After this, activity code that touches a view field without a null
   * check would fail. The activity's lifecycle methods test mapView for null before using it.
   */
  @Override
  public void unbind(T target) {
    // No view is detached or changed here. Only the activity's fields are cleared, so each view
    // stays in its parent layout.
    target.mapView = null;
    target.videoBtn = null;
    target.videoTimeButton = null;
    target.mediaBtn = null;
    target.photoBtn = null;
    target.voiceBtn = null;
    target.imageBgGps = null;
    target.leftRocker = null;
    target.rightRocker = null;
    target.buttonControl = null;
    target.followBtn = null;
    target.flyBtn = null;
    target.landBtn = null;
    target.sendBtn = null;
    target.deleteBtn = null;
    target.mTypeMap = null;
    target.unlockBtn = null;
    target.planePower = null;
    target.powerText = null;
    target.gpsHint = null;
    target.distanceText = null;
    target.heightText = null;
    target.dsText = null;
    target.vsText = null;
    target.lineText = null;
    target.gpsText = null;
    target.cycleBtn = null;
    target.fullBtn = null;
    target.flightLineBtn = null;
    target.dataText = null;
    target.gpsLl = null;
    target.powerLl = null;
    target.faceOrnamentRv = null;
    target.gyroCalibrationBtn = null;
    target.levelCalibrationBtn = null;
    target.musicBtn = null;
    target.buttonBackGps = null;
    target.buttonFlySetting = null;
    target.backFlyBtn = null;
    target.wifiLevel = null;
    target.gestureBtn = null;
    target.followsBtn = null;
    target.handCountDownTv = null;
    target.deleteLast = null;
    target.leftLayout = null;
    target.rightLayout = null;
    target.topLayout = null;
    target.controlLayout = null;
    target.buttonFilter = null;
    target.cameraVTV = null;
    target.holderBtn = null;
    target.zoomBtn = null;
    target.zoomInBtn = null;
    target.zoomOutBtn = null;
    target.addFilterBtn = null;
    target.filterListView = null;
    target.btnCameraClosefilter = null;
    target.mFilterLayout = null;
  }
}
