/*
 * Brightens the image, warms it, and softens it slightly, in three GPUImage stages applied in list
 * order.
 */
package com.jalbenex.photo.object.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

import java.util.Arrays;

/**
 * Golden morning light.
 */
public class IFRiseFilter extends GPUImageFilterGroup {
    public IFRiseFilter(Context context) {
        // Exposure 0.2 scales values by about 1.15, blue x0.88 warms the image, and contrast 0.9
        // turns 0.6 into 0.59.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageExposureFilter(0.2f),
                new GPUImageRGBFilter(1.05f, 1.0f, 0.88f),
                new GPUImageContrastFilter(0.9f)));
    }
}
