/*
 * Solid blue rounded-rectangle drawable; all three gradient stops share one colour, so the
 * top-to-bottom gradient paints flat.
 */
package com.priroren.android.sdk;

import android.graphics.drawable.GradientDrawable;

public class BlueRoundedGradient extends GradientDrawable {

    public BlueRoundedGradient(float cornerRadius) {   
        super(Orientation.TOP_BOTTOM, 
            new int[]{0xFF02AEFF, 0xFF02AEFF, 0xFF02AEFF});
        
        applyCornerRadius(cornerRadius);            
    }   

    public void applyCornerRadius(float cornerRadius) {     
        // Every corner uses cornerRadius*5+1 on both axes, so 0 gives 1 px and 2 gives 11 px.
        setCornerRadii(new float[]{cornerRadius*5 + 1, cornerRadius*5 + 1, cornerRadius*5 + 1,
                                    cornerRadius*5 + 1, cornerRadius*5 + 1, cornerRadius*5 + 1,
                                    cornerRadius*5 + 1, cornerRadius*5 + 1});
    }
}
