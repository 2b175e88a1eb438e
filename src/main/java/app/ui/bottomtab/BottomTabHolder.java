/*
 * Binds one bottom navigation tab: sets its icon and title from TabResources by position, reports
 * clicks with that position, and toggles its selected look.
 */
package app.ui.bottomtab;

import android.view.View;

import androidx.annotation.IntRange;

import com.evlato.panther.databinding.ItemBottomTabBinding;

public class BottomTabHolder {

    public ItemBottomTabBinding binding;
    public boolean selected = false;
    public OnTabClickListener listener;

    public BottomTabHolder(ItemBottomTabBinding binding, int position) {
        this.binding = binding;
        // position indexes the TabResources arrays, so it must be 0 to 2 or this throws
        // ArrayIndexOutOfBoundsException.
        this.binding.ivIcon.setImageResource(TabResources.iconIds[position]);
        this.binding.tvName.setText(TabResources.titleIds[position]);
        this.binding.getRoot().setOnClickListener(view -> {
            if (listener != null) {
                listener.onTabClick(position);
            }
        });
        // Calls updateSelection directly, because setSelected(false) would be skipped while the
        // field is already false and the views would stay unset.
        updateSelection(selected);
    }

    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            updateSelection(selected);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public final void updateSelection(boolean selected) {
        // INVISIBLE keeps the background's layout space, so the tab does not shift when selection
        // changes.
        binding.viewBg.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        binding.ivIcon.setSelected(selected);
        binding.tvName.setSelected(selected);
        this.selected = selected;
    }

    public interface OnTabClickListener {
        void onTabClick(@IntRange(from = 0, to = 2) int index);
    }
}
