/*
 * Handles the last known position returned for one circle member. It writes coordinates and
 * battery onto the member, then uses the self, VIP and sharing checks to decide whether to draw an
 * avatar marker and start a reverse geocode. For non-VIP viewers and for members who are not
 * sharing, it calls addPathPoint directly. For the user's own entry, addPathPoint is reached
 * through AddressFallbackCallback.
 */
package com.evlato.panther.location;

import app.map.TrackClientUtils;

import com.amap.api.maps.model.LatLng;
import com.evlato.panther.bean.CircleMemberBean;

public class LocateCallback implements TrackClientUtils.LocationCallback {
    public final LocationFragment fragment;
    public final CircleMemberBean member;
    /**
     * Index of the member in the adapter data, without the header offset; callbacks add 1 to reach
     * its row.
     */
    public final int position;

    public LocateCallback(LocationFragment fragment, CircleMemberBean member, int position) {
        this.fragment = fragment;
        this.member = member;
        this.position = position;
    }

    @Override
    public void onLocation(double latitude, double longitude, String battery, long loc_time) {
        boolean isSelf = fragment.isSelf(member);
        boolean isVip = fragment.isVip();
        // Coordinates and battery are written in every branch, so addPathPoint and the row binding
        // can read them even when no marker or address is produced.
        member.lon = longitude;
        member.lat = latitude;
        LatLng latLng = new LatLng(latitude, longitude);
        member.battery = battery;
        if (isSelf) {
            if (fragment.mapManager != null)
                fragment.mapManager.addAvatarMarker(true, latLng, null, member.avatar);
            TrackClientUtils.reverseGeocode(fragment.contextForLocateCallback(), latLng, new AddressFallbackCallback(this));
            member.loc_time = loc_time;
        } else if (isVip) {
            if (fragment.isSharing(member)) {
                if (fragment.mapManager != null)
                    fragment.mapManager.addAvatarMarker(false, latLng, null, member.avatar);
                TrackClientUtils.reverseGeocode(fragment.contextForLocateCallback(), latLng, new MemberAddressCallback(this));
                member.loc_time = loc_time;
            } else {
                fragment.addPathPoint(member);
            }
        } else {
            fragment.addPathPoint(member);
        }
    }
}
