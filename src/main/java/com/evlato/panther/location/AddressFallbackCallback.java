/*
 * Stores a reverse-geocoded address on the member a LocateCallback is handling. An empty result
 * falls back to the cached current address, and the member is left unchanged if that is empty too.
 * It then redraws that member's row and reports the member to the fragment's addPathPoint for the
 * camera fit.
 */
package com.evlato.panther.location;

import android.text.TextUtils;

import app.location.AddressCache;
import app.map.TrackClientUtils;

import com.evlato.panther.bean.CircleMemberBean;

public class AddressFallbackCallback implements TrackClientUtils.AddressCallback {
    public final LocateCallback callback;

    public AddressFallbackCallback(LocateCallback locateCallback) {
        this.callback = locateCallback;
    }
    @Override
    public void onAddress(String address) {
        if (!TextUtils.isEmpty(address)) {
            CircleMemberBean member = this.callback.member;
            if (member != null) {
                member.address = address;
            }
        } else {
            if (!TextUtils.isEmpty(AddressCache.getCurrentAddress())) {
                CircleMemberBean member = this.callback.member;
                if (member != null) {
                    member.address = AddressCache.getCurrentAddress();
                }
            }
        }
        // The adapter has a header view at index 0, so data position p is list row p + 1.
        this.callback.fragment.adapter.notifyItemChanged(this.callback.position + 1);
        this.callback.fragment.addPathPoint(this.callback.member);
    }
}
