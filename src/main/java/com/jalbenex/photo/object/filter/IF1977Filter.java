/*
 * Builds a faded, pink-tinted look from three GPUImage stages, applied in list order.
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
 * Faded pink, lifted blacks.
 */
public class IF1977Filter extends GPUImageFilterGroup {
    public IF1977Filter(Context context) {
        // Red x1.1 and green x0.92 first; contrast 0.85 then lifts black to 0.075, and brightness
        // +0.06 raises it to 0.135.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageRGBFilter(1.1f, 0.92f, 1.0f),
                new GPUImageContrastFilter(0.85f),
                new GPUImageBrightnessFilter(0.06f)));
    }
}
