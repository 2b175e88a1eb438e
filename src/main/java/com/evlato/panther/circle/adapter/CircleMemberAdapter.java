/*
 * Binds each circle member to a list row showing a rounded avatar and nickname, plus a marker icon
 * whose visibility depends on the role set through setRole and on whether the row belongs to the
 * signed-in user.
 */
package com.evlato.panther.circle.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.weli.base.R;
import cn.weli.common.image.NetImageView;
import app.session.UserSession;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.panther.bean.CircleMemberBean;

public class CircleMemberAdapter extends BaseQuickAdapter<CircleMemberBean, BaseViewHolder> {

    public String role;

    /**
     * Only stores the value; rows already on screen keep their marker until they are bound again.
     */
    public void setRole(String role) {
        this.role = role;
    }

    public CircleMemberAdapter() {
        super(R.layout.item_circle_member);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CircleMemberBean item) {
        // A null item leaves the reused row with whatever avatar and name it last showed.
        if (item == null) {
            return;
        }
        NetImageView ivImage = holder.getView(R.id.iv_avatar);
        ImageView ivType = holder.getView(R.id.iv_close);
        TextView tvName = holder.getView(R.id.tv_name);
        ivImage.loadRoundImage(item.avatar, 20, R.drawable.ic_avatar_default);
        tvName.setText(item.nick_name);

        // Only the owner sees the marker, and not on their own entry
        if (TextUtils.equals("OWNER", role) && item.uid != UserSession.getUid()) {
            ivType.setVisibility(View.VISIBLE);
        } else {
            ivType.setVisibility(View.GONE);
        }
    }
}
