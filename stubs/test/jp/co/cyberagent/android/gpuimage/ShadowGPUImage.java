/*
 * Stand-in for GPUImage's OpenGL rendering, which the Robolectric host cannot run: a shadow of
 * the two rendering calls that the app uses. Each hands back a copy of the image it was given,
 * unfiltered, once per filter. robolectric.properties registers it for the tests and the start.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

@Implements(GPUImage.class)
public class ShadowGPUImage {

    /** getBitmapWithFilterApplied() and its other overload end here. */
    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        // recycle is ignored here, so the input bitmap stays usable, while GPUImage recycles it
        // when recycle is true.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Implementation
    protected static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
                                                      GPUImage.ResponseListener<Bitmap> listener) {
        for (GPUImageFilter filter : filters) {
            listener.response(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        }
    }
}
