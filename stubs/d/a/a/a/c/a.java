// Stands in for the chart library's base of chart components (axes, legend, description).
package d.a.a.a.c;

import android.graphics.Color;

public class a {

    public boolean enabled = true;
    public int textColor = Color.BLACK;

    /** Shows or hides the component. */
    public void g(boolean enabled) {
        this.enabled = enabled;
    }

    /** Sets the colour of the component's text. */
    public void h(int color) {
        textColor = color;
    }
}
