/*
 * Darkens the image toward purple and darkens its corners, using four GPUImage stages applied in
 * list order.
 */
package com.jalbenex.photo.object.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import java.util.Arrays;

/**
 * Dark purple dusk, dark corners.
 */
public class IFSutroFilter extends GPUImageFilterGroup {
    public IFSutroFilter(Context context) {
        // Green x0.85 leaves red and blue ahead, saturation 0.6 keeps 60% of the colour,
        // brightness -0.1 darkens every channel, and the vignette keeps its default settings.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageRGBFilter(1.0f, 0.85f, 1.0f),
                new GPUImageSaturationFilter(0.6f),
                new GPUImageBrightnessFilter(-0.1f),
                new GPUImageVignetteFilter()));
    }
}
