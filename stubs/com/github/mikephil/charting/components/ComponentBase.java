// Stands in for the chart library's base of chart components (axes, legend, description).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class ComponentBase {

    public boolean enabled = true;
    public int textColor = Color.BLACK;

    /** Shows or hides the component. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Sets the colour of the component's text. */
    public void setTextColor(int color) {
        textColor = color;
    }
}
