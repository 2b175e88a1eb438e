/*
 * Shows one circle member's recorded track for a single day on a map, starting with today and
 * letting the user step back and forward one day at a time. Opening the page reads the member and
 * circle from the intent, marks the member's last position if it has one, and queries today's
 * track. The day buttons move dayOffset, and changeDay turns it into a 00:00:00 to 23:59:59 range.
 * It checks that range against the member's creation time and the membership status before
 * querying again. Each query result is drawn as a route through trackMap, and queryCount lets only
 * the newest query's result reach the map.
 */
package com.evlato.panther.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.VipInterceptDialog;
import app.dialog.callback.ActionCallback;
import app.map.GroupMapManager;
import app.map.NumberUtils;
import app.map.TrackClientUtils;
import com.amap.api.track.query.entity.TrackPoint;

import cn.weli.base.activity.BaseActivity;
import cn.weli.common.JSONObjectBuilder;
import cn.weli.common.SystemUtil;
import cn.weli.common.statistics.StatisticsAgent;
import cn.weli.common.time.TimeUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.evlato.panther.R;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.bean.CircleMemberBean;
import com.evlato.panther.databinding.LayoutTrackHistoryBinding;
import com.evlato.panther.mine.VipPaymentActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 成员历史轨迹
 */

public class TrackHistoryActivity extends BaseActivity implements AMap.OnMarkerClickListener, View.OnClickListener {
    private LayoutTrackHistoryBinding binding;
    /**
     * Pattern for the date label, month and day only, handed to TimeUtils for both today and
     * earlier days.
     */
    private String dateFormat = "M月dd日";
    /**
     * Days relative to today for the shown track: 0 is today and -1 is yesterday; changeDay clamps
     * it back to 0 whenever it goes above.
     */
    private int dayOffset;
    private CircleInfoBean circleInfo;
    /**
     * True only while the marker drawn in initData is on the map and no track result has replaced
     * it; it lets the first empty result keep that marker without the no-track toast.
     */
    private boolean hasLocation;
    private GroupMapManager trackMap;
    private CircleMemberBean memberInfo;
    /**
     * Bumped by every queryTrack; a callback acts only if its captured value still equals this, so
     * the starting value itself does not matter.
     */
    private int queryCount = 1000;
    /**
     * Set once in initData from circleInfo; vip and trial both count, and a missing circleInfo
     * leaves it false.
     */
    private boolean isVipUser = false;
    /**
     * Returns true when the dialog was shown, telling changeDay to stop and undo its day change;
     * members get false and no dialog.
     */
    private boolean showVipPaywall() {
        // 非会员时弹出会员拦截弹窗并上报统计
        if (!isVipUser) {
            String params = buildStatisticsParams();
            StatisticsAgent.view(this, -201L, 1, "", params);
            // Confirming opens the payment page for this circle and reports the click with the
            // same params as the view event.
            new VipInterceptDialog(this, new ActionCallback() {
                @Override
                public void onConfirm(@Nullable Object data) {
                    super.onConfirm(data);
                    VipPaymentActivity.start(TrackHistoryActivity.this, circleInfo);
                    StatisticsAgent.click(TrackHistoryActivity.this, -201L, 1, "", params);
                }
            }).show();
            return true;
        }
        return false;
    }
    private String buildStatisticsParams() {
        // family_status is 1 when a circle was passed and 0 otherwise; vip_status is an empty
        // string without a circle.
        return JSONObjectBuilder.build().add("family_status", circleInfo == null ? 0 : 1)
                .add("vip_status", circleInfo == null ? "" : circleInfo.vip_status).create().toString();
    }

