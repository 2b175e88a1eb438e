/*
 * Loads a URL as a bitmap through Glide into this view, optionally center-cropped with rounded
 * corners, with one drawable used both while loading and on failure. The two shorter overloads
 * pass 0 for no placeholder and a null listener.
 */
package cn.weli.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;

import cn.weli.common.DensityUtil;
import cn.weli.common.SystemUtil;

/** ImageView that loads a URL with Glide. */
public class NetImageView extends AppCompatImageView {

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** radius in dp; 0 or less keeps square corners. */
    public void loadRoundImage(String url, int radius) {
        loadRoundImage(url, radius, 0, null);
    }

    public void loadRoundImage(String url, int radius, int placeholder) {
        loadRoundImage(url, radius, placeholder, null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void loadRoundImage(String url, int radius, int placeholder, RequestListener listener) {
        // Skips the load when the hosting activity is finishing or destroyed, since Glide.with
        // rejects a destroyed activity.
        if (!SystemUtil.isLiving(getContext())) {
            return;
        }
        RequestBuilder<Bitmap> request = Glide.with(this).asBitmap().load(url);
        if (radius > 0) {
            // CenterCrop runs before RoundedCorners so the corners are cut on the cropped bitmap;
            // the radius goes from dp to px, so 8 at density 2.75 gives 22.
            request = request.transform(new CenterCrop(), new RoundedCorners(DensityUtil.dip2px(getContext(), radius)));
        }
        // 0 means no resource, so neither a placeholder nor an error drawable is set.
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        // A null listener is allowed and adds none.
        request.listener(listener).into(this);
    }
}
