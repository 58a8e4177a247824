/*
 * Rounded-rectangle drawable that fades from white at the top to light grey at the bottom.
 */
package com.priroren.android.sdk;

import android.graphics.drawable.GradientDrawable;

public class LightRoundedGradient extends GradientDrawable {

    public LightRoundedGradient(float cornerRadius) {   
        super(Orientation.TOP_BOTTOM, 
            new int[]{0xFFFFFFFF, 0xFFEDEDED, 0xFFDDDDDD});
        
        applyCornerRadius(cornerRadius);            
    }   

    public void applyCornerRadius(float cornerRadius) {     
        // Download list rows pass 0.0f, which still gives 1 px corners through cornerRadius*5+1.
        setCornerRadii(new float[]{cornerRadius*5 + 1, cornerRadius*5 + 1, cornerRadius*5 + 1,
                                    cornerRadius*5 + 1, cornerRadius*5 + 1, cornerRadius*5 + 1,
                                    cornerRadius*5 + 1, cornerRadius*5 + 1});
    }
}
