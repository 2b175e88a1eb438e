/*
 * Builds a prompt with an optional top image, a close icon, a header, two message lines, an
 * optional notice line and cancel/confirm buttons. The chained setters only store values in fields
 * or in the three TextStyle objects. onCreate reads these once: it lays out the image, applies
 * each style to its TextView and wires the clicks. Cancel and confirm can dismiss and then call
 * the ActionCallback; the close icon only dismisses.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import app.dialog.callback.ActionCallback;

import cn.weli.common.DensityUtil;

import com.evlato.panther.R;
import com.evlato.panther.databinding.DialogCommonTopImgBinding;

public class ImageDialog extends BaseDialog implements View.OnClickListener {

    public ActionCallback listener;
    public String cancelText;
    public String confirmText;
    public String bottomText;
    public TextStyle headerStyle;
    public boolean dismissOnClick = true;//默认点击后dismiss
    public boolean cancelVisible = true;
    public boolean confirmVisible = true;
    public TextStyle firstTextStyle;
    public TextStyle secondTextStyle;

    /**
     * -1 means no image; onCreate then hides both the image and the close icon.
     */
    public int imageRes = -1;
    /**
     * A ConstraintLayout dimension ratio string such as 16:9. When empty, the image keeps its
     * layout size and gets a 20dp top margin instead.
     */
    public String imageRatio;

    public ImageDialog setImage(int imageRes, String imageRatio) {
        this.imageRes = imageRes;
        this.imageRatio = imageRatio;
        return this;
    }

    public ImageDialog setImageTint(int imageTint) {
        this.imageTint = imageTint;
        return this;
    }

    /**
     * A color resource id used to tint the close icon; -1 leaves it untinted. It is read only in
     * onCreate.
     */
    public int imageTint = -1;

    public ImageDialog(@NonNull Context context, ActionCallback listener) {
        super(context);
        this.listener = listener;
        // The last constructor argument sets centered, not bold, so all three styles start
        // centered and not bold. The header text defaults to a string resource, while both message
        // lines start empty and therefore hidden.
        this.headerStyle = new TextStyle(18, context.getString(R.string.warm_tips), R.color.color_333333, true);
        this.firstTextStyle = new TextStyle(14, "", R.color.color_666666, true);
        this.secondTextStyle = new TextStyle(14, "", R.color.color_5b8ff9, true);
    }

    public ImageDialog setSecondBold(boolean secondBold) {
        this.secondTextStyle.bold = secondBold;
        return this;
    }

    public ImageDialog setFirstText(String firstText) {
        this.firstTextStyle.text = firstText;
        return this;
    }

    public ImageDialog setSecondText(String secondText) {
        this.secondTextStyle.text = secondText;
        return this;
    }

    public ImageDialog setBottomText(String bottom) {
        this.bottomText = bottom;
        return this;
    }

    public ImageDialog setFirstCenter(boolean firstCenter) {
        this.firstTextStyle.centered = firstCenter;
        return this;
    }

    public ImageDialog setSecondCenter(boolean secondCenter) {
        this.secondTextStyle.centered = secondCenter;
        return this;
    }

    /**
     * Takes a color resource id, which is resolved later through ContextCompat.getColor; it is not
     * an ARGB value.
     */
    public ImageDialog setSecondColor(int secondColor) {
        this.secondTextStyle.textColor = secondColor;
        return this;
    }

    public ImageDialog setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
        return this;
    }

    public ImageDialog setHeaderText(String headerText) {
        this.headerStyle.text = headerText;
        return this;
    }

    public ImageDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ImageDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            if (dismissOnClick) {
                dismiss();
            }
            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == R.id.tv_confirm) {
            if (dismissOnClick) {
                dismiss();
            }
            if (listener != null) {
                // Confirm reports an empty string as its result.
                listener.onConfirm("");
            }
        } else if (id == R.id.iv_close) {
            // Close ignores dismissOnClick and calls no callback.
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogCommonTopImgBinding binding = DialogCommonTopImgBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (imageRes == -1) {
            binding.ivImage.setVisibility(View.GONE);
            // The close icon is tied to the image, so no image means no close button.
            binding.ivClose.setVisibility(View.GONE);
        } else {
            binding.ivClose.setVisibility(View.VISIBLE);
            if (imageTint != -1) {
                // imageTint is treated as a color resource id and resolved here before it tints
                // the icon.
                binding.ivClose.setColorFilter(context.getResources().getColor(imageTint));
            }
            if (TextUtils.isEmpty(imageRatio)) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.ivImage.getLayoutParams();
                layoutParams.setMargins(0, DensityUtil.dip2px(context, 20F), 0, 0);
            } else {
                ConstraintSet constraintSet = new ConstraintSet();
                // Cloning copies the container's current constraints, so applying the set changes
                // only the image's ratio.
                constraintSet.clone(binding.container);
                constraintSet.setDimensionRatio(binding.ivImage.getId(), imageRatio);
                constraintSet.applyTo(binding.container);
            }
            binding.ivImage.setVisibility(View.VISIBLE);
            binding.ivImage.setImageResource(imageRes);
        }

        // Each style hides its view when its text is empty.
        headerStyle.applyTo(binding.tvTitle);
        firstTextStyle.applyTo(binding.tvMessage);
        secondTextStyle.applyTo(binding.tvMessageExtr);

        // Empty values keep the layout's own text, and visibility follows only the flags.
        if (!TextUtils.isEmpty(cancelText)) {
            binding.tvCancel.setText(cancelText);
        }
        binding.tvCancel.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(confirmText)) {
            binding.tvConfirm.setText(confirmText);
        }
        binding.tvConfirm.setVisibility(confirmVisible ? View.VISIBLE : View.GONE);
        // bottomText feeds noticeText, which is hidden when empty.
        if (TextUtils.isEmpty(bottomText)) {
            binding.tvNotice.setVisibility(View.GONE);
        } else {
            binding.tvNotice.setVisibility(View.VISIBLE);
            binding.tvNotice.setText(bottomText);
        }
        binding.ivClose.setOnClickListener(this);
        binding.tvCancel.setOnClickListener(this);
        binding.tvConfirm.setOnClickListener(this);
        // Runs after every view is set, so the callback sees the finished layout.
        if (listener != null) {
            listener.onCreated();
        }
    }

    /**
     * An inner class so that applyTo can resolve textColor through the dialog's context; textSize
     * is in dp.
     */
    public class TextStyle {
        public int textSize;
        public String text;
        public boolean bold;
        public boolean centered;
        public int textColor;

        public TextStyle(int textSize, String text, int textColor, boolean centered) {
            this.textSize = textSize;
            this.text = text;
            this.textColor = textColor;
            this.centered = centered;
        }

        public void applyTo(TextView textView) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            textView.setTextColor(ContextCompat.getColor(context, textColor));
            textView.setText(text);
            // Fake bold is drawn by the paint, so it works with any typeface.
            textView.getPaint().setFakeBoldText(bold);
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            if (centered) {
                // Gravity is always rewritten, so when centered is false any gravity from the
                // layout is replaced with START.
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                textView.setGravity(Gravity.START);
            }
        }
    }
}
