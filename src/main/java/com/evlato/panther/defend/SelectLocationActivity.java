/*
 * Lets the user pick a fence location on an AMap map and returns it to the caller as a FenceBean
 * under the "data" extra. A device location fix, a keyword search, a marker drag or a tap on a
 * list row each recentres a single marker and radius circle. Each of these also starts a POI
 * search whose paged results fill the list. The shared fields searchPage, searchKeyword, center,
 * selectedPoi and radius carry state between these paths. searchPage is reset to 1 before each new
 * query and advanced after every delivered page, so page 1 replaces the list and later pages
 * append.
 */
package com.evlato.panther.defend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.session.AppState;

import app.map.GroupMapManager;
import app.map.TrackClientUtils;

import cn.weli.base.activity.BaseActivity;
import cn.weli.common.UtilsManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.panther.R;
import com.evlato.panther.bean.FenceBean;
import com.evlato.panther.bean.InitInfoBean;
import com.evlato.panther.bean.PoiItemBean;
import com.evlato.panther.databinding.ActivitySelectLocationBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * description：选择位置
 */
public class SelectLocationActivity extends BaseActivity implements View.OnClickListener, AMap.OnMyLocationChangeListener, PoiSearch.OnPoiSearchListener {

    private ActivitySelectLocationBinding binding;

    /**
     * Starts at (0,0), which formatDistance treats as "no fix yet" and shows blank distances for;
     * replaced on every location fix, and used as the search centre for load-more when there is no
     * keyword.
     */
    private LatLng center = new LatLng(0, 0);
    /**
     * Set either by the first row of the first result page (only when no saved fence exists) or by
     * tapping a row; the 完成 handler reads it to build the result.
     */
    private PoiItemBean selectedPoi; // 选中的位置

    /**
     * 1-based page number of the next search to request; appendPoiItems increments it after each
     * delivered page, and every new query resets it to 1.
     */
    private int searchPage = 1;

    /**
     * Non-null only when launched with a "fence" extra, which puts the screen in edit mode.
     */
    private FenceBean fence; // 围栏
    private String searchKeyword;
    /**
     * Default 80 m; overridden by a positive radius from the init info, then by the edited fence's
     * radius. The seek bar maps progress p to 30 + p.
     */
    private int radius = 80; // 单位:米

