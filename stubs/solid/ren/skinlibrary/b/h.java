// Stands in for the skin library's resource helper (solid.ren.skinlibrary): app resources, no skins.
package solid.ren.skinlibrary.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class h {

    private static Context context;

    /** Called once by the Application's onCreate. */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static int a(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable b(int drawableRes) {
        return drawableRes == 0 ? null : ContextCompat.getDrawable(context, drawableRes);
    }

    public static String c(int stringRes) {
        return context.getString(stringRes);
    }

    /** Background; a null view is left alone. */
    public static void a(View view, int drawableRes) {
        if (view != null) {
            view.setBackgroundResource(drawableRes);
        }
    }

    public static void a(ImageView view, int drawableRes) {
        view.setImageResource(drawableRes);
    }

    /** Text from a string resource; a null view is left alone. */
    public static void a(TextView view, int stringRes) {
        if (view != null) {
            view.setText(stringRes);
        }
    }

    public static void b(View view, int drawableRes) {
        a(view, drawableRes);
    }

    public static void b(TextView view, int colorRes) {
        view.setTextColor(ContextCompat.getColorStateList(context, colorRes));
    }
}
