/*
 * Connects ControlActivity's view fields and click handling to its inflated layout, and later
 * releases them. bind looks up each view by resource id in source, casts it to the type of the
 * matching field on target and stores it. For the clickable views it also installs a debounced
 * listener that forwards the click to target.onClick. unbind sets the same fields back to null.
 * bind must run after the layout holding these ids exists, and unbind is meant to follow a bind on
 * the same target.
 */
package melratro.vison.com.ceshi.drone.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melratro.vison.com.ceshi.R;

/**
 * The type parameter lets this binder serve ControlActivity or any subclass of it, since every
 * field and the onClick method are reached only through target.
 */
public class ControlActivity$$ViewBinder<T extends melratro.vison.com.ceshi.drone.activity.ControlActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is absent from source, findRequiredView throws and the rest
   * of bind is skipped, so the fields assigned so far stay set and the later ones stay untouched.
   * The quoted description string only feeds that error message, so renaming a field without
   * updating it changes the message, not the binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds a view that needs both a field and a listener, so the listener goes on the same
    // instance that was stored in the field.
    View view;
    view = finder.findRequiredView(source, R.id.change_control_mode, "field 'controlModeBtn' and method 'onClick'");
    // castView casts to the declared type of controlModeBtn; if the element at that id in the
    // layout has another type, it throws an error naming the field from the description.
    target.controlModeBtn = finder.castView(view, R.id.change_control_mode, "field 'controlModeBtn'");
    // DebouncingOnClickListener ignores a click that follows another debounced click before the UI
    // thread has run again, so a rapid double tap normally reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          // Every clickable view funnels into this one target.onClick and passes the clicked view,
          // so telling the buttons apart is left to that method; a new clickable id added here
          // does nothing unless onClick handles it.
          target.onClick(p0);
      }
    });
    // Fields bound without a listener use the shorter form: find, then cast and assign in one
    // expression.
    target.modeTv = finder.castView(finder.findRequiredView(source, R.id.change_control_mode_txt, "field 'modeTv'"), R.id.change_control_mode_txt, "field 'modeTv'");
    target.imageBg = finder.castView(finder.findRequiredView(source, R.id.imageBg, "field 'imageBg'"), R.id.imageBg, "field 'imageBg'");
    target.trackFlyTv = finder.castView(finder.findRequiredView(source, R.id.track_fly_tv, "field 'trackFlyTv'"), R.id.track_fly_tv, "field 'trackFlyTv'");
    target.trimLeft = finder.castView(finder.findRequiredView(source, R.id.trim_left, "field 'trimLeft'"), R.id.trim_left, "field 'trimLeft'");
    view = finder.findRequiredView(source, R.id.button_stop, "field 'buttonStop' and method 'onClick'");
    target.buttonStop = finder.castView(view, R.id.button_stop, "field 'buttonStop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    target.trimRight = finder.castView(finder.findRequiredView(source, R.id.trim_right, "field 'trimRight'"), R.id.trim_right, "field 'trimRight'");
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
    target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_photo, "field 'buttonPhoto' and method 'onClick'");
    target.buttonPhoto = finder.castView(view, R.id.button_photo, "field 'buttonPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_reco, "field 'buttonReco' and method 'onClick'");
    target.buttonReco = finder.castView(view, R.id.button_reco, "field 'buttonReco'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_album, "field 'buttonAlbum' and method 'onClick'");
    target.buttonAlbum = finder.castView(view, R.id.button_album, "field 'buttonAlbum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_speed, "field 'buttonSpeed' and method 'onClick'");
    target.buttonSpeed = finder.castView(view, R.id.button_speed, "field 'buttonSpeed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    // buttonAtmospheric, buttonG, buttonHide and buttonHidemore get no listener here, so any
    // reaction to them has to be wired somewhere else.
    target.buttonAtmospheric = finder.castView(finder.findRequiredView(source, R.id.button_atmospheric, "field 'buttonAtmospheric'"), R.id.button_atmospheric, "field 'buttonAtmospheric'");
    target.buttonG = finder.castView(finder.findRequiredView(source, R.id.button_g, "field 'buttonG'"), R.id.button_g, "field 'buttonG'");
    target.buttonHide = finder.castView(finder.findRequiredView(source, R.id.button_hide, "field 'buttonHide'"), R.id.button_hide, "field 'buttonHide'");
    target.buttonHidemore = finder.castView(finder.findRequiredView(source, R.id.button_hidemore, "field 'buttonHidemore'"), R.id.button_hidemore, "field 'buttonHidemore'");
    // The two rocker fields take whatever type ControlActivity declares for them; the cast
    // succeeds only if the elements at rocker_left and rocker_right are of that type.
    target.rockerLeft = finder.castView(finder.findRequiredView(source, R.id.rocker_left, "field 'rockerLeft'"), R.id.rocker_left, "field 'rockerLeft'");
    target.rockerRight = finder.castView(finder.findRequiredView(source, R.id.rocker_right, "field 'rockerRight'"), R.id.rocker_right, "field 'rockerRight'");
    // Here the field name does not follow the id: rollBtn is bound to button_switch_video, so
    // searching the layout for a roll id will not find it.
    view = finder.findRequiredView(source, R.id.button_switch_video, "field 'rollBtn' and method 'onClick'");
    target.rollBtn = finder.castView(view, R.id.button_switch_video, "field 'rollBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_guiji, "field 'buttonGuiji' and method 'onClick'");
    target.buttonGuiji = finder.castView(view, R.id.button_guiji, "field 'buttonGuiji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    // trimSide joins trimLeft and trimRight as plain fields; none of the three trim_ views gets a
    // listener in this method.
    target.trimSide = finder.castView(finder.findRequiredView(source, R.id.trim_side, "field 'trimSide'"), R.id.trim_side, "field 'trimSide'");
    view = finder.findRequiredView(source, R.id.button_3d, "field 'button3d' and method 'onClick'");
    target.button3d = finder.castView(view, R.id.button_3d, "field 'button3d'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_nohead, "field 'buttonNohead' and method 'onClick'");
    target.buttonNohead = finder.castView(view, R.id.button_nohead, "field 'buttonNohead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_g_right, "field 'buttonGRight' and method 'onClick'");
    target.buttonGRight = finder.castView(view, R.id.button_g_right, "field 'buttonGRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_toland, "field 'buttonToland' and method 'onClick'");
    target.buttonToland = finder.castView(view, R.id.button_toland, "field 'buttonToland'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_tofly, "field 'buttonTofly' and method 'onClick'");
    target.buttonTofly = finder.castView(view, R.id.button_tofly, "field 'buttonTofly'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    // From progressBar1 to logcatTv the views are assigned without listeners, including trackBtn
    // and trackGoBtn.
    target.progressBar1 = finder.castView(finder.findRequiredView(source, R.id.progressBar1, "field 'progressBar1'"), R.id.progressBar1, "field 'progressBar1'");
    target.handCountDownTv = finder.castView(finder.findRequiredView(source, R.id.hand_count_down_tv, "field 'handCountDownTv'"), R.id.hand_count_down_tv, "field 'handCountDownTv'");
    target.videoTimeChronometer = finder.castView(finder.findRequiredView(source, R.id.video_time_chronometer, "field 'videoTimeChronometer'"), R.id.video_time_chronometer, "field 'videoTimeChronometer'");
    target.trackBtn = finder.castView(finder.findRequiredView(source, R.id.track_btn, "field 'trackBtn'"), R.id.track_btn, "field 'trackBtn'");
    target.trackGoBtn = finder.castView(finder.findRequiredView(source, R.id.track_go_btn, "field 'trackGoBtn'"), R.id.track_go_btn, "field 'trackGoBtn'");
    target.logcatTv = finder.castView(finder.findRequiredView(source, R.id.logcat_tv, "field 'logcatTv'"), R.id.logcat_tv, "field 'logcatTv'");
    // detectorHandBtn, musicBtn and cameraSwitchBtn each forward to the shared onClick.
    view = finder.findRequiredView(source, R.id.detector_hand_btn, "field 'detectorHandBtn' and method 'onClick'");
    target.detectorHandBtn = finder.castView(view, R.id.detector_hand_btn, "field 'detectorHandBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.music_btn, "field 'musicBtn' and method 'onClick'");
    target.musicBtn = finder.castView(view, R.id.music_btn, "field 'musicBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.camera_switch_btn, "field 'cameraSwitchBtn' and method 'onClick'");
    target.cameraSwitchBtn = finder.castView(view, R.id.camera_switch_btn, "field 'cameraSwitchBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    // audioBtn and trimBtn come from button_audio and button_trim and, unlike most button_ ids in
    // this method, receive no listener.
    target.hintText = finder.castView(finder.findRequiredView(source, R.id.hint_text, "field 'hintText'"), R.id.hint_text, "field 'hintText'");
    target.audioBtn = finder.castView(finder.findRequiredView(source, R.id.button_audio, "field 'audioBtn'"), R.id.button_audio, "field 'audioBtn'");
    target.trimBtn = finder.castView(finder.findRequiredView(source, R.id.button_trim, "field 'trimBtn'"), R.id.button_trim, "field 'trimBtn'");
    // zoomBtn, zoomInBtn and zoomOutBtn map to btn_zoom, btn_zoom_in and btn_zoom_out, and all
    // three forward to onClick, which therefore gets three distinct views from this group.
    view = finder.findRequiredView(source, R.id.btn_zoom, "field 'zoomBtn' and method 'onClick'");
    target.zoomBtn = finder.castView(view, R.id.btn_zoom, "field 'zoomBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_zoom_in, "field 'zoomInBtn' and method 'onClick'");
    target.zoomInBtn = finder.castView(view, R.id.btn_zoom_in, "field 'zoomInBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_zoom_out, "field 'zoomOutBtn' and method 'onClick'");
    target.zoomOutBtn = finder.castView(view, R.id.btn_zoom_out, "field 'zoomOutBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    // tipsAnima is bound to tips_ges and tipsView to view_tips; of the three tips views, only
    // tipsKnow gets a click listener.
    target.tipsAnima = finder.castView(finder.findRequiredView(source, R.id.tips_ges, "field 'tipsAnima'"), R.id.tips_ges, "field 'tipsAnima'");
    view = finder.findRequiredView(source, R.id.tips_know, "field 'tipsKnow' and method 'onClick'");
    target.tipsKnow = finder.castView(view, R.id.tips_know, "field 'tipsKnow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    target.tipsView = finder.castView(finder.findRequiredView(source, R.id.view_tips, "field 'tipsView'"), R.id.view_tips, "field 'tipsView'");
    view = finder.findRequiredView(source, R.id.button_rev, "field 'revBtn' and method 'onClick'");
    target.revBtn = finder.castView(view, R.id.button_rev, "field 'revBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    // rockerLayout reads from rocker_mode and functionLayout from function_layout; both are plain
    // fields.
    target.rockerLayout = finder.castView(finder.findRequiredView(source, R.id.rocker_mode, "field 'rockerLayout'"), R.id.rocker_mode, "field 'rockerLayout'");
    target.functionLayout = finder.castView(finder.findRequiredView(source, R.id.function_layout, "field 'functionLayout'"), R.id.function_layout, "field 'functionLayout'");
    view = finder.findRequiredView(source, R.id.control_show_function, "field 'showFunctionBtn' and method 'onClick'");
    target.showFunctionBtn = finder.castView(view, R.id.control_show_function, "field 'showFunctionBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    // goBtn is bound to follow_go, another case where the field name differs from the id.
    view = finder.findRequiredView(source, R.id.follow_go, "field 'goBtn' and method 'onClick'");
    target.goBtn = finder.castView(view, R.id.follow_go, "field 'goBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    // holderUpDown is the last clickable view; like the others, it forwards to the shared onClick.
    view = finder.findRequiredView(source, R.id.holder_up_down, "field 'holderUpDown' and method 'onClick'");
    target.holderUpDown = finder.castView(view, R.id.holder_up_down, "field 'holderUpDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    // This is the last lookup; once it returns, every field that unbind clears has been assigned.
    // cameraVTV is read from camera_up_down and gets no listener.
    target.cameraVTV = finder.castView(finder.findRequiredView(source, R.id.camera_up_down, "field 'cameraVTV'"), R.id.camera_up_down, "field 'cameraVTV'");
  }

  /**
   * Clears the field references so the activity no longer reaches the views through them; the
   * listeners installed in bind stay on the views and still reference target. Called on a target
   * that was never bound, it just writes nulls.
   */
  @Override public void unbind(T target) {
    target.controlModeBtn = null;
    target.modeTv = null;
    target.imageBg = null;
    target.trackFlyTv = null;
    target.trimLeft = null;
    target.buttonStop = null;
    target.trimRight = null;
    target.buttonBack = null;
    target.buttonPhoto = null;
    target.buttonReco = null;
    target.buttonAlbum = null;
    target.buttonSpeed = null;
    target.buttonAtmospheric = null;
    target.buttonG = null;
    target.buttonHide = null;
    target.buttonHidemore = null;
    target.rockerLeft = null;
    target.rockerRight = null;
    target.rollBtn = null;
    target.buttonGuiji = null;
    target.trimSide = null;
    target.button3d = null;
    target.buttonNohead = null;
    target.buttonGRight = null;
    target.buttonToland = null;
    target.buttonTofly = null;
    target.progressBar1 = null;
    target.handCountDownTv = null;
    target.videoTimeChronometer = null;
    target.trackBtn = null;
    target.trackGoBtn = null;
    target.logcatTv = null;
    target.detectorHandBtn = null;
    target.musicBtn = null;
    target.cameraSwitchBtn = null;
    target.hintText = null;
    target.audioBtn = null;
    target.trimBtn = null;
    target.zoomBtn = null;
    target.zoomInBtn = null;
    target.zoomOutBtn = null;
    target.tipsAnima = null;
    target.tipsKnow = null;
    target.tipsView = null;
    target.revBtn = null;
    target.rockerLayout = null;
    target.functionLayout = null;
    target.showFunctionBtn = null;
    target.goBtn = null;
    target.holderUpDown = null;
    target.cameraVTV = null;
  }
}
