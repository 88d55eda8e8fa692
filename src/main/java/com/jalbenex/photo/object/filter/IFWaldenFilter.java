/*
 * Gives a pale yellow wash in three GPUImage stages applied in list order.
 */
package com.jalbenex.photo.object.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

import java.util.Arrays;

/**
 * Washed-out yellow.
 */
public class IFWaldenFilter extends GPUImageFilterGroup {
    public IFWaldenFilter(Context context) {
        // Blue x0.75 leaves red and green ahead, which reads as yellow; brightness +0.1 lifts
        // black to 0.1, and saturation 0.9 keeps 90% of the colour.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageRGBFilter(1.0f, 1.0f, 0.75f),
                new GPUImageBrightnessFilter(0.1f),
                new GPUImageSaturationFilter(0.9f)));
    }
}
