/*
 * Solid black rounded drawable; the BOTTOM_TOP orientation has no visible effect because all stops
 * share one colour.
 */
package com.priroren.android.sdk;

import android.graphics.drawable.GradientDrawable;

public class ReversedRoundedGradient extends GradientDrawable {

    public ReversedRoundedGradient(float cornerRadius) {   
        super(Orientation.BOTTOM_TOP, 
            new int[]{0xFF000000, 0xFF000000, 0xFF000000});
        
        applyCornerRadius(cornerRadius);            
    }   

    public void applyCornerRadius(float cornerRadius) {     
        // All corners use cornerRadius*5+1, so 1.0f gives 6 px.
        setCornerRadii(new float[]{cornerRadius*5 + 1, cornerRadius*5 + 1, cornerRadius*5 + 1,
                                    cornerRadius*5 + 1, cornerRadius*5 + 1, cornerRadius*5 + 1,
                                    cornerRadius*5 + 1, cornerRadius*5 + 1});
    }
}
