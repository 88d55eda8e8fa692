/*
 * Gives a cool blue cast with slightly lifted, firmer tones, using three GPUImage stages applied
 * in list order.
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
 * Cold blue light.
 */
public class IFHudsonFilter extends GPUImageFilterGroup {
    public IFHudsonFilter(Context context) {
        // Red x0.9 and blue x1.15 set the cast, so a red of 0.5 becomes 0.45. Brightness +0.05
        // lifts every channel, and contrast 1.1 then spreads values from grey.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageRGBFilter(0.9f, 1.0f, 1.15f),
                new GPUImageBrightnessFilter(0.05f),
                new GPUImageContrastFilter(1.1f)));
    }
}
