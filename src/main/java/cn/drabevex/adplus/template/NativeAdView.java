/*
 * Hosts one inflated template layout and fills it from a Google Mobile Ads NativeAd.
 * setTemplateLayout must run first, because setStyles and setNativeAd both use template and throw
 * while it is still null.
 */
package cn.drabevex.adplus.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.drabevex.android.R;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A native ad drawn in a template layout: its headline, body and call to action bound into the
 * template's gnt_headline, gnt_body and gnt_cta; a tap on the call to action clicks the ad.
 */
public class NativeAdView extends android.widget.FrameLayout {
    private View template;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setTemplateLayout(int layoutId) {
        // Clears any earlier template, so a second call swaps the layout instead of stacking a new
        // one on top.
        removeAllViews();
        // Inflated against this view as parent but not attached to it, so the layout keeps its own
        // layout params; the addView below then attaches it once.
        template = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(template);
    }

    public void setStyles(NativeAdStyle style) {
        if (style.background != null) {
            template.setBackground(style.background);
        }
    }

    public void setNativeAd(final NativeAd nativeAd) {
        ((TextView) template.findViewById(R.id.gnt_headline)).setText(nativeAd.getHeadline());
        ((TextView) template.findViewById(R.id.gnt_body)).setText(nativeAd.getBody());
        TextView callToAction = template.findViewById(R.id.gnt_cta);
        callToAction.setText(nativeAd.getCallToAction());
        callToAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeAd.performClick(null);
            }
        });
    }
}
