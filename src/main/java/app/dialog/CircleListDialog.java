/*
 * Lets the user pick one circle from a list, with the current circle's row pre-selected, and
 * reports the pick through OnCircleSelectedListener when the OK view is tapped. onCreate inflates
 * the binding, works out selectedCircle and then fills CircleAdapter with the circles. Tapping a
 * row moves selectedCircle and redraws every row, and convert highlights the row whose item is
 * selectedCircle. The close view dismisses without calling the listener.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.weli.base.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.evlato.panther.bean.CircleInfoBean;
import com.evlato.panther.databinding.DialogCircleListBinding;

import java.util.List;

public class CircleListDialog extends BaseDialog implements View.OnClickListener{

    public DialogCircleListBinding binding;
    public CircleInfoBean currentCircle;
    public OnCircleSelectedListener listener;
    public List<CircleInfoBean> circles;
    public CircleInfoBean selectedCircle;
    public CircleAdapter adapter;

    public CircleListDialog(@NonNull Context context, CircleInfoBean currentCircle, @NonNull List<CircleInfoBean> circles, OnCircleSelectedListener listener) {
        super(context, R.style.dialog_bottom_style);
        this.listener = listener;
        this.currentCircle = currentCircle;
        this.circles = circles;

        setGravity(Gravity.CENTER);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogCircleListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerview.setLayoutManager(layoutManager);

        binding.ivClose.setOnClickListener(this);
        binding.tvOk.setOnClickListener(this);

        // Matching is by id, and if several circles share the current id the last one wins. If
        // none matches, selectedCircle stays null and OK does nothing until a row is tapped. With
        // no current circle the first entry is chosen. A null or empty list leaves nothing
        // selected.
        if (circles != null && circles.size() > 0) {
            if(currentCircle != null) {
                for (CircleInfoBean bean : circles) {
                    if(bean.id == currentCircle.id) {
                        this.selectedCircle = bean;
                    }
                }
            } else {
                this.selectedCircle = circles.get(0);
            }
        }

        adapter = new CircleAdapter();


        binding.recyclerview.addItemDecoration(RecyclerViewDivider.with(context)
                .size(context.getResources().getDimensionPixelSize(R.dimen.dimen_10_dp))
                .color(Color.TRANSPARENT)
                .build());

        adapter.setList(circles);
        // Row taps change the selection only when a listener was passed. notifyDataSetChanged
        // redraws all rows, so the old row loses its highlight and the new row gains it.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if(listener != null) {
                this.selectedCircle = circles.get(position);
                this.adapter.notifyDataSetChanged();
            }
        });
        binding.recyclerview.setAdapter(adapter);

    }

    @Override
    public void applyWindowParams() {
        super.applyWindowParams();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            if(listener != null) {
                if(selectedCircle != null) {
                    // The listener gets the bean from circles that matched by id, not the
                    // currentCircle object passed in.
                    listener.onCircleSelected(selectedCircle);
                    dismiss();
                }
            }
        }
    }

    public interface OnCircleSelectedListener {
        void onCircleSelected(@NonNull CircleInfoBean circle);

    }

    public class CircleAdapter extends BaseQuickAdapter<CircleInfoBean, BaseViewHolder> {
        public CircleAdapter() {
            super(R.layout.item_circle_select);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, CircleInfoBean item) {
           // Comparing by reference is enough because selectedCircle is only ever assigned an
           // element of circles, and those same beans are the items given to the adapter.
           boolean isSelected = item == selectedCircle;
           helper.setBackgroundResource(R.id.circle_icon, isSelected?R.drawable.circle_bg_selected:R.drawable.bg_circle_normal)
                .setText(R.id.circle_text, item.name)
                .setGone(R.id.right_icon, !isSelected)
                .setVisible(R.id.right_icon, isSelected);
        }
    }
}
