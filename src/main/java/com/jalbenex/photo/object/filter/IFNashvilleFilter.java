/*
 * Gives a soft, warm pastel look in three GPUImage stages applied in list order.
 */
package com.jalbenex.photo.object.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

import java.util.Arrays;

/**
 * Soft pastel pink and cream.
 */
public class IFNashvilleFilter extends GPUImageFilterGroup {
    public IFNashvilleFilter(Context context) {
        // Red x1.1 and blue x0.9 warm the image; contrast 0.8 lifts black to 0.1, and brightness
        // +0.1 raises it to 0.2.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageRGBFilter(1.1f, 1.0f, 0.9f),
                new GPUImageContrastFilter(0.8f),
                new GPUImageBrightnessFilter(0.1f)));
    }
}
