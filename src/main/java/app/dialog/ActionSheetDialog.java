/*
 * Shows a bottom sheet that lists menu entries in a RecyclerView, with an optional title above
 * them. setItems copies the caller's entries, appends a fixed trailing entry and shows the dialog.
 * Showing builds the layout in onCreate, which applies titleStyle and attaches the adapter that
 * the constructor created. Tapping a row reports its position to OnItemClickListener and closes
 * the sheet. The trailing entry is drawn in a lighter color but reports its position like any
 * other row.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.weli.base.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog extends BaseDialog {

    /**
     * A tap only reports and dismisses when this is non-null; with no listener the sheet stays
     * open on tap.
     */
    public OnItemClickListener listener;

    /**
     * The adapter's backing list, owned by the dialog; setItems refills it in place rather than
     * replacing it.
     */
    public ArrayList<MenuItem> items;

    public MenuAdapter adapter;
    /**
     * Read once in onCreate, so change its fields before the sheet is first shown.
     */
    public TitleStyle titleStyle;

    public ActionSheetDialog(@NonNull Context context, OnItemClickListener listener) {
        super(context, R.style.dialog_bottom_style);
        this.listener = listener;
        setGravity(Gravity.BOTTOM);
        titleStyle = new TitleStyle(14, "", R.color.color_999999);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The adapter must exist before setItems, which can run before onCreate has built the
        // RecyclerView.
        initAdapter();
    }

    @Override
    public void applyWindowParams() {
        super.applyWindowParams();
    }

    public void initAdapter() {
        items = new ArrayList<>();
        adapter = new MenuAdapter(R.layout.select_list_item);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (listener != null) {
                // Positions include the appended trailing entry, so with three caller items a tap
                // on it reports 3; callers must treat a position equal to their own list size as
                // that entry.
                listener.onItemClick(position);
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_list);

        TextView tvTitle = findViewById(R.id.tv_title);
        titleStyle.applyTo(tvTitle);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setItems(List<MenuItem> items) {
        // Null or empty input keeps the previous entries and does not show the sheet.
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);

        // The trailing entry has no icon and is always last, which convert relies on to draw it in
        // the lighter color.
        this.items.add(new MenuItem("取消", 0));
        adapter.setList(this.items);
        // On first use show runs onCreate, which hands the already filled adapter to the
        // RecyclerView.
        show();
    }

    public class MenuAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {

        public MenuAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, MenuItem item) {
            TextView tvItem = holder.getView(R.id.text);
            // With four rows (three items plus the trailing entry), only position 3 equals size -
            // 1 and gets the lighter color.
            if (holder.getAdapterPosition() == (getData().size() - 1)) {
                tvItem.setTextColor(context.getResources().getColor(R.color.color_999999));
            } else {
                tvItem.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
            tvItem.setText(item.text);

            // Row views are recycled, so the else branch clears an icon left over from an earlier
            // row; 0 means no icon.
            if (item.iconRes > 0) {
                tvItem.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconRes, 0, 0, 0);
            } else {
                tvItem.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    public static class MenuItem {
        public String text;
        @DrawableRes
        public int iconRes;

        public MenuItem(String text, @DrawableRes int iconRes) {
            this.text = text;
            this.iconRes = iconRes;
        }

        public MenuItem(String text) {
            this.text = text;
            this.iconRes = 0;
        }
    }

    /**
     * An inner class so that applyTo can resolve the color resource through the dialog's context;
     * size is in dp.
     */
    public class TitleStyle {
        public int size;
        public CharSequence text;
        public int color;

        public TitleStyle(int size, CharSequence title, int color) {
            this.size = size;
            this.text = title;
            this.color = color;
        }

        public void applyTo(TextView tvTitle) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            tvTitle.setTextColor(ContextCompat.getColor(context, color));
            tvTitle.setText(text);
            // The default empty title hides the title view entirely.
            tvTitle.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
