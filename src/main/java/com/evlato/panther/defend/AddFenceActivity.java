/*
 * Collects an address and a remark for a location fence in a circle, then sends it to the server,
 * either adding a new fence or updating an existing one. The FenceBean from the intent is the
 * shared working state: suggestion taps and the map picker write coordinates, address and radius
 * into it, and submitFence reads them back. Typing in the address field starts a suggestion search
 * whose results come back through onResult and fill the list. Add or edit is decided once in
 * onCreate, before the views are set up.
 */
package com.evlato.panther.defend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.event.FenceChangedEvent;
import app.fence.api.FenceApi;
import app.session.AppState;
import app.session.UserSession;
import app.map.NumberUtils;
import app.map.TrackClientUtils;

import cn.weli.base.activity.BaseActivity;
import cn.weli.common.LogUtils;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.panther.R;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.bean.FenceBean;
import com.evlato.panther.bean.InitInfoBean;
import com.evlato.panther.bean.SearchSugResultBean;
import com.evlato.panther.databinding.ActivityAddFenceBinding;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

//添加电子围栏
public class AddFenceActivity extends BaseActivity implements View.OnClickListener, TrackClientUtils.SearchSugCallback {
    /**
     * Radius used on add when the fence carries none; stays 80 unless the init info gives a
     * positive radius.
     */
    public int defaultRadius = 80;
    public ActivityAddFenceBinding binding;
    /**
     * Working copy of the fence; onCreate replaces a missing extra with a new FenceBean, so it is
     * not null after that.
     */
    public FenceBean fence;
    /**
     * Circle the fence belongs to; submitFence returns without a message when this is null.
     */
    public CircleInfoBean circleInfo;
    /**
     * Set once in onCreate, so later changes to fence.id do not switch the mode.
     */
    public boolean editMode; //true编辑模式

    /**
     * Both starters write the same two extras; use startForResult when the caller needs the fence
     * back, since only a successful edit sets a result.
     */
    public static void start(Context ctx, FenceBean fenceBean, CircleInfoBean circleInfoBean) {
        Intent intent = new Intent(ctx, AddFenceActivity.class);
        intent.putExtra("fenceBean", fenceBean);
        intent.putExtra("circleInfoBean", circleInfoBean);
        ctx.startActivity(intent);
    }

    public static void startForResult(Activity ctx, FenceBean fenceBean, CircleInfoBean circleInfoBean, int requestCode) {
        Intent intent = new Intent(ctx, AddFenceActivity.class);
        intent.putExtra("fenceBean", fenceBean);
        intent.putExtra("circleInfoBean", circleInfoBean);
        ctx.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddFenceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Read with the same keys that start and startForResult write.
        fence = getIntent().getParcelableExtra("fenceBean");
        circleInfo = getIntent().getParcelableExtra("circleInfoBean");
        if (fence == null) {
            fence = new FenceBean();
        }
        // Computed before initViews because the title text depends on it.
        editMode = hasSavedFence();
        // A radius of 0 or missing init info keeps the 80 default; for example, a server radius of
        // 150 makes add send 150.
        InitInfoBean info = AppState.getInitInfo();
        if (info != null && info.radius > 0) {
            defaultRadius = info.radius;
        }
        initViews();
    }

    //是否编辑模式
    public final boolean hasSavedFence() {
        return fence != null && fence.id > 0;
    }

