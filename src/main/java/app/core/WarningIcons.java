/*
 * Lazily builds the 24-by-24 "Filled.Warning" vector icon from a fixed series of path calls filled
 * with a solid colour, and caches it in warningIcon so each later call reuses it.
 */
package app.core;

public abstract class WarningIcons {
    public static e3.f_2 warningIcon;

    public static final e3.f_2 getWarningIcon() {
        e3.f_2 imageVector = warningIcon;
        // Returns the cached icon, so the build below runs only while warningIcon is null.
        if (imageVector != null) return imageVector;
        e3.e_2 iconBuilder = new e3.e_2("Filled.Warning", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int fillType = e3.i0_2.a;
        y2.w0_2 solidColor = new y2.w0_2(y2.v_2.b);
        e3.g_2 path = new e3.g_2();
        path.h(1.0f, 21.0f);
        path.e(22.0f);
        path.f(12.0f, 2.0f);
        path.f(1.0f, 21.0f);
        path.a();
        path.h(13.0f, 18.0f);
        path.e(-2.0f);
        path.m(-2.0f);
        path.e(2.0f);
        path.m(2.0f);
        path.a();
        path.h(13.0f, 14.0f);
        path.e(-2.0f);
        path.m(-4.0f);
        path.e(2.0f);
        path.m(4.0f);
        path.a();
        e3.e_2.a(iconBuilder, path.a, 0, solidColor);
        e3.f_2 build = iconBuilder.b();
        // Saving the result here is what makes the cache check succeed on later calls.
        warningIcon = build;
        return build;
    }
}
