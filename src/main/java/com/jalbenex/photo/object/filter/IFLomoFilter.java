/*
 * Boosts colour and contrast and darkens the corners with a custom vignette, in three GPUImage
 * stages applied in list order.
 */
package com.jalbenex.photo.object.filter;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import java.util.Arrays;

/**
 * Strong colour and contrast, deep dark corners.
 */
public class IFLomoFilter extends GPUImageFilterGroup {
    public IFLomoFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageSaturationFilter(1.5f),
                new GPUImageContrastFilter(1.4f),
                new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.2f, 0.65f)));
    }
}
