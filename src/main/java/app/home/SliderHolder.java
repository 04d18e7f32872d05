/*
 * Holder for the slider card; FeedAdapter assigns slider right after construction, before any
 * bind.
 */
package app.home;

import android.view.View;

import com.daimajia.slider.library.SliderLayout;

public final class SliderHolder extends BaseHolder
{
    public SliderLayout slider;

    public SliderHolder( View view ) {
        super( view );
    }
}
