/*
 * Gives a faded warm look with light sepia, softer contrast, and a small exposure lift, in three
 * GPUImage stages.
 */
package com.jalbenex.photo.object.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

import java.util.Arrays;

/**
 * Faded warm yellow.
 */
public class IFValenciaFilter extends GPUImageFilterGroup {
    public IFValenciaFilter(Context context) {
        // Sepia 0.25 blends in a quarter of the sepia tone, contrast 0.9 turns 0.6 into 0.59, and
        // exposure 0.1 scales values by about 1.07.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageSepiaToneFilter(0.25f),
                new GPUImageContrastFilter(0.9f),
                new GPUImageExposureFilter(0.1f)));
    }
}
