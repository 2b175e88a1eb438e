/*
 * Binds each circle member to one row of a removal list: nickname, rounded avatar and a selection
 * checkbox. The checkbox is hidden on the signed-in user's own row, and its ticked state is read
 * from the member item on every bind.
 */
package com.evlato.panther.circle.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.weli.base.R;
import cn.weli.common.image.NetImageView;
import app.session.UserSession;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.panther.bean.CircleMemberBean;

public class CircleDeleteMemberAdapter extends BaseQuickAdapter<CircleMemberBean, BaseViewHolder> {

    public CircleDeleteMemberAdapter(Context context) {
        super(R.layout.item_circle_member_delete);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CircleMemberBean item) {
        NetImageView ivImage = holder.getView(R.id.iv_avatar);
        TextView tvName = holder.getView(R.id.tv_name);
        CheckBox cbCheck = holder.getView(R.id.cb_check);
        tvName.setText(item.nick_name);
        ivImage.loadRoundImage(item.avatar, 18, R.drawable.ic_avatar_default);
        // The current user cannot select themselves for removal
        cbCheck.setVisibility(UserSession.getUid() == item.uid ? View.GONE : View.VISIBLE);
        // Reset from item.is_check each time, so a reused row never shows the previous member's
        // tick.
        cbCheck.setChecked(item.is_check);
    }
}
