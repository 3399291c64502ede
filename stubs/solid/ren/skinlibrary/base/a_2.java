// Stands in for the skin library's base activity (solid.ren.skinlibrary): a FragmentActivity that sets skin backgrounds.
package solid.ren.skinlibrary.base;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import solid.ren.skinlibrary.b.h;

public class a_2 extends FragmentActivity {

    public void b(View view, int drawableRes) {
        h.a(view, drawableRes);
    }
}
