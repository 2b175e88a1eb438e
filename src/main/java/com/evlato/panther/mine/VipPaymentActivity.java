/*
 * Lets a user buy VIP for a family circle: it loads purchasable plans into a list with a header
 * and footer, shows the pay channels named in the init info, then creates an order and hands its
 * charge to Pingpp. The payment result returns through onActivityResult, and on success queryOrder
 * asks the server to confirm, with scheduleQuery re-asking on codes 306 or 307. The shared
 * ordering flag blocks plan changes and new payments while an order is being verified. A discount
 * countdown and a scroll listener that fades in the title bar run alongside, and onDestroy stops
 * both the timer and pending handler work.
 */
package com.evlato.panther.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CircleListDialog;
import app.dialog.ImageDialog;
import app.dialog.InviteCodeDialog;
import app.dialog.callback.ActionCallback;
import app.event.CircleUpdateEvent;
import app.event.LoginEvent;
import app.session.AppState;
import app.vip.api.VipApi;

import cn.weli.base.activity.BaseActivity;
import cn.weli.common.DensityUtil;
import cn.weli.common.JSONObjectBuilder;
import cn.weli.common.LogUtils;
import cn.weli.common.SystemUtil;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;
import cn.weli.common.statistics.StatisticsAgent;
import cn.weli.common.statistics.StatisticsUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pingplusplus.android.Pingpp;
import com.evlato.panther.R;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.bean.InitInfoBean;
import com.evlato.panther.bean.VipOrderBean;
import com.evlato.panther.bean.VipPayment;
import com.evlato.panther.bean.VipPaymentBean;
import com.evlato.panther.circle.CircleCreateActivity;
import com.evlato.panther.databinding.ActivityVipPaymentBinding;
import com.evlato.panther.databinding.LayoutVipPayFooterBinding;
import com.evlato.panther.databinding.LayoutVipPayHeaderBinding;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipPaymentActivity extends BaseActivity implements View.OnClickListener {
  public ActivityVipPaymentBinding binding;

  public VipPaymentAdapter paymentAdapter;
  /**
   * The plan whose isSelected flag is set; the first plan on load, then changed by item clicks,
   * and read by requestPay and startPay.
   */
  public VipPayment selectedPayment;
  /**
   * Order returned by createOrder; onActivityResult only verifies it when order_id is positive,
   * and it is cleared on any failed or finished verification.
   */
  public VipOrderBean selectedOrder;
  /**
   * True from the start of a checkOrder request until a final success or failure; retries do not
   * reset it, so taps stay blocked for the whole retry chain.
   */
  public boolean ordering = false;

  public DiscountCountDown countDownTimer;
  public LayoutVipPayHeaderBinding headerBinding;
  public LayoutVipPayFooterBinding footerBinding;

  /**
   * The no-argument Handler binds to the looper of the thread that builds the activity, which is
   * the main thread, so posted queries run there.
   */
  public Handler handler = new Handler();
  public int retryCount = 0;

  /**
   * 启动时传入的家族
   */
  public CircleInfoBean intentCircle;
  /**
   * 当前选中的家族
   */
  public CircleInfoBean selectedCircle;
  /**
   * 是否从圈子里进入
   */
  public boolean fromCircle;

  @Override
  public boolean fitsSystemWindows() {
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    binding = ActivityVipPaymentBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    Intent intent = getIntent();
    if (intent != null) {
      // Keys match those written by start(); "boolean" is only put when a bean is given, so
      // without a bean fromCircle stays false.
      intentCircle = intent.getParcelableExtra("bean");
      fromCircle = intent.getBooleanExtra("boolean", false);
    }
    setupViews();
  }

  @Override
  public void onPause() {
    super.onPause();
    StatisticsAgent.pageEnd(this, -2, 3);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Uses the same page ids as pageEnd in onPause so each visit is paired.
    StatisticsAgent.pageStart(this, -2, 3, "", statParams(intentCircle));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Stops ticks and order re-queries from touching views after the activity is gone.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Pingpp delivers its result through this request code with pay_result, error_msg and
    // extra_msg extras.
    if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {// 支付结果返回
      if (data != null && data.getExtras() != null) {
        String result = data.getExtras().getString("pay_result");
        String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
        String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
        // A client-side success alone does not grant VIP; the server check in queryOrder decides,
        // starting with a fresh retry count.
        if ("success".equalsIgnoreCase(result)) {// 支付成功
          if (selectedOrder != null &&selectedOrder.order_id>0) {
            retryCount = 0;
            queryOrder(selectedOrder.order_id);
          }
        } else {
          // Any other result, such as a cancel or failure, drops the pending order.
          selectedOrder = null;
          showToast("支付失败");
        }
        LogUtils.d(VipPaymentActivity.class.getSimpleName(), result + ";" + errorMsg + ";" + extraMsg);
      } else {
        selectedOrder = null;
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        closeActivity();
        break;
      case R.id.cs_top:
        // The top card only opens circle creation when the user has no circles.
        if (!hasCircles()) {
          CircleCreateActivity.start(mActivity);
        }
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LoginEvent event) {
    if (event == null) {
      return;
    }
    // Only type 0 events rebind the header click.
    if (event.type == 0) {
      bindHeaderClick();
    }
  }

  public final boolean hasCircles() {
    List<CircleInfoBean> list = AppState.getMineCircleList();
    // A null list and an empty list both count as having no circles.
    return list == null ? false : list.size() > 0;
  }

  public final void setupViews() {
    // Title precedence: the launching circle, then the user's first circle, then a placeholder.
    if (intentCircle != null) {
      binding.includeTitleBar.tvTitle.setText(intentCircle.name);
    } else if (hasCircles()) {
      CircleInfoBean bean = AppState.getMineCircleList().get(0);
      binding.includeTitleBar.tvTitle.setText(bean.name);
    } else {
      binding.includeTitleBar.tvTitle.setText("暂无家族");
    }
    int statusHeight = SystemUtil.getStatusBarHeight(this);
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.llTitle.getLayoutParams();
    // Title bar spans status bar plus 55dp; e.g. a 72px status bar at density 3 gives 72 + 165 =
    // 237px.
    layoutParams.height = statusHeight + DensityUtil.dip2px(this, 55);
    binding.llTitle.setLayoutParams(layoutParams);
    // Because fitsSystemWindows returns false, content is drawn under the status bar, so this
    // padding pushes it down.
    binding.csTop.setPadding(0, statusHeight, 0, 0);
    LinearLayoutManager manager = new LinearLayoutManager(this);
    manager.setOrientation(RecyclerView.VERTICAL);
    binding.recyclerviewPayment.setLayoutManager(manager);
    binding.recyclerviewPayment.setNestedScrollingEnabled(false);

    paymentAdapter = new VipPaymentAdapter();
    paymentAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // While an order is being verified the selection is frozen, keeping selectedPayment
        // consistent with the order under check.
        if (ordering) {
          return;
        }
        List<VipPayment> data = paymentAdapter.getData();
        // Keeps exactly one plan flagged; notifyDataSetChanged redraws every row so old selections
        // lose their highlight.
        for (int i = 0; i < data.size(); i++) {
          data.get(i).isSelected = (position == i);
          if (position == i) {
            selectedPayment = data.get(i);
          }
        }
        paymentAdapter.notifyDataSetChanged();
      }
    });
    // Must follow the adapter's creation because it attaches the header and footer to
    // paymentAdapter.
    setupHeader(statusHeight);
    binding.recyclerviewPayment.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Height is 0 before the first layout; returning here avoids dividing by zero below.
        int height = binding.llTitle.getHeight();
        if (height <= 0) {
          return;
        }
        int[] location = new int[2];
        headerBinding.getRoot().getLocationOnScreen(location);
        // y is the header's top on screen: positive means not yet scrolled past the top, so the
        // bar stays transparent; e.g. height 237 and y = -118 gives alpha ≈ 0.5 with white icons,
        // and beyond -237 the bar is opaque with dark icons.
        int y = location[1];
        if (y > 0) {
          binding.llTitle.setAlpha(0);
        } else if (Math.abs(y) <= height) {
          float alpha = (float) Math.abs(y) / height;
          binding.llTitle.setAlpha(alpha);
          binding.includeTitleBar.tvTitle.setTextColor(getResources().getColor(R.color.white));
          binding.includeTitleBar.ivBack.setColorFilter(getResources().getColor(R.color.white));
        } else {
          binding.llTitle.setAlpha(1);
          binding.includeTitleBar.ivBack.setColorFilter(getResources().getColor(R.color.color_333333));
          binding.includeTitleBar.tvTitle.setTextColor(getResources().getColor(R.color.color_333333));
        }
      }

    });
    binding.recyclerviewPayment.setAdapter(paymentAdapter);
    binding.includeTitleBar.ivBack.setOnClickListener(this);
    // Channels are wired before plans arrive; a tap before then returns in requestPay because
    // selectedPayment is still null.
    setupPayChannels();

    VipApi.fetchVipPayments(new ApiCallbackAdapter<VipPaymentBean>() {
      @Override
      public void onNext(VipPaymentBean response) {
        super.onNext(response);
        if (response != null) {
          List<VipPayment> list = response.vips;
          if (list != null && list.size() > 0) {
            if (paymentAdapter != null) {
              // The first plan starts selected so a pay tap works without choosing.
              response.vips.get(0).isSelected = true;
              selectedPayment = response.vips.get(0);
              paymentAdapter.setList(response.vips);
              // discount_left_time is in milliseconds; the countdown only runs with more than one
              // second left, and the timer is reused and restarted so reloads never run two at
              // once.
              if (response.discount_left_time > 1000) {
                if (countDownTimer == null) {
                  countDownTimer = new DiscountCountDown(response.discount_left_time, 1000);
                }
                countDownTimer.cancel();
                countDownTimer.start();
              }
            }
          }
        }
      }

      @Override
      public void onError(ApiException e) {
        super.onError(e);
        if (e != null) {
          showToast(e.getMessage());
        } else {
          showToast(R.string.error);
        }

      }
    });
  }


  public void setupPayChannels() {
    InitInfoBean initInfoBean = AppState.getInitInfo();
    String[] channels = null;
    // With no init info or an empty setting, both channels are shown; otherwise a comma list such
    // as "wx,alipay" is split, and empty pieces or unknown names are skipped.
    if (initInfoBean == null || TextUtils.isEmpty(initInfoBean.pay_channel)) {
      //默认读取
      channels = new String[]{"wx", "alipay"};
    } else {
      channels = initInfoBean.pay_channel.split(",");
    }
    if (channels == null) {
      return;
    }
    // Exposure is logged once per setup, before the channel views are shown.
    StatisticsAgent.view(this, -201L, 3, "", statParams(intentCircle));
    for (int i = 0; i < channels.length; i++) {
      String channel = channels[i];
      if (TextUtils.isEmpty(channel)) {
        continue;
      }
      switch (channel) {
        case "wx":
          binding.llWechat.setVisibility(View.VISIBLE);
          binding.llWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              requestPay("wx");
            }
          });
          break;
        case "alipay":
          binding.llAlipay.setVisibility(View.VISIBLE);
          binding.llAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              requestPay("alipay");
            }
          });
          break;
      }
    }
  }

  public final void startPay(String payChannel) {
    // requestPay sets selectedCircle before calling here, either directly or from the circle
    // picker.
    if (selectedCircle == null) {
      return;
    }
    JSONObjectBuilder object = JSONObjectBuilder.build();
    if ("wx".equals(payChannel)) {
      object.add("ord_type", "wechat");
    } else if ("alipay".equals(payChannel)) {
      object.add("ord_type", "alipay");
    }
    object.add("item", selectedPayment.id);
    VipApi.createOrder(selectedCircle.id, "" + selectedPayment.id, 1, payChannel, new ApiCallbackAdapter<VipOrderBean>() {
      @Override
      public void onNext(VipOrderBean response) {
        super.onNext(response);
        // A response without a charge string does nothing, with no toast.
        if (response != null && !TextUtils.isEmpty(response.charge)) {
          selectedOrder = response;
          // Pay channel and plan id are kept on the order alongside the server's fields.
          selectedOrder.payType = payChannel;
          if (selectedPayment != null) {
            selectedOrder.itemId = selectedPayment.id;
          }
          // Opens the payment screen; its result comes back in onActivityResult.
          Pingpp.createPayment(VipPaymentActivity.this, response.charge);
        }
      }

      @Override
      public void onError(ApiException e) {
        super.onError(e);
        if (e != null) {
          showToast(e.getMessage());
        } else {
          showToast("支付异常");
        }
      }
    });
  }

  public final void requestPay(String payChannel) {
    // The click is logged before any check, so blocked or ignored taps are counted too.
    StatisticsAgent.click(this, -201L, 3, "", statParams(selectedCircle));
    if (ordering) {
      showToast("校验订单中，请稍后");
      return;
    }
    if (selectedPayment == null) {
      return;
    }
    // Coming from a circle page, payment goes to that circle without asking.
    if (fromCircle && intentCircle != null) {
      //圈子跳转过来，直接读取当前
      selectedCircle = intentCircle;
    } else {
      final List<CircleInfoBean> circleInfoBeans = AppState.getMineCircleList();
      // A null list shows a dialog: confirm opens circle creation, cancel opens the invite code
      // dialog; no order is made.
      if (circleInfoBeans == null) {
        //没有家庭
        ImageDialog dialog=new ImageDialog(mActivity, new ActionCallback() {
          @Override
          public void onConfirm(@Nullable Object object) {
            super.onConfirm(object);
            CircleCreateActivity.start(mActivity);
          }

          @Override
          public void onCancel() {
            super.onCancel();
            new InviteCodeDialog(mActivity, new ActionCallback() {
              @Override
              public void onResult(@Nullable Object object) {
              }
            }).show();
          }
        });
        dialog.setFirstText("至少加入一个家族才可使用该功能");
        dialog.setImage(R.drawable.img_dialog_vip,"915:345");
        dialog.setCancelText("加入家族");
        dialog.setConfirmText("创建家族");
        dialog.show();
        return;
      } else if (circleInfoBeans.size() > 1) {
        //有多个家庭，需要选择家庭
        CircleListDialog dialog = new CircleListDialog(this, intentCircle, circleInfoBeans, new CircleListDialog.OnCircleSelectedListener() {
          @Override
          public void onCircleSelected(CircleInfoBean bean) {
            selectedCircle = bean;
            startPay(payChannel);
          }
        });
        dialog.show();
        return;
      } else {
        //选择读取第一个
        selectedCircle = circleInfoBeans.get(0);
      }
    }
    startPay(payChannel);
  }

  public final void queryOrder(final long orderId) {
    // ordering is set in onStart so it covers the whole request, including each retry.
    VipApi.checkOrder(orderId + "", new ApiCallbackAdapter<VipOrderBean>() {
      @Override
      public void onStart() {
        super.onStart();
        ordering = true;
      }

      @Override
      public void onNext(VipOrderBean response) {
        super.onNext(response);
        // A reply for another order id, or one not marked success, goes through onError(null), the
        // final failure path.
        if (response != null && response.order_id == orderId) {
          if (response.success()) {
            showToast("支付成功");
            if (selectedCircle != null) {
              // Marks the circle VIP locally and broadcasts it so other screens refresh before
              // this one closes.
              selectedCircle.vip_status = "VIP";
              EventBus.getDefault().post(new CircleUpdateEvent(selectedCircle));
            }
            StatisticsUtils.eventTongji(VipPaymentActivity.this,
                "pay_suc", -2L, 3, 1, "", statParams(selectedCircle));
            ordering = false;
            selectedOrder = null;
            closeActivity();
          } else {
            onError(null);
          }
        } else {
          onError(null);
        }
      }

      @Override
      public void onError(ApiException e) {
        super.onError(e);
        selectedOrder = null;
        if (e != null) {
          // Codes 306 and 307 lead to another query; every other code ends verification with the
          // server's message.
          if (e.getCode() == 306 || e.getCode() == 307) {
            scheduleQuery(orderId);
          } else {
            ordering = false;
            selectedOrder = null;
            if (e != null) {
              showToast(e.getMessage());
            } else {
              showToast("订单校验失败,请联系客服");
            }
          }
        } else {
          ordering = false;
          selectedOrder = null;
          showToast("订单校验失败,请联系客服");
        }
      }
    });
  }

  public final void scheduleQuery(long orderId) {
    // At most three re-queries per order, each one second after the previous failure.
    if (retryCount < 3) {
      if (handler == null) {
        // The handler is only rebuilt if it is null, on the main looper so the query runs on the
        // UI thread.
        handler = new Handler(Looper.getMainLooper());
      }
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          retryCount++;
          queryOrder(orderId);
        }
      }, 1000);
    } else {
      ordering = false;
      showToast("订单校验失败,请联系客服");
    }
  }

  public final void bindHeaderClick() {
    if (headerBinding == null) {
      return;
    }
    // Routes header taps to onClick, which handles cs_top.
    headerBinding.csTop.setOnClickListener(this);
  }

  public final void setupHeader(int statusHeight) {
    headerBinding = LayoutVipPayHeaderBinding.inflate(getLayoutInflater());
    ConstraintLayout.LayoutParams csLayoutParams = (ConstraintLayout.LayoutParams) headerBinding.csCard.getLayoutParams();
    // The card sits 70dp below the status bar, 15dp under the 55dp title bar.
    csLayoutParams.topMargin = statusHeight + DensityUtil.dip2px(mActivity, 70);
    headerBinding.csCard.setLayoutParams(csLayoutParams);
    // The VIP state shown comes only from the launching circle; without one it shows the locked
    // state.
    if (intentCircle != null && TextUtils.equals(intentCircle.vip_status, "VIP")) {
      headerBinding.ivVip.setImageResource(R.drawable.icon_vip_status_open);
      headerBinding.tvVipHint.setText("下方功能已全部解锁");
    } else {
      headerBinding.ivVip.setImageResource(R.drawable.icon_vip_status_close);
      headerBinding.tvVipHint.setText("充值后当前家族成员均可获得VIP服务");
    }
    // Clearing first keeps repeated calls from stacking duplicate headers or footers.
    paymentAdapter.removeAllHeaderView();
    paymentAdapter.addHeaderView(headerBinding.getRoot());
    footerBinding = LayoutVipPayFooterBinding.inflate(getLayoutInflater());
    paymentAdapter.removeAllFooterView();
    paymentAdapter.addFooterView(footerBinding.getRoot());
    bindHeaderClick();
  }

  /**
   * 统计参数
   */
  public final String statParams(CircleInfoBean bean) {
    // Without a circle the stats get an empty string; otherwise family_status is 1 with the
    // circle's vip_status.
    if (bean == null) {
      return "";
    }
    return JSONObjectBuilder.build()
        .add("family_status", bean != null ? 1 : 0)
        .add("vip_status", bean != null ? bean.vip_status : "")
        .create().toString();
  }

  public class DiscountCountDown extends CountDownTimer {
    public DiscountCountDown(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    /**
     * Splits seconds into parts, e.g. 3725 gives 1, 2, 5 and "1小时02分05秒"; zero hours or minutes
     * are dropped, e.g. 3605 gives "1小时05秒", while seconds always show with two digits.
     */
    public String formatRemaining(long remainSecondTime) {
      int hour = (int) (remainSecondTime / 3600);  //小时
      int minute = (int) ((remainSecondTime - hour * 3600) / 60);  // 分
      int second = (int) (remainSecondTime - hour * 3600 - minute * 60);   //秒
      StringBuilder builder = new StringBuilder();
      if (hour > 0) {
        builder.append(hour + "小时");
      }
      if (minute > 0) {
        if (minute < 10) {
          builder.append("0" + minute + "分");
        } else {
          builder.append(minute + "分");
        }
      }
      if (second < 10) {
        builder.append("0" + second + "秒");
      } else {
        builder.append(second + "秒");
      }
      return builder.toString();
    }

    @Override
    public void onFinish() {
      if (binding != null && binding.tvTimeLimitValue != null) {
        binding.tvTimeLimitValue.setVisibility(View.GONE);
      }
    }

    @Override
    public void onTick(long millisUntilFinished) {
      if (binding != null && binding.tvTimeLimitValue != null) {
        binding.tvTimeLimitValue.setVisibility(View.VISIBLE);
        // Integer division drops the remainder, e.g. 59999 ms shows as 59 seconds.
        String formatTime = formatRemaining(millisUntilFinished / 1000);
        binding.tvTimeLimitValue.setText("限时优惠  " + formatTime + "后过期");
      }
    }
  }

  public static void start(Context context, CircleInfoBean bean) {
    // Starts without the from-circle flag, so a pay tap still resolves the circle from the user's
    // list.
    start(context, bean, false);
  }

  public static void start(Context context, CircleInfoBean bean, boolean fromCircle) {
    if (context == null) {
      return;
    }
    Intent intent = new Intent(context, VipPaymentActivity.class);
    // Both extras are only written when a bean is given.
    if (bean != null) {
      intent.putExtra("bean", bean);
      intent.putExtra("boolean", fromCircle);
    }
    context.startActivity(intent);
  }

  public class VipPaymentAdapter extends BaseQuickAdapter<VipPayment, BaseViewHolder> {

    public VipPaymentAdapter() {
      super(R.layout.item_vip_payment);
    }

    @Override
    public void convert(BaseViewHolder helper, VipPayment item) {
      helper.setText(R.id.tv_duration, item.name)
          .setText(R.id.tv_price, item.price_show)
          .setText(R.id.tv_discount, item.price_desc)
          .setText(R.id.tv_original_price, item.origin_price_show)
          .setBackgroundResource(R.id.cs_root, item.isSelected ? R.drawable.shape_vip_selected : R.drawable.shape_vip_normal)
          .setTextColorRes(R.id.tv_price_unit, item.isSelected ? R.color.white : R.color.color_333333)
          .setTextColorRes(R.id.tv_price, item.isSelected ? R.color.white : R.color.color_333333)
          .setTextColorRes(R.id.tv_duration, item.isSelected ? R.color.white : R.color.color_333333)
          .setTextColorRes(R.id.tv_original_price, item.isSelected ? R.color.white : R.color.color_333333);
      if (!TextUtils.isEmpty(item.origin_price_show)) {
        TextView tvOriginalPrice = helper.getView(R.id.tv_original_price);
        if (tvOriginalPrice != null) {
          // setFlags replaces all paint flags, so anti-aliasing is set again on the next line.
          tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
          tvOriginalPrice.getPaint().setAntiAlias(true);
        }
      }
      // The discount hint is shown only with a non-empty description and hidden otherwise, so
      // recycled rows do not keep an old hint.
      if (!TextUtils.isEmpty(item.discount_desc)) {
        helper.setVisible(R.id.tv_discount_hint, true).setText(R.id.tv_discount_hint, item.discount_desc);
      } else {
        helper.setVisible(R.id.tv_discount_hint, false);
      }

    }
  }
}