    private void initData() {
        // These extra keys pair with the ones written in launch.
        memberInfo = getIntent().getParcelableExtra("userinfo");
        circleInfo = getIntent().getParcelableExtra("circleInfoBean");
        if (circleInfo != null) {
            isVipUser = circleInfo.isVip() || circleInfo.isTrial();
        }
        // Without a member there is nothing to query, so the page closes before any button is set
        // up.
        if (memberInfo == null) {
            closeActivity();
            return;
        }
        // If today's midnight is not later than create_time, the member joined today, so the
        // previous-day button starts dimmed.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis() <= memberInfo.create_time) {
            binding.tvPrevDay.setAlpha(0.4f);
        } else {
            binding.tvPrevDay.setAlpha(1f);
        }
        binding.includeTitleBar.tvTitle.setText(memberInfo.nick_name + "的轨迹");
        binding.includeTitleBar.ivBack.setOnClickListener(this);
        binding.tvDate.setText(TimeUtils.getNowTimeString(dateFormat));
        binding.tvNextDay.setOnClickListener(this);
        binding.tvPrevDay.setOnClickListener(this);

        // The first query covers all of today whatever the membership status; only changing days
        // goes through the paywall.
        Calendar startCal = Calendar.getInstance();
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);

        //结束时间为当天23:59:59
        Calendar endCal = Calendar.getInstance();
        endCal.set(Calendar.HOUR_OF_DAY, 23);
        endCal.set(Calendar.MINUTE, 59);
        endCal.set(Calendar.SECOND, 59);
        // Zero or negative coordinates count as no known position, so no marker is drawn and
        // hasLocation stays false.
        if (memberInfo.lat > 0 && memberInfo.lon > 0) {
            hasLocation = true;
            showMemberMarker();
        }

        queryTrack(startCal.getTimeInMillis(), endCal.getTimeInMillis());
    }

    private void showMemberMarker() {
        // clearMap drops anything drawn earlier, so this marker is the only overlay, with the
        // camera centered on it at zoom 13.
        if (trackMap.getMap() != null) {
            LatLng center = new LatLng(memberInfo.lat, memberInfo.lon);
            trackMap.clearMap();
            //添加地图marker
            trackMap.addMarker(new MarkerOptions().
                    position(center)
                    .zIndex(2.f).anchor(.5f, .5f).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_center)));
            trackMap.moveCamera(center, 13);
        }
    }

    public static void launch(Context context, CircleInfoBean circleInfoBean, CircleMemberBean memberBean) {
        Intent intent = new Intent(context, TrackHistoryActivity.class);
        intent.putExtra("userinfo", memberBean);
        intent.putExtra("circleInfoBean", circleInfoBean);
        context.startActivity(intent);
    }

    private void queryTrack(long startMill, long endMill) {
        if (memberInfo == null) {
            return;
        }
        // Captures this query's number; any later queryTrack bumps queryCount, so this older
        // result is then ignored.
        final int query = ++queryCount;
        TrackClientUtils.queryTrackHistory(memberInfo.amap_sid, memberInfo.amap_tid, memberInfo.amap_trace_id, startMill, endMill, new TrackClientUtils.HistoryCallback() {
            @Override
            public void onHistory(List<TrackPoint> trackPoints) {
                // The result can arrive after the page is finished or another day was asked for,
                // so it is dropped then.
                if (!SystemUtil.isLiving(TrackHistoryActivity.this) || query != queryCount) {
                    return;
                }
                // Points flagged by bothNearZero are skipped; startTime comes from the first kept
                // point and endTime from the last, so kept points at times 100, 200 and 300 give a
                // route from 100 to 300.
                List<LatLng> points = new ArrayList<>();
                long startTime = 0;
                long endTime = 0;
                if (trackPoints != null) {
                    for (int i = 0; i < trackPoints.size(); i++) {
                        TrackPoint point = trackPoints.get(i);
                        if (!NumberUtils.bothNearZero(point.getLatitude(), point.getLongitude())) {
                            if (startTime == 0) {
                                startTime = point.getTime();
                            }
                            endTime = point.getTime();
                            points.add(new LatLng(point.getLatitude(), point.getLongitude()));
                        }
                    }
                }
                // Drawing a route ends the marker-only state.
                if (points.size() > 0) {
                    if (isLocated()) {
                        hasLocation = false;
                    }
                    if (getTrackMap() != null) {
                        getTrackMap().drawRoute(points, startTime, endTime);
                    }
                } else {
                    // The first empty result after a marker keeps that marker and shows no toast;
                    // later empty results clear the map and show the toast.
                    if(isLocated()) {
                        hasLocation = false;
                        return;
                    }
                    if (getTrackMap() != null) {
                        getTrackMap().clearMap();
                    }
                    showToast("当天未运行，无法查询到轨迹");
                }

            }
        });
    }

    private GroupMapManager getTrackMap() {
        return trackMap;
    }

    @Override
    public void onClick(View v) {
        // dayOffset moves before changeDay, which moves it back if the new day is refused.
        switch (v.getId()) {
            case R.id.iv_back:
                closeActivity();
                break;
            case R.id.tv_prev_day:
                dayOffset--;
                changeDay(false);
                break;
            case R.id.tv_next_day:
                dayOffset++;
                changeDay(true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // trackMap must exist before initData, which draws the marker and runs the first query
        // through it.
        binding = LayoutTrackHistoryBinding.inflate(getLayoutInflater());
        trackMap = new GroupMapManager();
        trackMap.initMap(this, binding.mapViewContainer, getLayoutInflater());
        trackMap.setMarkerClickListener(this);
        // The map gets each lifecycle call here and in onPause, onResume, onSaveInstanceState and
        // onDestroy, keeping it in step with the activity.
        trackMap.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        trackMap.release();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page id -2 pairs with the pageStart call in onResume.
        StatisticsAgent.pageEnd(this, -2, 1);
        trackMap.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsAgent.pageStart(this, -2, 1, "", buildStatisticsParams());
        trackMap.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (trackMap != null) {
            trackMap.onSaveInstanceState(outState);
        }
    }

    /**
     * Example: at dayOffset 0, pressing next makes it 1, which is clamped back to 0 with next
     * dimmed and no query; pressing previous makes it -1, giving yesterday from 00:00:00 to
     * 23:59:59.
     */
    private void changeDay(boolean nextDay) {
        //不能超过当天
        if (dayOffset > 0) {
            dayOffset = 0;
            binding.tvNextDay.setAlpha(0.4f);
            return;
        }
        Calendar startCal = Calendar.getInstance();
        // The day is shifted first and the time fields set after, so the range covers the whole
        // chosen day.
        startCal.add(Calendar.DAY_OF_MONTH, dayOffset);
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        //开始时间
        long startMill = startCal.getTimeInMillis();
        startCal.set(Calendar.HOUR_OF_DAY, 23);
        startCal.set(Calendar.MINUTE, 59);
        startCal.set(Calendar.SECOND, 59);
        long endMill = startCal.getTimeInMillis();
        // A day starting at or before the creation time is refused and the offset restored; only a
        // backward step shows the toast.
        if (startMill <= memberInfo.create_time) {
            binding.tvPrevDay.setAlpha(0.4f);
            if (nextDay) {
                dayOffset--;
            } else {
                dayOffset++;
            }
            if (!nextDay) {
                showToast("仅支持查询注册之后的轨迹");
            }
            return;
        } else {
            binding.tvPrevDay.setAlpha(1f);
        }
        // Next is dimmed only while today is shown.
        if (dayOffset == 0) {
            binding.tvNextDay.setAlpha(0.4f);
        } else {
            binding.tvNextDay.setAlpha(1f);
        }
        // A non-member who passes the checks above gets the dialog instead, and the offset is
        // restored so the shown day stays the same.
        if (showVipPaywall()) {
            if (nextDay) {
                dayOffset--;
            } else {
                dayOffset++;
            }
            return;
        }
        // The old route is removed before querying, so the previous day is not left on the map
        // while the new one loads.
        if (trackMap != null) {
            trackMap.clearMap();
        }
        queryTrack(startMill, endMill);
        // startCal now holds 23:59:59 of the chosen day, still on that date, so it formats to the
        // right label.
        if (dayOffset == 0) {
            binding.tvDate.setText(TimeUtils.getNowTimeString(dateFormat));
        } else {
            binding.tvDate.setText(TimeUtils.date2String(startCal.getTime(), dateFormat));
        }

    }
    private boolean isLocated() {
        return hasLocation;
    }
}
