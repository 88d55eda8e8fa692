/*
 * Imitates cross-processing with hard contrast, strong colour, a green-yellow cast, and dark
 * corners, in four GPUImage stages.
 */
package com.jalbenex.photo.object.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import java.util.Arrays;

/**
 * Cross-processed: hard contrast, strong colour, green-yellow cast.
 */
public class IFXprollFilter extends GPUImageFilterGroup {
    public IFXprollFilter(Context context) {
        // Contrast 1.3 moves 0.6 to 0.63 and saturation 1.4 strengthens colour. Green x1.05 and
        // blue x0.85 then give the cast, and the vignette keeps its default settings.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(1.3f),
                new GPUImageSaturationFilter(1.4f),
                new GPUImageRGBFilter(1.0f, 1.05f, 0.85f),
                new GPUImageVignetteFilter()));
    }
}
