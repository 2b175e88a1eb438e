/*
 * Hosts the message list screen. It inflates a shared list layout, sets the title, wires the back
 * arrow to close the screen, and places a message center fragment in the container on first
 * creation.
 */
package com.evlato.panther.message;

import android.os.Bundle;

import cn.weli.base.R;
import cn.weli.base.activity.BaseActivity;

import com.evlato.panther.databinding.ActivityBaseListBinding;

public class MessageCenterActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityBaseListBinding binding = ActivityBaseListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The title text view and the back button both come from the title bar included in the
        // shared list layout.
        binding.includeTitleBar.tvTitle.setText(R.string.txt_msg_center);
        binding.includeTitleBar.ivBack.setOnClickListener(v -> finish());
        // After recreation the fragment manager has restored the fragment, so none is added.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, MessageCenterFragment.newInstance())
                    .commit();
        }

    }
}
