// Stands in for the chart library's marker view: a layout the chart draws at a touched entry.
package d.a.a.a.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import d.a.a.a.d.i;
import d.a.a.a.f.c_2;
import d.a.a.a.j.d_2;

public class h extends RelativeLayout {

    public h(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Called with the touched entry; subclasses show it. The chart lays the view out afterwards. */
    public void a(i entry, c_2 highlight) {
    }

    /** Where the view's top-left corner goes, relative to the entry's point. */
    public d_2 getOffset() {
        return new d_2(0, 0);
    }
}
