// Stand-in for the StartApp SDK's Banner: a plain View that never fills.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner that draws nothing. */
public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }
}
