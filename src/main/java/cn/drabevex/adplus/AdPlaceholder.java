/*
 * A blank light-grey view that is as wide as its parent and 48dp tall.
 */
package cn.drabevex.adplus;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds an ad row's place in a list until the ad has rendered.
 */
public class AdPlaceholder extends View {

    public AdPlaceholder(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#EEEEEE"));
        // Scales 48dp to pixels by screen density, so a density of 2.0 gives 96 px; the int cast
        // drops any fraction.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * context.getResources().getDisplayMetrics().density)));
    }
}
