// Stand-in for android-gif-drawable's GifImageView: the real one decodes GIFs in a native library built
// for Android only, which can't load on the JVM under Robolectric. A plain ImageView under the same name,
// with the constructors layout inflation calls: an image set on it is shown still (a GIF's first frame).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
