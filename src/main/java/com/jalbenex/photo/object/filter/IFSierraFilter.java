/*
 * Fades the image and softens its colour in three GPUImage stages applied in list order.
 */
package com.jalbenex.photo.object.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

import java.util.Arrays;

/**
 * Faded and soft.
 */
public class IFSierraFilter extends GPUImageFilterGroup {
    public IFSierraFilter(Context context) {
        // Contrast 0.75 lifts black to 0.125, saturation 0.8 keeps 80% of the colour, and
        // brightness +0.05 raises black to 0.175.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(0.75f),
                new GPUImageSaturationFilter(0.8f),
                new GPUImageBrightnessFilter(0.05f)));
    }
}
