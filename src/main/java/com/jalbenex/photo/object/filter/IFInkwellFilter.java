/*
 * Turns the image black and white with a little extra contrast, as two GPUImage stages.
 */
package com.jalbenex.photo.object.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

import java.util.Arrays;

/**
 * Black and white.
 */
public class IFInkwellFilter extends GPUImageFilterGroup {
    public IFInkwellFilter(Context context) {
        // Grey comes first, so contrast acts on grey levels: 1.2 turns 0.25 into 0.2.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageGrayscaleFilter(),
                new GPUImageContrastFilter(1.2f)));
    }
}
