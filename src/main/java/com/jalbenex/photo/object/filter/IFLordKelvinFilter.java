/*
 * Adds an orange glow in two GPUImage stages: channel scaling, then saturation.
 */
package com.jalbenex.photo.object.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

import java.util.Arrays;

/**
 * Burnt orange glow.
 */
public class IFLordKelvinFilter extends GPUImageFilterGroup {
    public IFLordKelvinFilter(Context context) {
        // Red x1.2 and blue x0.7, so blue 0.5 becomes 0.35; saturation 1.2 then strengthens the
        // shift.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageRGBFilter(1.2f, 1.0f, 0.7f),
                new GPUImageSaturationFilter(1.2f)));
    }
}
