/*
 * Binds each message row. The image, title and body text are always set, a relative time appears
 * only for a positive create_time, and an optional button area depends on btn_txt. A row gets a
 * clickable button if its bean has a link or a join-group notice in the UNPROCESS state; otherwise
 * btn_txt is shown as a plain label. Each visibility is set in both branches, so a recycled row
 * does not keep the state of the message it showed before.
 */
package com.evlato.panther.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dialog.CommonDialog;
import app.message.action.AgreeMessageAction;
import app.routing.DeepLinkHandler;

import cn.weli.base.R;
import cn.weli.common.image.NetImageView;
import cn.weli.common.time.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.panther.bean.MessageBean;

/**
 * Binds one message row: bean.icon is the image, bean.url the link target of clickable rows.
 */
public class MessageCenterAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    /**
     * The context passed in by the fragment. Click handlers use it to build dialogs, resolve
     * strings and open links.
     */
    public Context context;

    public MessageCenterAdapter(Context context) {
        super(R.layout.item_message_center);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MessageBean bean) {
        NetImageView image = helper.getView(R.id.iv_image);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvContent = helper.getView(R.id.tv_content);
        FrameLayout layoutButton = helper.getView(R.id.floor_layout);
        TextView btnJoin = helper.getView(R.id.btn_join);
        TextView tvButton = helper.getView(R.id.tv_button);

        image.loadRoundImage(bean.icon, 15, R.drawable.common_default_image_bg);
        tvTitle.setText(bean.title);
        tvContent.setText(bean.content);

        long createTime = bean.create_time;
        // A create_time of zero or less hides the time view instead of formatting it.
        if (createTime > 0) {
            tvTime.setText(TimeUtils.getTimeByNow(createTime));
            tvTime.setVisibility(View.VISIBLE);
        } else {
            tvTime.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(bean.btn_txt)) {
            layoutButton.setVisibility(View.GONE);
        } else {
            layoutButton.setVisibility(View.VISIBLE);
            // Clickable button for a link or a pending group invitation, plain label otherwise
            if (!TextUtils.isEmpty(bean.url) || (bean.extend_notice != null && "UNPROCESS".equals(bean.extend_notice.process_of_join_group))) {
                btnJoin.setVisibility(View.VISIBLE);
                tvButton.setVisibility(View.GONE);
                btnJoin.setText(bean.btn_txt);
                // The listener uses the bean captured at bind time and repeats the join check. A
                // row with both a link and a pending join therefore opens the confirm dialog, not
                // the link.
                btnJoin.setOnClickListener(v -> {
                    if (bean.extend_notice != null && "UNPROCESS".equals(bean.extend_notice.process_of_join_group)) {
                        // The confirmed action receives this adapter, the bean and both button
                        // views of the row.
                        CommonDialog dialog = new CommonDialog(context, new AgreeMessageAction(this, bean, btnJoin, tvButton));
                        dialog.setTitleText("确定加入？");
                        dialog.setMessage(context.getString(R.string.txt_confirm_join_des));
                        dialog.setMessageCentered(true);
                        dialog.show();
                    } else {
                        DeepLinkHandler.openLink(context, bean.url);
                    }


                });
            } else {
                btnJoin.setVisibility(View.GONE);
                tvButton.setVisibility(View.VISIBLE);
                tvButton.setText(bean.btn_txt);

            }
        }

    }
}
