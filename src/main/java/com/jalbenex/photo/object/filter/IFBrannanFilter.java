/*
 * Gives a hard, muted, lightly sepia look in three GPUImage stages, applied in list order.
 */
package com.jalbenex.photo.object.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

import java.util.Arrays;

/**
 * Hard, metallic, low colour.
 */
public class IFBrannanFilter extends GPUImageFilterGroup {
    public IFBrannanFilter(Context context) {
        // Contrast 1.4 turns 0.6 into 0.64 and 0.4 into 0.36. Saturation 0.6 keeps 60% of the
        // colour, and sepia 0.3 blends in 30% of the sepia result.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(1.4f),
                new GPUImageSaturationFilter(0.6f),
                new GPUImageSepiaToneFilter(0.3f)));
    }
}
