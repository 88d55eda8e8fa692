/*
 * Brightens the image, raises its colour, and cools its tone in three GPUImage stages, applied in
 * list order.
 */
package com.jalbenex.photo.object.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import java.util.Arrays;

/**
 * Bright and cool, with more colour.
 */
public class IFAmaroFilter extends GPUImageFilterGroup {
    public IFAmaroFilter(Context context) {
        // Exposure 0.3 scales values by 2^0.3, about 1.23; saturation 1.25 strengthens colour; a
        // temperature of 4500, below the neutral 5000, cools it.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageExposureFilter(0.3f),
                new GPUImageSaturationFilter(1.25f),
                new GPUImageWhiteBalanceFilter(4500f, 0f)));
    }
}
