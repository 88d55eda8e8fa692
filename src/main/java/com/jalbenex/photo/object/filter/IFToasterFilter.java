/*
 * Warms the image strongly, adds contrast, and darkens the corners, in three GPUImage stages
 * applied in list order.
 */
package com.jalbenex.photo.object.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import java.util.Arrays;

/**
 * Burnt warm centre, dark corners.
 */
public class IFToasterFilter extends GPUImageFilterGroup {
    public IFToasterFilter(Context context) {
        // Red x1.3 and blue x0.8 give the warm cast. Contrast 1.3 moves 0.6 to 0.63, and the
        // vignette keeps its default settings.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageRGBFilter(1.3f, 1.0f, 0.8f),
                new GPUImageContrastFilter(1.3f),
                new GPUImageVignetteFilter()));
    }
}
