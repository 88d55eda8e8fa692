/*
 * Ages the image with sepia, a little contrast, and a vignette, as GPUImage stages applied in list
 * order.
 */
package com.jalbenex.photo.object.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import java.util.Arrays;

/**
 * Warm, aged, dark corners.
 */
public class IFEarlybirdFilter extends GPUImageFilterGroup {
    public IFEarlybirdFilter(Context context) {
        // Sepia at 0.45 blends in 45% of the sepia tone, contrast 1.1 turns 0.6 into 0.61, and the
        // vignette keeps its default settings.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageSepiaToneFilter(0.45f),
                new GPUImageContrastFilter(1.1f),
                new GPUImageVignetteFilter()));
    }
}
