/*
 * Receives a reverse-geocoded address for the member held by a LocateCallback. It writes the
 * address into that member and refreshes the member's adapter row, then always passes the member
 * to the fragment's addPathPoint.
 */
package com.evlato.panther.location;

import android.text.TextUtils;

import app.map.TrackClientUtils;

import com.evlato.panther.bean.CircleMemberBean;

/**
 * Created by LocateCallback for sharing members other than the user.
 */
public class MemberAddressCallback implements TrackClientUtils.AddressCallback {
    /**
     * Supplies the member, its position and the fragment whose adapter and path are updated.
     */
    public final LocateCallback callback;

    public MemberAddressCallback(LocateCallback locateCallback) {
        this.callback = locateCallback;
    }
    @Override
    public void onAddress(String address) {
        // An empty address leaves the member's previous address and row as they were.
        if (!TextUtils.isEmpty(address)) {
            CircleMemberBean member = this.callback.member;
            if (member != null) {
                member.address = address;
                // The adapter row notified is one past callback.position.
                this.callback.fragment.adapter.notifyItemChanged(this.callback.position + 1);
            }
        }
        // Runs even without an address, so this member is still counted by addPathPoint.
        this.callback.fragment.addPathPoint(this.callback.member);
    }
}