    public final void initViews() {
        binding.includeTitleBar.tvTitle.setText(editMode ? "编辑地点" : "添加地点");
        binding.includeTitleBar.ivBack.setOnClickListener(this);
        binding.tvAddFence.setOnClickListener(this);
        binding.tvSelectAddressFromMap.setOnClickListener(this);

        // Prefill happens before the address watcher is attached at the end of this method, so
        // these setText calls do not start a search.
        if (fence != null) {
            if (!TextUtils.isEmpty(fence.address_remark_name)) {
                binding.etAddressRemark.setText(fence.address_remark_name);
                if (!TextUtils.isEmpty(fence.address_remark_name)) {
                    binding.etAddressRemark.setSelection(fence.address_remark_name.length());
                }
            }
            if (!TextUtils.isEmpty(fence.address_name)) {
                binding.etAddress.setText(fence.address_name);
                if (!TextUtils.isEmpty(fence.address_name)) {
                    binding.etAddress.setSelection(fence.address_name.length());
                }
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.rvSuggestion.setLayoutManager(layoutManager);
        searchAdapter = new SearchResultAdapter();
        binding.rvSuggestion.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Position is checked against searchResults, the list onResult last handed to the
                // adapter, so a stale index cannot read past its end.
                if (searchResults != null && searchResults.size() > position) {
                    SearchSugResultBean targetBean = searchResults.get(position);
                    if (targetBean != null && targetBean.point != null) {
                        if (fence != null) {
                            fence.lat = targetBean.point.getLatitude();
                            fence.lon = targetBean.point.getLongitude();
                            fence.address_name = targetBean.title;
                        }
                        if (binding != null) {
                            // Detach the watcher while setting the text from code, so the chosen
                            // suggestion does not start a new suggestion search and refill the
                            // list. It is re-attached right after.
                            binding.etAddress.removeTextChangedListener(addressWatcher);
                            binding.etAddress.setText(fence.address_name);
                            binding.etAddress.setSelection(fence.address_name.length());
                            binding.etAddress.addTextChangedListener(addressWatcher);
                        }
                    }
                }
                // The list is cleared on every tap, even when the item had no point and the fence
                // was left unchanged.
                searchAdapter.setList(new ArrayList<>());
            }
        });
        // Attached last, after the prefill above.
        if (addressWatcher != null) {
            binding.etAddress.addTextChangedListener(addressWatcher);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the map picker with RESULT_OK are handled; a cancel or any other
        // request code leaves the fence unchanged.
        if (resultCode == RESULT_OK && (requestCode == SelectLocationActivity.REQUEST_CODE_ADD_FENCE || requestCode == SelectLocationActivity.REQUEST_CODE_EDIT_FENCE)) {
            FenceBean bean = data.getParcelableExtra("data");
            if (bean != null && fence != null) {
                fence.address_name = bean.address_name;
                fence.lon = bean.lon;
                fence.lat = bean.lat;
                // The radius picked on the map; addFence falls back to defaultRadius without one.
                fence.radius = bean.radius;
                // The coordinates and radius are kept even when the returned address name is
                // empty; only the text field update is skipped.
                if (binding != null && !TextUtils.isEmpty(fence.address_name)) {
                    binding.etAddress.removeTextChangedListener(addressWatcher);
                    binding.etAddress.setText(fence.address_name);
                    binding.etAddress.setSelection(fence.address_name.length());
                    binding.etAddress.addTextChangedListener(addressWatcher);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id to submit, close, or the map picker.
        switch (v.getId()) {
            case R.id.tv_add_fence:
                submitFence();
                break;
            case R.id.iv_back:
                closeActivity();
                break;
            case R.id.tv_select_address_from_map:
                // The picked location returns through onActivityResult with one of the two request
                // codes checked there.
                SelectLocationActivity.launch(this, fence);
                break;
        }
    }

    /**
     * Latest suggestion list; onResult gives the same list to the adapter, so a row position
     * indexes this list directly.
     */
    public List<SearchSugResultBean> searchResults;
    public SearchResultAdapter searchAdapter;

    public TextWatcher addressWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the field starts no search, and the list from the last search stays shown.
            if (s.length() <= 0) {
                return;
            }
            if (mActivity != null) {
                // Each text change starts a new search, with this activity as the callback that
                // receives onResult.
                TrackClientUtils.searchSuggestions(mActivity, s.toString(), null, AddFenceActivity.this);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onResult(List<SearchSugResultBean> results) {
        // A null result is ignored, leaving the previous suggestions in place.
        if (results != null) {
            searchResults = results;
            if (searchAdapter != null) {
                searchAdapter.setList(results);
            }
        }
    }

    /**
     * Inner class so it is tied to this activity; rows use the item_search layout.
     */
    public class SearchResultAdapter extends BaseQuickAdapter<SearchSugResultBean, BaseViewHolder> {
        public SearchResultAdapter() {
            super(R.layout.item_search);
        }

        @Override
        public void convert(BaseViewHolder holder, SearchSugResultBean item) {
            // Binds the title and address text, then calls setGone with true on three views of the
            // row layout.
            holder.setText(R.id.tv_search_title, item.title)
                    .setText(R.id.tv_search_subtitle, item.address)
                    .setGone(R.id.view_line, true)
                    .setGone(R.id.cl_root, true)
                    .setGone(R.id.iv_search_icon, true);
        }
    }

    /**
     * Checks run in order: empty address and empty remark show a toast, while a missing circle, a
     * missing fence or missing coordinates return silently, the last only with a log line.
     */
    public final void submitFence() {
        // The typed field text is sent, not fence.address_name, so edits made after picking a
        // suggestion are what get saved.
        String address = binding.etAddress.getText().toString();
        String addressName = binding.etAddressRemark.getText().toString();
        if (TextUtils.isEmpty(address.trim())) {
            showToast("地址不能为空");
            return;
        }
        if (TextUtils.isEmpty(addressName.trim())) {
            showToast("地点备注不能为空");
            return;
        }
        if (circleInfo == null) {
            return;
        }
        if (fence == null) {
            return;
        }
        // Both coordinates near zero are taken to mean no place was chosen yet, for example a new
        // fence never picked from the map or the list.
        if (NumberUtils.bothNearZero(fence.lat, fence.lon)) {
            LogUtils.d("addfence", "选择的地点没有坐标");
            return;
        }
        if (editMode) {
            // Update sends fence.radius and fence.icon as they are stored, with no fallback to
            // defaultRadius.
            FenceApi.updateFence(
                    UserSession.getUid(),
                    fence.id,
                    address,
                    addressName,
                    fence.radius,
                    fence.address_type,
                    circleInfo.id,
                    fence.icon,
                    fence.lat,
                    fence.lon,
                    1,
                    new ApiCallbackAdapter<String>() {
                        @Override
                        public void onNext(String data) {
                            super.onNext(data);
                            showToast("设置成功");
                            // Posted before closing so other screens subscribed to fence changes
                            // can reload.
                            EventBus.getDefault().post(new FenceChangedEvent());
                            Intent intent = new Intent();
                            // The returned fence carries the submitted text, so the caller's copy
                            // matches what was sent to the server.
                            if (fence != null) {
                                fence.address_name = address;
                                fence.address_remark_name = addressName;
                                intent.putExtra("data", fence);
                            }
                            setResult(RESULT_OK, intent);
                            closeActivity();
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            showToast("设置失败");
                        }
                    });
        } else { //添加模式
            // Add sends the radius picked on the map (else defaultRadius) and an empty icon.
            FenceApi.addFence(UserSession.getUid(), address, addressName, fence.radius > 0 ? fence.radius : defaultRadius, fence.address_type, circleInfo.id,
                    "", fence.lat, fence.lon, 1, new ApiCallbackAdapter<FenceBean>() {
                        @Override
                        public void onNext(FenceBean data) {
                            super.onNext(data);
                            showToast("设置成功");
                            EventBus.getDefault().post(new FenceChangedEvent());
                            // The fence returned by the server opens the notice list screen; this
                            // screen closes whether or not one came back.
                            if (data != null) {
                                FenceNoticeListActivity.start(AddFenceActivity.this, data, circleInfo);
                            }
                            closeActivity();
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            showToast("设置失败");
                        }
                    });
        }
    }
}