    /**
     * Holds the most recently drawn circle so the seek bar can resize it live without redrawing
     * the map.
     */
    private Circle radiusCircle; // 地图上绘制的圈
    private BaseQuickAdapter<PoiItemBean, BaseViewHolder> adapter;
    private GroupMapManager mapHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySelectLocationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The map helper is created and given the lifecycle call before setupViews, because
        // setupViews may immediately draw on the map or enable location.
        mapHelper = new GroupMapManager();
        mapHelper.initMap(this, binding.mapContainer, getLayoutInflater());
        mapHelper.onCreate(savedInstanceState);
        // Must run before setupViews, which reads fence and radius to decide the initial map state
        // and seek bar position.
        loadFenceFromIntent();
        setupViews();
    }


    private void loadFenceFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            fence = intent.getParcelableExtra("fence");
        }
        InitInfoBean infoBean = AppState.getInitInfo();
        if (infoBean != null) {
            // A zero or negative init radius is ignored, so the 80 m default stays.
            if (infoBean.radius > 0) {
                radius = infoBean.radius;
            }
        }
    }

    /**
     * True only for a fence that already has a positive id; onPoiSearched then skips
     * auto-selecting the first result, so the stored address is not silently replaced.
     */
    private boolean hasSavedFence() {
        return fence != null && fence.id > 0;
    }

    private void setupViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.nearPoiRecyclerView.setLayoutManager(layoutManager);
        adapter = new PoiListAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                selectItem(position);
            }
        });
        // Keeps load-more from firing when the first page does not fill the list.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Repeats the current query at the next page: a keyword search passes no centre,
                // while a nearby search uses center.
                if (!TextUtils.isEmpty(searchKeyword)) {
                    TrackClientUtils.searchPoi(mActivity, searchKeyword, null, searchPage, SelectLocationActivity.this);
                } else {
                    TrackClientUtils.searchPoi(mActivity, "", new LatLng(center.latitude, center.longitude), searchPage, SelectLocationActivity.this);
                }
            }
        });
        binding.nearPoiRecyclerView.setAdapter(adapter);

        binding.includeTitleBar.getRoot().setBackgroundColor(Color.WHITE);
        binding.includeTitleBar.tvTitle.setText("选择地址");
        binding.includeTitleBar.tvAction.setText("完成");
        binding.includeTitleBar.tvAction.setTextColor(getResources().getColor(R.color.color_3a8ce7));
        binding.includeTitleBar.tvAction.setVisibility(View.VISIBLE);
        // regist onClick event
        binding.myLocationIcon.setOnClickListener(this);
        binding.includeTitleBar.ivBack.setOnClickListener(this);
        binding.includeTitleBar.tvAction.setOnClickListener(this);

        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                //点击了搜索按钮
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty input is ignored; otherwise the page resets to 1 so the results
                    // replace the list. Returning false leaves the default editor handling in
                    // place.
                    if (!TextUtils.isEmpty(textView.getText())) {
                        UtilsManager.hideKeyboard(binding.searchEdit);
                        searchPage = 1;
                        searchKeyword = textView.getText().toString();
                        TrackClientUtils.searchPoi(mActivity, searchKeyword, null, searchPage, SelectLocationActivity.this);
                    }
                }
                return false;
            }
        });

        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // The hint hides as soon as any edit starts and reappears in afterTextChanged only
                // when the field becomes empty.
                binding.hintText.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field also clears the keyword, so later load-more calls fall back
                // to a nearby search around center.
                if (editable.length() <= 0) {
                    searchKeyword = "";
                    binding.hintText.setVisibility(View.VISIBLE);
                }
            }
        });

        // 编辑围栏时，初始化显示
        if (fence != null) {
            // Edit mode with positive coordinates and a stored name shows the fence at zoom 13 and
            // searches its address name near that point; any other case locates the device
            // instead.
            if (fence.lat > 0 && fence.lon > 0 && !TextUtils.isEmpty(fence.address_name)) {
                radius = fence.radius;
                showLocation(new LatLng(fence.lat, fence.lon), 13);
                TrackClientUtils.searchPoi(mActivity, fence.address_name, new LatLng(fence.lat, fence.lon), searchPage, this);
            } else {
                enableMyLocation();
            }
        } else {
            enableMyLocation();
        }
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 50 gives radius 80 m; the existing circle is resized in place.
                radius = 30 + progress;
                binding.radiusText.setText(radius + "m");
                if (radiusCircle != null) {
                    radiusCircle.setRadius(radius);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Syncs the bar with the current radius (80 m gives progress 50). The label is also set
        // directly, because setProgress does not notify the listener when the value is unchanged.
        binding.seekBar.setProgress(radius - 30);
        binding.radiusText.setText(radius + "m");
    }

    /**
     * Uses the current radius field, and the same colour for stroke and fill; the circle is kept
     * so the seek bar can change it later.
     */
    private void drawRadiusCircle(LatLng center) {
        int color = getResources().getColor(R.color.color_26_3a8ce7);
        CircleOptions circleOptions = new CircleOptions().center(center).radius(radius).strokeWidth(1).strokeColor(color)
                // 中间的圆的透明度
                .fillColor(color);
        radiusCircle = mapHelper.addCircle(circleOptions);
    }


    /**
     * 开启定位
     */
    private void enableMyLocation() {
        // Does nothing until the map exists. Otherwise it clears all overlays, zooms to 13, sets
        // the custom location icon and type 0, and registers this activity so fixes arrive in
        // onMyLocationChange.
        if (mapHelper.getMap() != null) {
            mapHelper.clearMap();
            mapHelper.getMap().moveCamera(CameraUpdateFactory.zoomTo(13));
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.p_location_he));
            mapHelper.getMap().setMyLocationStyle(myLocationStyle.myLocationType(0));
            mapHelper.getMap().setMyLocationEnabled(true);
            mapHelper.getMap().setOnMyLocationChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Edit mode returns the same fence object with updated fields. Add mode returns a new
            // bean only when a POI is selected; otherwise RESULT_OK is sent with no "data" extra.
            case R.id.tv_action: // 完成
                Intent intent = new Intent();
                if (fence != null) { // 编辑时
                    // 选中了新的位置 只有选择新的位置， 才会重新选中poi
                    if (selectedPoi != null && selectedPoi.poiItem != null) {
                        fence.address_name = selectedPoi.poiItem.getTitle();
                        fence.lat = selectedPoi.poiItem.getLatLonPoint().getLatitude();
                        fence.lon = selectedPoi.poiItem.getLatLonPoint().getLongitude();
                    }
                    // 修改了范围
                    if (radius != fence.radius) {
                        fence.radius = radius;
                    }
                    intent.putExtra("data", fence);
                } else { // 新增时
                    if (selectedPoi != null && selectedPoi.poiItem != null) {
                        FenceBean fenceBean = new FenceBean();
                        fenceBean.address_name = selectedPoi.poiItem.getTitle();
                        fenceBean.lat = selectedPoi.poiItem.getLatLonPoint().getLatitude();
                        fenceBean.lon = selectedPoi.poiItem.getLatLonPoint().getLongitude();
                        fenceBean.radius = radius;
                        intent.putExtra("data", fenceBean);
                    }
                }
                setResult(RESULT_OK, intent);
                closeActivity();
                break;
            case R.id.iv_back: // 返回
                closeActivity();
                break;
            case R.id.iv_my_location: // 重新定位
                // Re-locating drops the keyword and resets the page, so the next nearby results
                // replace the list.
                searchKeyword = ""; // 清空搜索词
                binding.searchEdit.setText("");
                searchPage = 1;
                enableMyLocation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map helper after the base teardown.
        mapHelper.release();
    }


    /**
     * add目标marker
     */
    private void showLocation(LatLng location, float zoom) {
        // Clearing first keeps exactly one marker and one circle on the map after every call.
        mapHelper.clearMap();//清除地图
        // A negative zoom keeps the current camera zoom, as used after drags and row taps; a
        // non-negative value sets it explicitly.
        if (zoom < 0) {  // 保持当前缩放级别
            CameraPosition cameraPosition = mapHelper.getMap().getCameraPosition();
            mapHelper.moveCamera(location, cameraPosition.zoom);
        } else { // 使用指定缩放级别
            mapHelper.moveCamera(location, zoom);
        }
        // The marker is draggable and anchored at its centre, so the drop point is the picked
        // coordinate.
        MarkerOptions markerOptions = new MarkerOptions().position(location)
                .draggable(true)
                .zIndex(2f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_center))
                .anchor(0.5f, 0.5f);
        mapHelper.addMarker(markerOptions);
        // The drag listener is replaced on every call, since each redraw recreates the marker.
        mapHelper.getMap().setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
            }

            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                LatLng markerLocation = marker.getPosition();
                // Only a position with positive latitude and longitude starts a fresh nearby
                // search at page 1. The marker and circle are redrawn at the drop point either
                // way, keeping the zoom.
                if (markerLocation != null && markerLocation.longitude > 0 && markerLocation.latitude > 0) {
                    searchPage = 1;
                    TrackClientUtils.searchPoi(SelectLocationActivity.this, "", markerLocation, searchPage, SelectLocationActivity.this);
                }
                showLocation(marker.getPosition(), -1);
            }
        });
        // The circle is drawn last because clearMap above removed the previous one.
        drawRadiusCircle(location);
    }


    @Override
    public void onResume() {
        super.onResume();
        mapHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapHelper.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapHelper != null) {
            mapHelper.onSaveInstanceState(outState);
        }
    }


    @Override
    public void onMyLocationChange(Location location) {
        // 定位回调监听
        if (location != null) {
            Log.e("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            // Each fix updates center, searches nearby POIs at the current searchPage and redraws
            // at zoom 17.
            center = new LatLng(location.getLatitude(), location.getLongitude());
            TrackClientUtils.searchPoi(mActivity, "", center, searchPage, this);
            showLocation(center, 17);
        } else {
            Log.e("amap", "定位失败");
        }
    }

    /**
     * POI搜索结果回调
     *
     * @param result
     * @param errorCode
     */
    @Override
    public void onPoiSearched(PoiResult result, int errorCode) {
        // With no result or no POI list, only the load-more spinner is stopped; searchPage is not
        // advanced, so the next load-more asks for the same page again.
        if (result == null || result.getPois() == null) {
            if (adapter != null) {
                adapter.getLoadMoreModule().loadMoreComplete();
            }
            return;
        }
        List<PoiItemBean> poiList = new ArrayList<>();
        for (int i = 0; i < result.getPois().size(); i++) {
            // 第一次查询结果的第一个，为默认选中的poi
            boolean isSelected = searchPage == 1 && !hasSavedFence() && i == 0;
            if (isSelected) {
                selectedPoi = new PoiItemBean(result.getPois().get(i), isSelected);
                poiList.add(selectedPoi);
            } else {
                poiList.add(new PoiItemBean(result.getPois().get(i), isSelected));
            }
        }
        appendPoiItems(poiList);
    }

    /**
     * Page 1 replaces the adapter data and later pages append. The page then advances, so after
     * page 1 the next load-more requests page 2.
     */
    private void appendPoiItems(@NonNull List<PoiItemBean> poiList) {
        if (adapter != null) {
            if (searchPage == 1) {
                adapter.setList(poiList);
            } else {
                adapter.addData(poiList);
            }
            searchPage++;
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int errorCode) {

    }

    /**
     * Marks exactly the tapped row as selected and moves the marker there at the current zoom.
     * notifyDataSetChanged redraws every row so only one highlight remains.
     */
    private void selectItem(int position) {
        if (adapter != null && adapter.getData() != null) {
            List<PoiItemBean> datas = adapter.getData();
            // 是否选中状态
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).isSelected = i == position;
            }
            // 更新选中的data
            selectedPoi = datas.get(position);
            if (selectedPoi != null && selectedPoi.poiItem != null) {
                showLocation(new LatLng(selectedPoi.poiItem.getLatLonPoint().getLatitude(), selectedPoi.poiItem.getLatLonPoint().getLongitude()), -1);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Implementing LoadMoreModule is what makes getLoadMoreModule available on this adapter.
     */
    public class PoiListAdapter extends BaseQuickAdapter<PoiItemBean, BaseViewHolder> implements LoadMoreModule {

        public PoiListAdapter() {
            super(R.layout.item_poi);
        }

        @Override
        public void convert(BaseViewHolder helper, PoiItemBean item) {
            // The detail line falls back to the title when the snippet is empty. The selected row
            // shows its location labels instead of a distance; other rows show their distance from
            // center.
            helper.setText(R.id.btn_location_name, item.poiItem.getTitle())
                    .setText(R.id.text_location_detail, TextUtils.isEmpty(item.poiItem.getSnippet()) ? item.poiItem.getTitle() : item.poiItem.getSnippet())
                    .setVisible(R.id.text_location, item.isSelected)
                    .setVisible(R.id.text_location_copy, item.isSelected)
                    .setVisible(R.id.distance_txt, !item.isSelected)
                    .setText(R.id.distance_txt, formatDistance(item, center));
            // The icon is tinted blue for the selected row and gray for the others.
            ImageView imageView = helper.findView(R.id.iv_txt);
            if (item.isSelected) {
                imageView.setColorFilter(mActivity.getResources().getColor(R.color.color_3a8ce7));
            } else {
                imageView.setColorFilter(mActivity.getResources().getColor(R.color.s_gray_light));
            }
        }
    }

    /**
     * The two request codes let the caller's result handler tell an add from an edit.
     */
    static final int REQUEST_CODE_ADD_FENCE = 0x1011;
    static final int REQUEST_CODE_EDIT_FENCE = 0x1012;

    /**
     * A null bean launches in add mode with no extra; otherwise edit mode passes the bean as
     * "fence", which loadFenceFromIntent reads.
     */
    public static void launch(Activity context, FenceBean fenceBean) {
        Intent intent = new Intent(context, SelectLocationActivity.class);
        int requestCode = REQUEST_CODE_ADD_FENCE;
        if (fenceBean != null) {
            requestCode = REQUEST_CODE_EDIT_FENCE;
            intent.putExtra("fence", fenceBean);
        }
        context.startActivityForResult(intent, requestCode);
    }


    /**
     * 格式化
     *
     * @param item
     * @param myLocation
     * @return
     */
    public String formatDistance(PoiItemBean item, LatLng myLocation) {
        try {
            // Returns blank only when both coordinates are non-positive, as with the initial (0,0)
            // before any fix.
            if (myLocation.latitude <= 0 && myLocation.longitude <= 0) {
                return "";
            }
            LatLng target = new LatLng(item.poiItem.getLatLonPoint().getLatitude(), item.poiItem.getLatLonPoint().getLongitude());
            // Straight-line distance in metres, truncated to an int.
            int distance = (int) AMapUtils.calculateLineDistance(target, myLocation); // m
            // Above 1000 m, integer division gives whole kilometres, e.g. 2599 gives "2公里";
            // otherwise metres are shown, e.g. 1000 gives "1000米".
            if (distance > 1000) {
                return distance / 1000 + "公里";
            } else if (distance > 1000000) {
                return distance / 1000000 + "万公里";
            }
            return distance + "米";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
