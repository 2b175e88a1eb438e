/*
 * Shows a circle's members on a map with a scrollable member list beneath it. onViewCreated
 * registers for EventBus and device location, then loadMembers fetches the members. bindMemberList
 * shows them, or a lone self entry, after resetting markers and path state, and asks for each
 * member's location. The user's own position comes from lastLocation, set by onLocationChanged,
 * which re-requests every refreshIntervalMs while visible; others come through queryMemberLocation
 * and LocateCallback. Members are reported to addPathPoint, which moves or fits the camera once
 * every member is counted.
 */
package com.evlato.panther.location;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.dialog.InviteCodeDialog;
import app.event.CircleRefreshEvent;
import app.event.LocationRefreshEvent;
import app.event.UserInfoUpdatedEvent;
import app.fence.api.FenceApi;
import app.location.AddressCache;
import app.location.LocationHelper;
import app.circle.api.CircleApi;
import app.map.BatteryUtils;
import app.map.GroupMapManager;
import app.map.TrackClientUtils;
import app.session.AppState;
import app.session.UserSession;

import cn.weli.base.fragment.BaseFragment;
import cn.weli.common.CommonGestureUtils;
import cn.weli.common.DensityUtil;
import cn.weli.common.JSONObjectBuilder;
import cn.weli.common.LogUtils;
import cn.weli.common.PermissionUtil;
import cn.weli.common.image.NetImageView;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;
import cn.weli.common.statistics.StatisticsAgent;
import cn.weli.common.time.TimeUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.panther.R;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.bean.CircleMemberBean;
import com.evlato.panther.circle.CircleCreateActivity;
import com.evlato.panther.circle.CircleInviteActivity;
import com.evlato.panther.databinding.FragmentLocationBinding;
import com.evlato.panther.databinding.ItemLocationGroupMemberFooterBinding;
import com.evlato.panther.databinding.ItemLocationGroupMemberHeaderBinding;
import com.evlato.panther.mine.VipPaymentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class LocationFragment extends BaseFragment implements View.OnClickListener, AMap.OnMarkerClickListener, LocationHelper.LocationListener{

    public FragmentLocationBinding binding;
    public GroupMapManager mapManager;
    public CircleInfoBean circleInfo;
    /**
     * Marker with the pulse icon, drawn above the pin; replaced on each showPinAt and removed by
     * clearMarkers and onDestroyView.
     */
    public Marker pulseMarker;
    /**
     * Marker with the location icon at the point last shown by showPinAt; its position is compared
     * so the same point is not redrawn, and it carries animationSet.
     */
    public Marker pinMarker;
    public AnimationSet animationSet; //动画
    /**
     * Last successful device fix whose coordinates differed from the previous one; clearMarkers
     * nulls it, so the next fix always counts as changed.
     */
    public AMapLocation lastLocation;

    /**
     * Only changed while the map exists; when false, onLocationChanged ignores fixes and stops
     * scheduling the next request.
     */
    public boolean visible = true;
    public  LinearLayoutManager layoutManager;
    /**
     * Null means no list has been built for the current view; bindMemberList creates it and
     * onDestroyView drops it.
     */
    public MemberAdapter adapter;
    public ItemLocationGroupMemberHeaderBinding headerBinding;
    public ItemLocationGroupMemberFooterBinding footerBinding;
    /**
     * Coordinates of members with a usable location in the current bind pass; together with
     * missingCount it tells addPathPoint when every member has reported.
     */
    public List<LatLng> pathPoints;
    /**
     * Pixel values of 80 dp and 200 dp set in onViewCreated, passed to fitBounds as the first two
     * and last two padding arguments.
     */
    public int paddingSmall;
    public int paddingLarge;

    @Override
    public int layoutId() {
        return 0;
    }

    /**
     * The circle travels under the key "bean" and is read back in onViewCreated; a null circle
     * leads loadMembers to show only the self entry.
     */
    public static LocationFragment newInstance(CircleInfoBean circleInfoBean) {
        LocationFragment fragment = new LocationFragment();
        Bundle args = new Bundle();
        args.putParcelable("bean", circleInfoBean);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onClick(View v) {
        // Each id here has its click listener set to this fragment in createHeaderView or
        // createFooterView.
        switch (v.getId()) {
            case R.id.iv_refresh_bg:
                // Spins the header refresh icon once, then always reloads, unlike the stale check.
                spinHeader();
                refreshMembers();
                break;
            case R.id.iv_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.iv_add_group_member:
                // Inviting needs the circle id, so nothing happens without a circle.
                if (circleInfo != null) {
                    CircleInviteActivity.start(getActivity(), circleInfo.id);
                }
                break;
            case R.id.tv_create_group:
                CircleCreateActivity.start(mContext);
                break;
            case R.id.tv_join_group:
                new InviteCodeDialog(mContext).show();
                break;
        }
    }
    /**
     * Delay between chained location requests while visible: 60000 ms is one minute.
     */
    public int refreshIntervalMs = 60000;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The map is built here, before onViewCreated registers the location listener, so marker
        // calls from location callbacks find mapManager set; onCreate receives the state saved in
        // onSaveInstanceState.
        binding = FragmentLocationBinding.inflate(inflater, container, false);
        mapManager = new GroupMapManager();
        mapManager.initMap(getContext(), binding.mapViewContainer, inflater);
        mapManager.setMarkerClickListener(this);
        mapManager.onCreate(savedInstanceState);
        return binding.getRoot();
    }

    /**
     * Undoes what onViewCreated registered (location listener, EventBus) and frees the map markers,
     * helper and member list.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocationHelper.getInstance(getContext()).unRegisterListener(this);
        if (pinMarker != null) {
            pinMarker.remove();
            pinMarker = null;
        }
        if (pulseMarker != null) {
            pulseMarker.remove();
            pulseMarker = null;
        }
        if (mapManager != null) {
            mapManager.removeMarkerClickListener(this);
            mapManager.release();
        }
        EventBus.getDefault().unregister(this);
        // The list's adapter, header and footer belong to this view; a new view builds its own.
        adapter = null;
        headerBinding = null;
        footerBinding = null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CircleRefreshEvent event) {
        if (event == null) {
            return;
        }
        // circleInfo is replaced even when no reload is asked for, so later VIP checks and row
        // bindings use the new circle.
        circleInfo = event.circleInfo;
        if (event.forceRefresh || event.reloadMembers) {
            refreshMembers();
        }
    }

    @Override
    public void onPageInVisible() {
        super.onPageInVisible();
        // Without a map the flag keeps its last value.
        if (mapManager != null && mapManager.getMap() != null) {
            visible = false;
        }
        StatisticsAgent.pageEnd(this, -1, 1);
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        if (mapManager != null && mapManager.getMap() != null) {
            visible = true;
            // Posted to the view's message queue, so the request runs after the current work;
            // mContext is checked when it actually runs.
            binding.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    if (mContext != null) {
                        LocationHelper.getInstance(mContext).requestLocation();
                    }
                }
            });
        }
        // Page statistics carry the family and VIP status built by buildTrackParams.
        StatisticsAgent.pageStart(this, -1, 1, "", buildTrackParams());
    }

    /**
     * mapManager is used without a null check, so onCreateView must have run before this.
     */
    @Override
    public void onPause() {
        super.onPause();
        mapManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The location permission state is reported on every resume, so a change made in system
        // settings is picked up on return.
        FenceApi.setLbsPermission(PermissionUtil.checkLocationPermission(mContext));
        mapManager.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mapManager!=null) {
            mapManager.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered once per view and unregistered in onDestroyView; EventBus throws if the same
        // subscriber is registered twice without unregistering.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments circleInfo stays null, and loadMembers then shows only the self
            // entry.
            circleInfo = bundle.getParcelable("bean");
        }
        paddingSmall = DensityUtil.dip2px(getContext(), 80);
        paddingLarge = DensityUtil.dip2px(getContext(), 200);

        // Registered before refreshMembers, because submitMembers requests a location whose result
        // arrives in onLocationChanged.
        LocationHelper.getInstance(getContext()).registerListener(this);
        refreshMembers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationRefreshEvent event) {
        if (event == null) {
            return;
        }
        refreshIfStale();
    }

    /**
     * Besides the two fields, the whole map is cleared through mapManager, and nulling
     * lastLocation makes the next fix redraw the avatar and pin.
     */
    public final void clearMarkers() {
        if (pinMarker != null) {
            pinMarker.remove();
            pinMarker = null;
        }
        if (pulseMarker != null) {
            pulseMarker.remove();
            pulseMarker = null;
        }
        lastLocation = null;
        if (mapManager != null) {
            mapManager.clearMap();
        }
    }

    /**
     * 3 * 60 * 1000 = 180000 ms, three minutes.
     */
    private static final long CIRCLE_REFRESH_THRESHOLD = 3 * 60 * 1000L;

    /**
     * Reloads only when the stored last members time is at least three minutes old. For example,
     * last 100000 and now 290000 gives 190000, which reloads; now 250000 gives 150000, which
     * skips. Without a circle nothing happens here, unlike loadMembers.
     */
    public final void refreshIfStale() {
        if (circleInfo == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long lastMembersTime = AppState.getLastCircleMembersTime();
        if (now - lastMembersTime >= CIRCLE_REFRESH_THRESHOLD) {
            loadMembers();
        }
    }

    /**
     * A missing circle, a null or empty member list and an API error all end in
     * submitMembers(null), which shows the self-only list with the create and join buttons.
     */
    public void loadMembers() {
        if (circleInfo == null) {
            submitMembers(null);
            return;
        }
        // The callback runs whenever the request completes; bindMemberList then relies on the
        // view's binding being present.
        CircleApi.getCircleMembers(circleInfo.id, new ApiCallbackAdapter<List<CircleMemberBean>>() {
            @Override
            public void onNext(List<CircleMemberBean> circleMemberBeans) {
                super.onNext(circleMemberBeans);
                if (circleMemberBeans != null && circleMemberBeans.size() > 0) {
                    submitMembers(circleMemberBeans);
                    return;
                }
                submitMembers(null);
            }

            @Override
            public void onError(ApiException exception) {
                super.onError(exception);
                submitMembers(null);
            }
        });
    }

    /**
     * The binding is inflated once and reused; the click listener is set on every call.
     */
    public final View createHeaderView() {
        if (headerBinding == null) {
            headerBinding = ItemLocationGroupMemberHeaderBinding.inflate(getLayoutInflater());
        }
        headerBinding.ivRefreshBg.setOnClickListener(this);
        return headerBinding.getRoot();
    }

    public final View createFooterView() {
        if (footerBinding == null) {
            footerBinding = ItemLocationGroupMemberFooterBinding.inflate(getLayoutInflater());
        }
        footerBinding.tvCreateGroup.setOnClickListener(this);
        footerBinding.tvJoinGroup.setOnClickListener(this);
        footerBinding.ivAddGroupMember.setOnClickListener(this);
        return footerBinding.getRoot();
    }

    /**
     * Built only from session data; both location flags are set to 1 so isSharing passes and the
     * user's own location can count toward the camera fit.
     */
    public final CircleMemberBean buildSelfMember() {
        CircleMemberBean memberBean = new CircleMemberBean();
        memberBean.nick_name = UserSession.getNickName();
        memberBean.avatar = UserSession.getAvatar();
        memberBean.uid = UserSession.getUid();
        memberBean.amap_sid = UserSession.getAmapSid();
        memberBean.amap_tid = UserSession.getAmapTid();
        memberBean.amap_trace_id = UserSession.getAmapTraceId();
        memberBean.lbs_permission = 1;
        memberBean.lbs_share = 1;
        return memberBean;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null && marker.isClickable() && marker.getPosition() != null) {
            moveToPoint(false, marker.getPosition().latitude, marker.getPosition().longitude);
            return true;
        }
        return false;
    }

    /**
     * Always reloads, whatever the last load time.
     */
    public final void refreshMembers() {
        loadMembers();
    }

    public final void spinHeader() {
        if (headerBinding != null) {
            // One full turn from 0 to 360 degrees over 500 ms; does nothing before the header
            // exists.
            ObjectAnimator animator = ObjectAnimator.ofFloat(headerBinding.ivRefresh, "rotation", 0, 360);
            animator.setDuration(500);
            animator.start();
        }
    }

    /**
     * Expects the user to be the first data item, as in the self-only list; if the first member is
     * someone else, nothing changes. The whole list is redrawn only when the name or avatar
     * actually differ from the session.
     */
    public final void refreshSelfInfo() {
        if (adapter == null || adapter.getData() == null || adapter.getData().size() <= 0) {
            return;
        }
        CircleMemberBean self = adapter.getData().get(0);
        if (self == null || !UserSession.isCurrentUser(self.uid)) {
            return;
        }
        if (!TextUtils.equals(self.nick_name, UserSession.getNickName()) || !TextUtils.equals(self.avatar, UserSession.getAvatar())) {
            self.nick_name = UserSession.getNickName();
            self.avatar = UserSession.getAvatar();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Binding first, then requesting a location, so the fix lands in onLocationChanged with the
     * self row already in place; any exception is printed and dropped.
     */
    public final void submitMembers(List<CircleMemberBean> memberList) {
        try {
            bindMemberList(memberList);
            LocationHelper.getInstance(getContext()).requestLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoUpdatedEvent event) {
        if (event == null) {
            return;
        }
        refreshSelfInfo();
    }

    public final boolean isSelf(CircleMemberBean memberBean) {
        // A null member is never self.
        return memberBean != null && memberBean.uid == UserSession.getUid();
    }

    public final boolean isSharing(CircleMemberBean memberBean) {
        // Both flags must equal 1; any other value, such as 0, counts as not sharing.
        return memberBean.lbs_share == 1
                && memberBean.lbs_permission == 1;
    }

    /**
     * Any stored circle counts, not only the one shown here.
     */
    public final boolean hasFamilyGroup() {
        List<CircleInfoBean> list = AppState.getMineCircleList();
        return list != null && list.size() > 0;
    }

    /**
     * Returns an empty string without a circle; used for statistics.
     */
    public final String getVipStatus() {
        if (circleInfo != null) {
            return circleInfo.vip_status;
        }
        return "";
    }

    /**
     * For example, with one stored circle and a VIP circle it gives family_status 1 and vip_status
     * "VIP".
     */
    public final String buildTrackParams() {
        return JSONObjectBuilder.build().add("family_status", hasFamilyGroup() ? 1 : 0)
                .add("vip_status", getVipStatus())
                .create().toString();
    }

    /**
     * A trial counts as VIP; a null status or no circle gives false.
     */
    public final boolean isVip() {
        if (circleInfo != null && ("VIP".equals(circleInfo.vip_status)
                || "TRIAL".equals(circleInfo.vip_status))) {
            return true;
        }
        return false;
    }

    /**
     * Members reported without a usable location in the current pass; reset to 0 by
     * bindMemberList.
     */
    public int missingCount = 0;

    /**
     * Counts one reported member per call. A point is kept only when both lat and lon are above 0;
     * otherwise, or when not sharing, the member counts as missing. The camera acts once points
     * plus missing equal the list size. For example, with three members where two have locations
     * and one is not sharing, the third report gives 2 + 1 = 3, and fitBounds covers the two
     * points. A single-member list zooms to level 16 on its point, or stays put if it has none.
     */
    public final void addPathPoint(CircleMemberBean memberBean) {
        if (mapManager == null || mapManager.getMap() == null) {
            return;
        }
        if (pathPoints == null) {
            pathPoints = new ArrayList<>();
        }
        if (isSharing(memberBean)) {
            if (memberBean.lat > 0 && memberBean.lon > 0) {
                pathPoints.add(new LatLng(memberBean.lat, memberBean.lon));
            } else {
                missingCount++;
            }
        } else {
            missingCount++;
        }
        if (pathPoints.size() + missingCount == adapter.getData().size()) {
            if (adapter.getData().size() == 1) {
                if (!pathPoints.isEmpty()) {
                    mapManager.moveCamera(pathPoints.get(0), 16);
                }
            } else {
                mapManager.fitBounds(pathPoints, paddingSmall, paddingSmall, paddingLarge, paddingLarge);
            }
        }
    }

    /**
     * For self, a known device fix is used directly. Without one, the track service is asked only
     * when both ids are positive; otherwise the entry is reported straight away with whatever
     * coordinates it holds. Every other member is always queried.
     */
    public final void updateMemberLocation(CircleMemberBean item, int position) {
        if (isSelf(item)) {
            // The user's own battery is read from the device, not from the server data.
            item.battery = BatteryUtils.getBatteryPercent(mContext) + "";
            if (lastLocation != null && mapManager != null) {
                mapManager.addAvatarMarker(true, new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), null, item.avatar);
            }
            if (lastLocation != null) {
                if (lastLocation.getTime() > 0) {
                    item.loc_time = lastLocation.getTime();
                }
                item.lat = lastLocation.getLatitude();
                item.lon = lastLocation.getLongitude();
                if (!TextUtils.isEmpty(AddressCache.getCurrentAddress())) {
                    item.address = AddressCache.getCurrentAddress();
                }
                // Row index is position + 1 because of the header.
                adapter.notifyItemChanged(position + 1);
                addPathPoint(item);
            } else {
                // Both track ids must be positive for a query; zero or negative ids skip it.
                if (item.amap_sid > 0 && item.amap_tid > 0)
                    queryMemberLocation(item, position);
                else
                    addPathPoint(item);
            }
        } else {
            queryMemberLocation(item, position);
        }
    }

    /**
     * The adapter, header, footer and listeners are created on the first call for each view. Later
     * calls only replace the data and reset marker and path state.
     */
    public final void bindMemberList(List<CircleMemberBean> memberList) {
        if (adapter == null) {
            layoutManager = new LinearLayoutManager(getContext());
            binding.rvGroupMember.setLayoutManager(layoutManager);
            adapter = new MemberAdapter();
            binding.rvGroupMember.setAdapter(adapter);
            adapter.addHeaderView(createHeaderView());
            adapter.addFooterView(createFooterView());
            adapter.addChildClickViewIds(R.id.rl_history);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Rapid repeated taps are ignored.
                    if (CommonGestureUtils.isFastDoubleClick()) {
                        return;
                    }
                    CircleMemberBean item = LocationFragment.this.adapter.getItem(position);
                    if(item==null){
                        return;
                    }
                    // A tap also reloads the members if the last load is at least three minutes
                    // old.
                    refreshIfStale();
                    // Only sharing members move the map; the user's own entry also gets the pin.
                    if (isSharing(item)) {
                        binding.rvGroupMember.scrollToPosition(0);
                        // After 200 ms the scroll panel is reset; binding may be gone by then, and
                        // any exception is ignored.
                        binding.rvGroupMember.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(binding!=null)
                                    binding.scrollLayout.reset();
                                } catch (Exception e) {

                                }
                            }
                        }, 200);
                        // moveToPoint does nothing unless both coordinates are positive.
                        moveToPoint(isSelf(item), item.lat, item.lon);
                    }
                }
            });
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    if (CommonGestureUtils.isFastDoubleClick()) {
                        return;
                    }
                    refreshIfStale();
                    if (view.getId() == R.id.rl_history) {
                        StatisticsAgent.click(mContext, -102L, 1, "", buildTrackParams());
                        // Non-VIP circles go to the payment screen instead of the history.
                        if (isVip()) {
                            TrackHistoryActivity.launch(mContext, circleInfo, LocationFragment.this.adapter.getItem(position));
                        } else {
                            VipPaymentActivity.start(mContext, circleInfo);
                        }
                    }
                }
            });
        }
        // Markers, points and the missing count are reset before new data, so addPathPoint counts
        // only this pass.
        clearMarkers();
        if (pathPoints != null) {
            pathPoints.clear();
        } else {
            pathPoints = new ArrayList<>();
        }
        missingCount = 0;
        // No members: a lone self entry, with join and create shown and add-member hidden. With
        // members, join and create become INVISIBLE, which keeps their space in the footer.
        if (memberList == null) {
            List<CircleMemberBean> list = new ArrayList<>();
            list.add(buildSelfMember());
            if (footerBinding != null) {
                footerBinding.ivAddGroupMember.setVisibility(View.GONE);
                footerBinding.tvJoinGroup.setVisibility(View.VISIBLE);
                footerBinding.tvCreateGroup.setVisibility(View.VISIBLE);
            }
            adapter.setNewData(list);
        } else {
            if (footerBinding != null) {
                footerBinding.ivAddGroupMember.setVisibility(View.VISIBLE);
                footerBinding.tvJoinGroup.setVisibility(View.INVISIBLE);
                footerBinding.tvCreateGroup.setVisibility(View.INVISIBLE);
            }
            adapter.setNewData(memberList);
        }
        // Each member is looked up with its data index; results come back asynchronously to
        // addPathPoint.
        for (int i = 0; i < adapter.getData().size(); i++) {
            updateMemberLocation(adapter.getItem(i), i);
        }
        // 根据列表子项高度设置滚动布局的最小/最大偏移
        binding.rvGroupMember.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (adapter != null && layoutManager != null && binding != null) {
                    // Runs only once the adapter has at least as many items as laid-out children;
                    // otherwise the listener stays and retries on the next layout.
                    if (adapter.getItemCount() >= layoutManager.getChildCount()) {
                        int minOffset = 0, maxOffset = 0;
                        // The item count includes header and footer, so 3 means one member. All
                        // rows fit, and min and max are the same offset: root height minus the
                        // total row height.
                        if (adapter.getItemCount() == 3) {
                            int totalHeight = 0;
                            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                                View childView = layoutManager.getChildAt(i);
                                totalHeight += childView.getHeight();
                            }
                            minOffset = (binding.getRoot().getHeight() - totalHeight);
                            maxOffset = minOffset;
                        } else if (adapter.getItemCount() > 3) {
                            int restHeight = 0;
                            int collapsedHeight = 0;
                            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                                View childView = layoutManager.getChildAt(i);
                                if (i <= 1) {
                                    collapsedHeight += childView.getHeight();
                                } else {
                                    restHeight += childView.getHeight();
                                }
                            }
                            minOffset = (binding.getRoot().getHeight() - (restHeight + collapsedHeight));
                            maxOffset = (binding.getRoot().getHeight() - collapsedHeight);
                        }
                        // A negative min offset, from rows taller than the root, is raised to 0;
                        // the max offset is used as computed.
                        binding.scrollLayout.setMinOffset(minOffset >= 0 ? minOffset : 0);
                        binding.scrollLayout.setMaxOffset(maxOffset);
                        binding.scrollLayout.refreshLayout();
                        LogUtils.d("rvGroupMember", minOffset + ";" + maxOffset);
                        // Removed after the first layout where the offsets could be computed, so
                        // later layouts do not reset the panel.
                        binding.rvGroupMember.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * A point with a coordinate of 0 or below counts as no location and is ignored; the camera
     * moves at zoom 16.
     */
    public final void moveToPoint(boolean showPin, double lat, double lon) {
        if (lat > 0 && lon > 0 && mapManager.getMap() != null) {
            LatLng latLng = new LatLng(lat, lon);
            if (showPin) {
                showPinAt(latLng);
            }
            mapManager.moveCamera(latLng, 16f);
        }
    }

    /**
     * Does nothing when the pin is already at this point or the map is missing. Otherwise it
     * replaces both markers.
     */
    public final void showPinAt(LatLng latLng) {
        if (pinMarker != null) {
            LatLng lastLatLng = pinMarker.getPosition();
            if (lastLatLng != null && lastLatLng.equals(latLng)) {
                return;
            }
        }
        if(mapManager.getMap()==null){
            return;
        }
        // Built once and reused: alpha fades from 0.5 to 0 while scale grows from 1 to 3.5, each
        // over 2000 ms, with a repeat count of -1 so it does not stop.
        if (animationSet == null) {
            animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.5F, 0.0F);
            alphaAnimation.setDuration(2000L);
            alphaAnimation.setRepeatCount(-1);
            alphaAnimation.setRepeatMode(2);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 3.5F, 1.0F, 3.5F);
            scaleAnimation.setDuration(2000L);
            scaleAnimation.setRepeatCount(-1);
            scaleAnimation.setRepeatMode(2);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);
            animationSet.setInterpolator(new LinearInterpolator());
        }
        if (pulseMarker != null) {
            pulseMarker.remove();
        }
        // The pulse sits above the pin (zIndex 2 over 1), both centred on the point, and is not
        // draggable.
        pulseMarker = mapManager.addMarker(new MarkerOptions().position(latLng).zIndex(2.0F).anchor(0.5F, 0.5F).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.pulse_point)));
        if (pinMarker != null) {
            pinMarker.remove();
        }
        pinMarker = mapManager.addMarker(new MarkerOptions().position(latLng).zIndex(1.0F).anchor(0.5F, 0.5F)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_location)));
        if (animationSet != null) {
            // The animation is attached to the pin marker and started right away.
            pinMarker.setAnimation(animationSet);
            pinMarker.startAnimation();
        }
    }

    public final void queryMemberLocation(CircleMemberBean member, int position) {
        // The result returns through LocateCallback with the member's data position.
        TrackClientUtils.queryLastPosition(member.amap_sid, member.amap_tid, new LocateCallback(this, member, position));
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null fix is only logged and schedules no further request.
        if (aMapLocation != null) {
            try {
                // While hidden, a fix is dropped and no next request is scheduled, so polling
                // stops until onPageVisible requests again.
                if (!visible) {
                    return;
                }
                // Error code 0 is success; a failed fix skips the map update but still schedules
                // the next request below.
                if (aMapLocation.getErrorCode() == 0) {
                    Log.e("amap", "onLocationChange 定位成功， lat: "
                            + aMapLocation.getLatitude() + " lon: " + aMapLocation.getLongitude() + ";" + aMapLocation.getAddress());
                    LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    // Only a changed position redraws; the first fix, or the first after
                    // clearMarkers, compares against null and always counts as changed.
                    if (!latLng.equals((lastLocation != null ? new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()) : null))) {
                        Log.e("amap", "更新");
                        lastLocation = aMapLocation;
                        if (mapManager != null)
                            mapManager.addAvatarMarker(true, latLng, null, UserSession.getAvatar());
                        // With a single member the camera follows and shows the pin; with more,
                        // only the pin moves so the fitted view stays.
                        if (adapter != null && adapter.getData().size() == 1) {
                            moveToPoint(true, latLng.latitude, latLng.longitude);
                        } else {
                            showPinAt(latLng);
                        }
                        // Row 1 is the first data item after the header, the self row in the
                        // self-only list; convert copies lastLocation into it.
                        if (adapter != null)
                            adapter.notifyItemChanged(1);
                    }
                }
                // Every non-null fix received while visible chains the next request after
                // refreshIntervalMs, checking visibility again when it runs.
                binding.getRoot().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!visible) {
                            return;
                        }
                        if (mContext != null) {
                            LocationHelper.getInstance(mContext).requestLocation();
                        }
                    }
                }, refreshIntervalMs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            Log.e("amap", "定位失败" );
        }
    }

    /**
     * One row per member; binding reads the fragment's circle, VIP state and lastLocation at bind
     * time.
     */
    public class MemberAdapter extends BaseQuickAdapter<CircleMemberBean, BaseViewHolder> {
        public MemberAdapter() {
            super(R.layout.item_location_group_member);
        }

        /**
         * 20 or below uses the low-battery colours and drawables: 15 shows red, 21 shows normal.
         * The text shows the value with a percent sign.
         */
        public void bindProgress(BaseViewHolder helper, int progress) {
            try {
                ProgressBar progressBar = helper.getView(R.id.progressBar);
                LinearLayout llProgress = helper.getView(R.id.ll_content);
                if (progress <= 20) {
                    helper.setTextColorRes(R.id.progress, R.color.secondary_red);
                } else {
                    helper.setTextColorRes(R.id.progress, R.color.black1);
                }
                helper.setText(R.id.progress, progress + "%");
                progressBar.setProgress(progress);

                if (progress <= 20) {
                    llProgress.setBackgroundResource(R.mipmap.bg_round_btry);
                    progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.pr_btry02));
                } else {
                    llProgress.setBackgroundResource(R.mipmap.bg_round_home);
                    progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.pr_btry01));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void convert(BaseViewHolder helper, CircleMemberBean item) {
            helper.setText(R.id.member_name, item.nick_name);
            NetImageView netImageView = helper.getView(R.id.member_avatar);
            netImageView.loadRoundImage(item.avatar, 20, cn.weli.base.R.drawable.ic_avatar_default);
            boolean isVip = isVip();
            boolean isSelf = isSelf(item);
            // The history label depends on VIP state; without a circle the button is hidden.
            helper.setText(R.id.rl_history, isVip ? "查看轨迹" : "去购买");
            if (circleInfo == null) {
                helper.setGone(R.id.rl_history, true);
            } else {
                helper.setVisible(R.id.rl_history, true);
            }
            if (isSelf) {
                if (lastLocation != null) {
                    if (lastLocation.getTime() > 0) {
                        item.loc_time = lastLocation.getTime();
                    }
                    item.lat = lastLocation.getLatitude();
                    item.lon = lastLocation.getLongitude();
                    if (!TextUtils.isEmpty(lastLocation.getAddress())) {
                        item.address = lastLocation.getAddress();
                    }
                }
                item.battery = BatteryUtils.getBatteryPercent(mContext) + "";
            }
            bindAddress(isSelf, isVip, helper, item);
            // A missing battery value is shown as 50.
            bindBattery(helper, !TextUtils.isEmpty(item.battery) ? item.battery : "50");
            long loc_time = item.loc_time;
            // A time of 0 or below hides the update label.
            bindUpdateTime(helper, loc_time > 0 ? loc_time : 0);
        }

        public void bindUpdateTime(BaseViewHolder helper, long loc_time) {
            if (loc_time <= 0) {
                helper.setGone(R.id.tv_loc_time, true);
            } else {
                helper.setVisible(R.id.tv_loc_time, true);
                helper.setText(R.id.tv_loc_time, TimeUtils.getTimeByNow(loc_time) + "更新");
            }
        }


        public void bindBattery(BaseViewHolder helper, String battery) {
            try {
                // A non-numeric battery string throws here; the exception is printed and the
                // battery views keep what the reused row last showed.
                int progress = Integer.valueOf(battery);
                bindProgress(helper, progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The user's own row always shows its address, or a placeholder while none is known, in
         * black. For others, a non-VIP circle shows a purchase prompt in red. In a VIP circle,
         * sharing off is checked before permission off, so both off shows the sharing message.
         * Text stays black only when both flags are non-zero.
         */
        public void bindAddress(boolean isSelf, boolean isVip, BaseViewHolder helper, CircleMemberBean item) {
            int textColor = R.color.black1;
            String address = !TextUtils.isEmpty(item.address) ? item.address : "正在获取定位信息";
            if (!isSelf) {
                if (isVip) {
                    if (item.lbs_share == 0) {
                        address = "关闭了定位分享";
                    } else if (item.lbs_permission == 0) {
                        address = "未开启定位权限";
                    }
                } else {
                    address = "购买服务会展示位置";
                }
                if (isVip && item.lbs_share != 0 && item.lbs_permission != 0) {
                    textColor = R.color.black1;
                } else {
                    textColor = R.color.secondary_red;
                }
            }
            helper.setText(R.id.member_action, address);
            helper.setTextColorRes(R.id.member_action, textColor);
        }
    }

    /**
     * Gives LocateCallback the context it passes to reverseGeocode.
     */
    public Context contextForLocateCallback() {
        return mContext;
    }
}
