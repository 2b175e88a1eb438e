/*
 * Gives typed access to the track history screen: a nested title bar binding, containers, a
 * FrameLayout for a map, a seek bar and date and time labels. inflate builds the tree and
 * optionally attaches it, then bind resolves every child in declaration order. The title bar is
 * found by its include ID and wrapped in its own binding before the remaining lookups run. The
 * first absent view aborts with a NullPointerException naming it, so a returned binding holds all
 * references.
 */
package com.evlato.panther.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlato.panther.R;

public final class LayoutTrackHistoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IncludeTitleBarBinding includeTitleBar;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final FrameLayout mapViewContainer;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvNextDay;

  @NonNull
  public final TextView tvPrevDay;

  @NonNull
  public final TextView tvStartTime;

  /**
   * The constructor takes the nested binding, not a raw view, so callers building it directly must
   * bind the title bar first.
   */
  public LayoutTrackHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeTitleBarBinding includeTitleBar, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llTop, @NonNull FrameLayout mapViewContainer,
      @NonNull AppCompatSeekBar seekBar, @NonNull TextView tvDate, @NonNull TextView tvEndTime,
      @NonNull TextView tvNextDay, @NonNull TextView tvPrevDay, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.includeTitleBar = includeTitleBar;
    this.llBottom = llBottom;
    this.llTop = llTop;
    this.mapViewContainer = mapViewContainer;
    this.seekBar = seekBar;
    this.tvDate = tvDate;
    this.tvEndTime = tvEndTime;
    this.tvNextDay = tvNextDay;
    this.tvPrevDay = tvPrevDay;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrackHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrackHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching waits for the explicit addView.
    View root = inflater.inflate(R.layout.layout_track_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrackHistoryBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its name for the error message.
    String missingId;
    missingId: {
      // The include ID resolves to the included layout's root view, which is why it is fetched as
      // a plain View and then bound separately.
      View includeTitleBar = rootView.findViewById(R.id.include_title_bar);
      if (includeTitleBar == null) {
        missingId = "includeTitleBar";
        break missingId;
      }
      // The nested bind runs before the later lookups, so any exception it raises comes ahead of
      // the checks for llBottom onward.
      IncludeTitleBarBinding binding_includeTitleBar = IncludeTitleBarBinding.bind(includeTitleBar);

      LinearLayout llBottom = rootView.findViewById(R.id.ll_bottom);
      if (llBottom == null) {
        missingId = "llBottom";
        break missingId;
      }

      LinearLayout llTop = rootView.findViewById(R.id.ll_top);
      if (llTop == null) {
        missingId = "llTop";
        break missingId;
      }

      // Only the container is resolved here; nothing in this binding puts content into it.
      FrameLayout mapViewContainer = rootView.findViewById(R.id.map_view_container);
      if (mapViewContainer == null) {
        missingId = "mapViewContainer";
        break missingId;
      }

      // The generic assignment means a view with this ID that is not an AppCompatSeekBar fails
      // with ClassCastException.
      AppCompatSeekBar seekBar = rootView.findViewById(R.id.seek_bar);
      if (seekBar == null) {
        missingId = "seekBar";
        break missingId;
      }

      TextView tvDate = rootView.findViewById(R.id.tv_date);
      if (tvDate == null) {
        missingId = "tvDate";
        break missingId;
      }

      TextView tvEndTime = rootView.findViewById(R.id.tv_end_time);
      if (tvEndTime == null) {
        missingId = "tvEndTime";
        break missingId;
      }

      TextView tvNextDay = rootView.findViewById(R.id.tv_next_day);
      if (tvNextDay == null) {
        missingId = "tvNextDay";
        break missingId;
      }

      TextView tvPrevDay = rootView.findViewById(R.id.tv_prev_day);
      if (tvPrevDay == null) {
        missingId = "tvPrevDay";
        break missingId;
      }

      TextView tvStartTime = rootView.findViewById(R.id.tv_start_time);
      if (tvStartTime == null) {
        missingId = "tvStartTime";
        break missingId;
      }

      // All ten lookups have succeeded here; the field keeps the nested binding so title bar
      // children are reached through it.
      return new LayoutTrackHistoryBinding((ConstraintLayout) rootView, binding_includeTitleBar,
          llBottom, llTop, mapViewContainer, seekBar, tvDate, tvEndTime, tvNextDay, tvPrevDay,
          tvStartTime);
    }
    // Reached only via a break, e.g. a layout without tv_prev_day ends with "Missing required view
    // with ID: tvPrevDay".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
