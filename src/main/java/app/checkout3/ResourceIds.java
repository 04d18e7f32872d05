/*
 * Groups attribute resource ids into three fixed arrays, for banner, button and card attributes:
 * nine, nine and fifteen ids. When such an array is passed to obtainStyledAttributes, each value
 * comes back at the same index as its id, so the order matters.
 */
package app.checkout3;

import co.zalnevex.R;

public abstract class ResourceIds
{

    public static final int[] bannerStyleable = {
            R.attr.tint, R.attr.style_all, R.attr.style_title,
            R.attr.tint_title, R.attr.white, R.attr.style_subtitle, R.attr.tint_subtitle,
            R.attr.typecolor, R.attr.typesize
    };

    public static final int[] buttonStyleable = {
            R.attr.btn_all, R.attr.btn_label, R.attr.btn_image, R.attr.btn_ripple,
            R.attr.btn_type, R.attr.tint2, R.attr.tint_all, R.attr.radius_all, R.attr.inset_all
    };

    public static final int[] cardStyleable = {
            R.attr.card_all, R.attr.delayTime, R.attr.enterDuration, R.attr.loop, R.attr.pauseDuration,
            R.attr.exitDuration, R.attr.exitPercentage, R.attr.showArrow, R.attr.arrowColor,
            R.attr.arrowWidth, R.attr.arrowHeight, R.attr.scale, R.attr.arrowSpace,
            R.attr.linePosition, R.attr.afterlabel
    };
}
