/*
 * Makes colours richer and warmer and darkens the corners, using four GPUImage stages applied in
 * list order.
 */
package com.jalbenex.photo.object.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import java.util.Arrays;

/**
 * Rich warm colour and contrast, dark corners.
 */
public class IFHefeFilter extends GPUImageFilterGroup {
    public IFHefeFilter(Context context) {
        // Contrast 1.3 moves 0.6 to 0.63, saturation 1.3 strengthens colour, a temperature of 6500
        // (above the neutral 5000) warms it, and the vignette keeps its default settings.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(1.3f),
                new GPUImageSaturationFilter(1.3f),
                new GPUImageWhiteBalanceFilter(6500f, 0f),
                new GPUImageVignetteFilter()));
    }
}
